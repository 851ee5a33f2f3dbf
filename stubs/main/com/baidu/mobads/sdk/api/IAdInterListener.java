/* Stand-in for Baidu mobads IAdInterListener (a type only). */
package com.baidu.mobads.sdk.api;

public interface IAdInterListener {
}
