package app.author;

import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;

import itemview.BaseItemView;
import model.CoverItem;

/** A cover of the author page's strip: its title. */
class BaseDrawHolder extends BaseItemView<CoverItem> {

    BaseDrawHolder(CoverItem item) {
        super(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_author_mix_item_view;
    }

    @Override
    public void bindView(ItemViewHolder holder) {
        holder.setText(R.id.ttdp_draw_mix_title, data.getTitle());
    }
}
