/*
 * Describes a list entry that inflates the author block layout and, on binding, forces the item's
 * height to a fixed 300 dp; onItemBound does nothing.
 */
package app.author;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;

import item.ItemHolder;

public class AuthorBlockItem extends ItemHolder<Object> {

    public AuthorBlockItem(Object data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_item_author_block_view;
    }

    @Override
    public void bindView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            Resources resources = view.getContext().getResources();
            // Height is only changed when the view already has layout params. Density converts dp
            // to pixels and the int cast truncates, so a density of 2.75 gives 825 px.
            float scale = resources.getDisplayMetrics().density;
            // 固定高度 300dp
            int height = (int) (scale * 300.0F);
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    @Override
    public void onItemBound(ItemViewHolder holder) {

    }
}
