/* Stand-in for the Baidu content (CPU) SDK: one item of the native feed (news or video). */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface IBasicCPUData {
    /** "news", "video" or "ad". */
    String getType();

    String getTitle();

    String getAuthor();

    String getContentId();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    /** The video address of a video item ("" for others). */
    String getVUrl();

    /** Seconds of a video item. */
    int getDuration();

    /** Reports that the item was shown. */
    void onImpression(View view);

    /** Opens the item's landing page. */
    void handleClick(View view);
}
