/* Stand-in for Baidu mobads' internal BaseAdHolder (a type only). */
package com.baidu.mobads.sdk.internal.event;

public class BaseAdHolder {
}
