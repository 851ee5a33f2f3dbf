package com.evsanix.xclxx.view.activity.bdnews;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.bumptech.glide.Glide;
import com.evsanix.ydlxx.R;

import java.util.List;

/**
 * A row of the SDK news feed (bd_news_item_*): binds an item's title, source and pictures; a tap
 * opens the item through the SDK and tells the screen.
 */
public abstract class AbstractViewHolder {

    public interface ViewHolderAction {
        void onItemClick();
    }

    protected final View itemView;
    protected final TextView title;
    protected final TextView source;
    private ViewHolderAction action;

    protected AbstractViewHolder(View itemView) {
        this.itemView = itemView;
        title = itemView.findViewById(R.id.news_title);
        source = itemView.findViewById(R.id.news_source);
    }

    public void bind(IBasicCPUData data, int position) {
        title.setText(data.getTitle());
        source.setText(data.getAuthor());
        bindPictures(data);
        data.onImpression(itemView);
        itemView.setOnClickListener(v -> {
            data.handleClick(v);
            if (action != null) action.onItemClick();
        });
    }

    protected abstract void bindPictures(IBasicCPUData data);

    protected static void load(ImageView view, List<String> urls, int index) {
        if (view != null && urls != null && urls.size() > index) {
            Glide.with(view.getContext()).load(urls.get(index)).into(view);
        }
    }

    protected static List<String> pictures(IBasicCPUData data) {
        List<String> small = data.getSmallImageUrls();
        return small != null && !small.isEmpty() ? small : data.getImageUrls();
    }

    /** Title colour (-1 keeps the layout's) and style: 1 large titles, 2 small ones, others the layout's size. */
    public void setStyle(int titleColor, int style) {
        if (titleColor != -1) title.setTextColor(titleColor);
        if (style == 1) title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        else if (style == 2) title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        source.setTextColor(Color.parseColor("#999999"));
    }

    public void setAction(ViewHolderAction action) {
        this.action = action;
    }
}
