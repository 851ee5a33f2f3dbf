package adcore;

import android.app.Activity;
import android.view.View;

import java.util.Collections;
import java.util.Map;

/** Defaults of {@link AdItem}; a network's adapter overrides what its ad supports. */
public abstract class BaseAdItem implements AdItem {
    /** Last reported video progress and length, in ms. */
    protected long videoPosition;
    protected long videoDuration;
    private ExpressAdListener expressAdListener;

    @Override
    public void setExpressAdListener(ExpressAdListener listener) {
        this.expressAdListener = listener;
    }

    public ExpressAdListener getExpressAdListener() {
        return expressAdListener;
    }

    @Override
    public long getAdId() {
        return 0;
    }

    @Override
    public String getSourceInfo() {
        return "";
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setVideoListener(VideoListener listener) {
    }

    @Override
    public void setDislikeCallback(Activity activity, DislikeListener listener) {
    }

    @Override
    public void showDislikeDialog(Activity activity, DislikeListener listener) {
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return Collections.emptyMap();
    }
}
