/*
 * Wraps a TTNativeExpressAd as a BaseAdItem, answering id, view, source and media queries from it
 * and turning SDK video and dislike callbacks into the app's VideoListener and DislikeListener.
 * The listener given to setExpressAdListener is stored in the superclass and in a local field.
 * forwardingListener, obtained through getForwardingListener, reads that field on every event, so
 * a listener set after the forwarder was handed out still receives later events. Video progress
 * callbacks save position and duration into inherited fields, which the pause and complete
 * callbacks then report. Methods that call the SDK object directly skip the call when it is null.
 */
package ads.bridge;

import android.app.Activity;
import android.view.View;

import adcore.AdItem;
import adcore.AdItem.AdListener;
import adcore.AdItem.DislikeListener;
import adcore.AdItem.ExpressAdListener;
import adcore.AdItem.VideoListener;
import adcore.BaseAdItem;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.Map;

public class ExpressAdWrapper extends BaseAdItem {
    /**
     * May be null; each direct use below checks for that first.
     */
    protected TTNativeExpressAd expressAd;
    /**
     * Read by forwardingListener on every event; stays null until setExpressAdListener runs, and
     * events arriving before then are dropped.
     */
    protected ExpressAdListener listener;

    private long adId;

    /**
     * Registers nothing on the SDK ad; the id is kept only so getAdId can return it.
     */
    public ExpressAdWrapper(TTNativeExpressAd ad, long id) {
        this.expressAd = ad;
        this.adId = id;

    }

    @Override
    public void setExpressAdListener(ExpressAdListener listener) {
        super.setExpressAdListener(listener);
        // forwardingListener consults this field, not the superclass, so without this assignment
        // forwarded events would never reach the new listener.
        this.listener = listener;
    }

    @Override
    public long getAdId() {
        return adId;
    }

    @Override
    public String getSourceInfo() {
        return ExpressAdInfo.getSourceInfo(expressAd);
    }

    @Override
    public View getAdView() {
        // Callers must handle null here when no SDK ad was supplied.
        return expressAd == null ? null : expressAd.getExpressAdView();
    }

    public void setSlideInterval(int sec) {
        if (expressAd != null) {
            // The seconds value is passed to the SDK unchanged, with no range check.
            expressAd.setSlideIntervalTime(sec);
        }
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    /**
     * 获取广告转发事件对象
     */
    ExpressAdListener getForwardingListener() {
        // Returns the same instance on every call, created together with the wrapper;
        // package-private, so only classes in ads.bridge can obtain it.
        return forwardingListener;
    }

    @Override
    public void setVideoListener(final VideoListener videoListener) {
        // A null videoListener registers nothing, so any SDK video listener set by an earlier call
        // stays in place.
        if (expressAd != null && videoListener != null) {
            expressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onProgressUpdate(long currentPlayPosition, long totalDuration) {
                    videoListener.onProgressUpdate(currentPlayPosition, totalDuration);
                    // Saved so that later pause and complete callbacks, which get no numbers from
                    // the SDK, can report them; e.g. after progress (12000, 30000), a pause
                    // reports (12000, 30000).
                    videoPosition = currentPlayPosition;
                    videoDuration = totalDuration;
                }

                @Override
                public void onVideoLoad() {
                    videoListener.onVideoLoad();
                }

                @Override
                public void onVideoAdStartPlay() {
                    videoListener.onVideoStart();
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    videoListener.onVideoError(errorCode, extraCode);
                }

                @Override
                public void onVideoAdComplete() {
                    // Reports the duration from the most recent progress update; if none arrived,
                    // the inherited field keeps its earlier value.
                    videoListener.onVideoComplete(videoDuration);
                }

                @Override
                public void onVideoAdPaused() {
                    videoListener.onVideoPaused(videoPosition, videoDuration);
                }

                @Override
                public void onVideoAdContinuePlay() {
                    videoListener.onVideoResume();
                }

                @Override
                public void onClickRetry() {
                    videoListener.onClickRetry();
                }
            });
        }
    }

    @Override
    public void setDislikeCallback(Activity activity, final DislikeListener dislikeListener) {
        if (expressAd == null) {
            return;
        }
        // Registered even when dislikeListener is null; each callback checks it, so a null
        // listener just ignores the events.
        expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                if (dislikeListener != null) {
                    dislikeListener.onShow();
                }
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (dislikeListener != null) {
                    // Only position and value are forwarded; the SDK's enforce flag is dropped.
                    dislikeListener.onSelected(position, value);
                }
            }

            @Override
            public void onCancel() {
                if (dislikeListener != null) {
                    dislikeListener.onCancel();
                }
            }
        });
    }

    @Override
    public void showDislikeDialog(Activity activity, final DislikeListener dislikeListener) {
        if (expressAd == null) {
            return;
        }
        TTAdDislike dislike = expressAd.getDislikeDialog(activity);
        // If the SDK returns no dialog, nothing is shown and the listener receives no callback at
        // all.
        if (dislike != null) {
            // The callback is attached before showDislikeDialog so it is already in place when the
            // dialog opens and reports onShow.
            dislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                    if (dislikeListener != null) {
                        dislikeListener.onShow();
                    }
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    if (dislikeListener != null) {
                        dislikeListener.onSelected(position, value);
                    }
                }

                @Override
                public void onCancel() {
                    if (dislikeListener != null) {
                        dislikeListener.onCancel();
                    }
                }
            });
            dislike.showDislikeDialog();
        }
    }


    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return ExpressAdInfo.getMediaExtraInfo(expressAd);
    }

    /**
     * Each method copies the current listener into a local before the null check, so the field is
     * read once per event and a listener swapped in later takes effect from the next event.
     */
    private final ExpressAdListener forwardingListener = new ExpressAdListener() {
        @Override
        public void onRenderStart() {
            ExpressAdListener listener = ExpressAdWrapper.this.listener;
            if (null != listener) {
                listener.onRenderStart();
            }
        }

        @Override
        public void onAdDismissed(AdItem ad) {
            // Dismiss, click and show callbacks are declared on AdListener, which
            // ExpressAdListener is assignable to, so the narrower type suffices here.
            AdListener listener = ExpressAdWrapper.this.listener;
            if (null != listener) {
                listener.onAdDismissed(ad);
            }
        }

        @Override
        public void onRenderFail(AdItem ad, String message, int cause) {
            ExpressAdListener listener = ExpressAdWrapper.this.listener;
            if (null != listener) {
                listener.onRenderFail(ad, message, cause);
            }
        }

        @Override
        public void onRenderSuccess(AdItem management, float creative, float controller) {
            ExpressAdListener listener = ExpressAdWrapper.this.listener;
            if (null != listener) {
                // All three arguments are passed through unchanged.
                listener.onRenderSuccess(management, creative, controller);
            }
        }

        @Override
        public void onAdClicked(View view, AdItem manage) {
            AdListener listener = ExpressAdWrapper.this.listener;
            if (null != listener) {
                listener.onAdClicked(view, manage);
            }
        }

        @Override
        public void onAdShown(View view, AdItem manage) {
            AdListener listener = ExpressAdWrapper.this.listener;
            if (null != listener) {
                listener.onAdShown(view, manage);
            }
        }
    };
}
