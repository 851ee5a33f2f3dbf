/*
 * Turns a throttled click into a call to the helper's handleClick, through the onThrottledClick
 * hook of the base listener.
 */
package app.speech.util;

import android.view.View;

import com.meltara.speech.download.AdLandingHelper;

public class DelegatingClickListener extends ThrottleClickListener {

    public final AdLandingHelper delegate;

    public DelegatingClickListener(AdLandingHelper delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onThrottledClick(View v) {
        delegate.handleClick();
    }
}
