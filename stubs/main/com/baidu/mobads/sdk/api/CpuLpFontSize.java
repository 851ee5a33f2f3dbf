/* Stand-in for the Baidu content (CPU) SDK: text size of the landing page. */
package com.baidu.mobads.sdk.api;

public enum CpuLpFontSize {
    SMALL, REGULAR, LARGE, EXTRA_LARGE
}
