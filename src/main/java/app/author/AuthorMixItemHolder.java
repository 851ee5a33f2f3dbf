/*
 * Binds a DurationInfo's name to the title view of the mix item layout and shortens long names.
 */
package app.author;

import android.text.TextUtils;
import android.widget.TextView;

import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.proguard.av.RowViewHolder;

import app.live.model.DurationInfo;
import z3.BaseItemHolder;

public class AuthorMixItemHolder extends BaseItemHolder<DurationInfo> {

    public AuthorMixItemHolder(DurationInfo durationInfo) {
        super(durationInfo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_author_mix_item_view;
    }

    @Override
    public void bindTitle(RowViewHolder holder) {
        TextView title = holder.getView(R.id.ttdp_draw_mix_title);
        String text = data.getName();
        // long titles are cut to seven characters
        if (!TextUtils.isEmpty(text) && text.length() > 7) {
            title.setText(text.substring(0, 7) + "...");
        } else {
            title.setText(text);
        }
    }
}
