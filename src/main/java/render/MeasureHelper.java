/*
 * Computes the size and gravity of a video view from the video's dimensions and the screen's
 * height-to-width ratio. setVideoSize stores the dimensions that measure and adjustGravity both
 * read, so it must run first for either to do more than default sizing or centering. measure fits
 * the measured size to the video's shape, with separate paths for wide video, portrait video on
 * ordinary screens and portrait video on tall screens with adaptation on. adjustGravity picks
 * centered, bottom or top placement.
 */
package render;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.proguard.draw.DrawFragment;
import com.bytedance.sdk.dp.utils.DeviceUtils;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import settings.AppSettings;

public class MeasureHelper {

    private int videoWidth;
    private int videoHeight;

    /**
     * True for tablets, or when the screen size fields read from DrawFragment are exactly 1080
     * wide and 1920 high.
     */
    public static boolean isLargeScreen() {
        int screenWidth = DrawFragment.screenWidth;
        int screenHeight = DrawFragment.screenHeight;

        return DeviceUtils.isTablet() ||
                (screenHeight == 1920 && screenWidth == 1080);
    }

    public ViewGroup.LayoutParams adjustGravity(ViewGroup.LayoutParams lp) {
        if (lp == null) {
            return lp;
        }
        if (lp instanceof FrameLayout.LayoutParams) {
            // 根据屏幕的宽高比，可获取此时的屏幕是全面屏或者常规屏
            int screenWidth = ScreenUtils.getScreenWidth(InnerManager.getContext());
            int screenHeight = ScreenUtils.getScreenHeight(InnerManager.getContext());
            // Dividing by a Float forces floating-point division, e.g. 2340/1080 gives about 2.17,
            // which counts as a tall screen for the bottom alignment below.
            float aspectRatio = screenHeight / Float.valueOf(screenWidth);
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
            // 默认全屏时居中显示
            flp.gravity = Gravity.CENTER;
            if (aspectRatio >= 2 && videoWidth < videoHeight) {
                // 竖屏全面屏时，底部显示
                flp.gravity = Gravity.BOTTOM | Gravity.CENTER;
            }

            // On large screens this overrides the earlier choice; the scaled height uses integer
            // arithmetic, e.g. a 720x1280 video on a 1080-wide screen gives 1280*1080/720 = 1920,
            // not below a 1920 screen height, so the view is top-aligned.
            if (isLargeScreen() && videoWidth > 0 && videoHeight > 0) {
                float scaleYRatio = videoHeight * screenWidth / videoWidth;
                if (scaleYRatio < screenHeight) {
                    // 当视频的 height 小于屏幕 height, 则应该让 View 在屏幕的正中心位置
                    flp.gravity = Gravity.CENTER;
                } else {
                    // 当视频的 height >= 屏幕的 height, 让 View 对齐布局的顶端
                    flp.gravity = Gravity.CENTER | Gravity.TOP;
                }
            }
        }

        return lp;
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public int[] measure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a known video size, these defaults from the measure specs are returned
        // unchanged.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);

        int screenWidth = ScreenUtils.getScreenWidth(InnerManager.getContext());
        int screenHeight = ScreenUtils.getScreenHeight(InnerManager.getContext());
        float aspectRatio = screenHeight / Float.valueOf(screenWidth);
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth >= videoHeight) {
                // For wide video, landscape screens keep the height and derive the width, and
                // portrait screens keep the width and derive the height, e.g. width 1080 with a
                // 1280x720 video gives height 1080/1280*720 = 607.
                LG.d("MeasureHelper", "videoWidth>videoHeight: " + videoWidth + "," + videoHeight);
                // 宽>高 宽屏
                if (aspectRatio < 1) {
                    // 平板、手机横屏模式
                    width = Float.valueOf(height / Float.valueOf(videoHeight) * videoWidth).intValue();
                } else {
                    // 手机竖屏
                    height = Float.valueOf(width / Float.valueOf(videoWidth) * videoHeight).intValue();
                }
            } else {
                // 常规屏手机竖屏模式，或全面屏未开启适配
                if (aspectRatio < 2 || !AppSettings.getInstance().isScreenAdaptEnabled()) {
                    // 常规屏手机
                    LG.d("MeasureHelper", "screen<2: " + screenWidth + "," + screenHeight);
                    if (aspectRatio < 1) {
                        // 平板、手机横屏模式
                        width = Float.valueOf(height / Float.valueOf(videoHeight) * videoWidth).intValue();
                    } else {
                        // 手机竖屏
                        width--;
                        // Worked example: width 1080 becomes 1079, and a 720x1280 video gives
                        // 1079*1280/720 - 1 = 1917 in integer math; with height 2000 on a screen
                        // that is not large, width grows to 1079*2000/1917 = 1125 so the view
                        // covers the full height.
                        int scaleHeight = width * videoHeight / videoWidth - 1;
                        if (scaleHeight >= height || isLargeScreen()) {
                            height = scaleHeight;
                        } else {
                            width = width * height / scaleHeight;
                        }
                    }
                } else if (aspectRatio >= 2) {
                    // 全面屏手机
                    int navigationBarHeight = ScreenUtils.getNavigationBarHeight(InnerManager.getContext());
                    // On tall screens the navigation bar height is subtracted first, then the view
                    // is widened or heightened the same way as above, without the large-screen
                    // exception.
                    LG.d("MeasureHelper", "screen>=2: " + screenWidth + "," + screenHeight + ", bar: " + navigationBarHeight);
                    width--;
                    height -= navigationBarHeight;
                    int scaleHeight = width * videoHeight / videoWidth - 1;
                    if (scaleHeight < height) {
                        width = width * height / scaleHeight;
                    } else {
                        height = scaleHeight;
                    }
                }

            }
        }

        return new int[]{width, height};
    }
}
