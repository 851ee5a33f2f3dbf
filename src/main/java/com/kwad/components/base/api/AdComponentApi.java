/*
 * Component queries about an ad: its style type, whether it is playable, whether its video is
 * cached, and its non-null AdResponse.
 */
package com.kwad.components.base.api;

import android.support.annotation.NonNull;

import com.kwad.sdk.components.AdComponent;
import com.kwad.sdk.core.response.model.AdResponse;

public interface AdComponentApi extends AdComponent {

    int getStyleType();

    boolean isPlayable();

    boolean isVideoCached();

    @NonNull
    AdResponse getResponse();
}
