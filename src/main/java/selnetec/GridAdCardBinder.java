/*
 * Supplies the grid ad card view for the list. createView inflates the card layout against the
 * shared parent and, once the parent has been laid out, sizes the card to half the parent width
 * with a height scaled from that width. bindView rounds the corners of the ad frame on each bind.
 */
package selnetec;

import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;
import com.bytedance.sdk.dp.utils.ScreenUtils;

class GridAdCardBinder extends ItemBinder {

    @Override
    public Object createView() {
        View adRoot = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ttdp_item_grid_ad_card, parent, false);
        ViewGroup.LayoutParams layoutParams = adRoot.getLayoutParams();
        if (layoutParams == null) {
            return adRoot;
        }
        int parentWidth = parent.getWidth();
        // Before the parent is measured its width is 0, so the card keeps the layout's own size.
        // Example, if dp2px(12) is 36 and the parent is 1080 wide: width 540, height (int)((540 -
        // 36) * 1.6149733 + 36) = 849.
        if (parentWidth > 0) {
            layoutParams.width = parentWidth / 2;
            layoutParams.height = (int) ((layoutParams.width - ScreenUtils.dp2px(12)) * 1.6149733f + ScreenUtils.dp2px(12));
        }
        adRoot.setLayoutParams(layoutParams);
        return adRoot;
    }

    @Override
    public void bindView(ItemViewHolder holder, Object item, int position) {
        super.bindView(holder, item, position);
        FrameLayout adRoot = (FrameLayout) holder.findView(R.id.ttdp_grid_item_ad_frame);
        // Below Lollipop the frame keeps square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            adRoot.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
                    outline.setRoundRect(rect, ScreenUtils.dp2px(6));
                }
            });
            adRoot.setClipToOutline(true);
        }
    }
}
