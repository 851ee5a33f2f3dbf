/*
 * Blank placeholder entry for EmptyItem data. It inflates an empty layout sized exactly like a
 * video card and binds nothing. cardType and cardParams must be set before createView runs.
 */
package app.videocard;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.proguard.as.DelegateViewHolder;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import app.live.model.EmptyItem;
import recycler.ItemViewDelegate;

/**
 * Desc: 短视频共用空白条目
 */
class EmptyVideoCardDelegate extends ItemViewDelegate {

    private DPWidgetVideoCardParams cardParams;
    private int cardType;
    private RecyclerView recyclerView;

    /**
     * Returns px. When the type is 3 and cardHeight is positive, the width is the height divided
     * by 1.3562753. Otherwise it is the screen width divided by 2.586207 for type 2 or by
     * 1.5182186 for any other type; for example, a 1080 px screen with type 1 gives 711. The two
     * helpers call each other only in the type 3 branch, where getCardHeight returns directly, so
     * the calls do not recurse further.
     */
    public static int getCardWidth(int cardType, int cardHeight) {
        float factor = cardType == 2 ? 2.586207f : 1.5182186f;
        if (cardType == 3 && cardHeight > 0) {
            return (int) (getCardHeight(cardType, cardHeight) / 1.3562753f);
        }
        return (int) (ScreenUtils.getScreenWidth(InnerManager.getContext()) / factor);
    }

    /**
     * With type 3 and a positive height, cardHeight is in dp and is converted to px. Otherwise the
     * height is the width times 1.3562753; for example, a width of 711 gives 964.
     */
    public static int getCardHeight(int cardType, int cardHeight) {
        if (cardType == 3 && cardHeight > 0) {
            return ScreenUtils.dp2px(cardHeight);
        }
        return (int) (getCardWidth(cardType, cardHeight) * 1.3562753f);
    }

    @Override
    public boolean matches(Object data, int currentPosition) {
        return data instanceof EmptyItem;
    }

    @Override
    public Object createView() {
        View view = LayoutInflater.from(InnerManager.getContext())
                .inflate(R.layout.ttdp_video_card_empty_item, recyclerView, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            int width = getCardWidth(cardType, cardParams.mCardHeight);
            int height = getCardHeight(cardType, cardParams.mCardHeight);
            lp.width = width;
            lp.height = height;
            view.setLayoutParams(lp);
        }
        return view;
    }

    /**
     * The placeholder carries no data, so there is nothing to bind.
     */
    @Override
    public void bindView(DelegateViewHolder holder, Object data, int currentPosition) {
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setCardParams(DPWidgetVideoCardParams cardParams) {
        this.cardParams = cardParams;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

}
