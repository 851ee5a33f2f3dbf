package app.author;

import android.support.v7.widget.RecyclerView;

import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;
import com.bytedance.sdk.dp.utils.FormatUtils;

import app.live.model.DrawItem;
import itemview.BaseItemView;

/** A video of the author page's feed: its cover, title and likes. */
class DrawItemHolder extends BaseItemView<DrawItem> {

    DrawItemHolder(DrawItem item, RecyclerView list) {
        super(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_item_grid;
    }

    @Override
    public void bindView(ItemViewHolder holder) {
        holder.setText(R.id.ttdp_grid_item_title, data.getTitle());
        holder.setText(R.id.ttdp_grid_item_like, FormatUtils.formatCount(data.getDiggCount(), 2) + "赞");
        holder.setImage(R.id.ttdp_grid_item_cover, data.getCoverUrl(), 0, 0);
    }
}
