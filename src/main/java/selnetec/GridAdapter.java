package selnetec;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;
import com.bytedance.sdk.dp.proguard.adapter.MultiTypeAdapter;
import com.bytedance.sdk.dp.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import ad.AdManager;
import ad.AdSlot;
import ad.DrawItemHost;
import app.live.model.DrawItem;

/**
 * The grid's cards: a video card (cover, title, likes) per item and, in card style 2, an ad card
 * (GridAdCardBinder) per ad item, filled with the slot's next loaded ad. A tap reaches the click
 * listener; a long press asks the callback to dislike the video.
 */
class GridAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    interface ItemActionCallback {
        void onDislike(View anchor, int position, DrawItem item);
    }

    private static final int TYPE_AD = 1;

    private final List<Object> items = new ArrayList<>();
    private final ItemActionCallback callback;
    private final RecyclerView recyclerView;
    private DPWidgetGridParams params;
    private AdSlot adSlot;
    private MultiTypeAdapter.OnItemClickListener clickListener;

    GridAdapter(Context context, ItemActionCallback callback, DPWidgetGridParams params, RecyclerView recyclerView, AdSlot adSlot, String category) {
        this.callback = callback;
        this.recyclerView = recyclerView;
        updateParams(params, category, adSlot);
    }

    void updateParams(DPWidgetGridParams params, String category, AdSlot adSlot) {
        this.params = params;
        this.adSlot = adSlot;
    }

    void setItemClickListener(MultiTypeAdapter.OnItemClickListener listener) {
        clickListener = listener;
    }

    List<Object> getItems() {
        return items;
    }

    void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    void insert(int position, Object item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    void addItems(List<?> data) {
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        return params != null && params.mCardStyle == 2 && item instanceof DrawItem && ((DrawItem) item).isAd() ? TYPE_AD : 0;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            GridAdCardBinder binder = new GridAdCardBinder();
            binder.parent = recyclerView;
            ItemViewHolder holder = new ItemViewHolder((View) binder.createView());
            holder.setTag(R.id.ttdp_grid_item_ad_frame, binder);
            return holder;
        }
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ttdp_item_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        final Object item = items.get(position);
        if (getItemViewType(position) == TYPE_AD) {
            ((GridAdCardBinder) holder.getTag(R.id.ttdp_grid_item_ad_frame)).bindView(holder, item, position);
            FrameLayout frame = holder.findView(R.id.ttdp_grid_item_ad_frame);
            DrawItemHost ad = AdManager.getInstance().getAd(adSlot);
            frame.removeAllViews();
            if (ad != null && ad.getAdView() != null) {
                frame.addView(ad.getAdView());
            }
            return;
        }
        final DrawItem video = (DrawItem) item;
        holder.setText(R.id.ttdp_grid_item_title, video.getTitle());
        holder.setText(R.id.ttdp_grid_item_like, FormatUtils.formatCount(video.getDiggCount(), 2) + "赞");
        holder.setImage(R.id.ttdp_grid_item_cover, video.getCoverUrl(), 0, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, item, holder, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callback.onDislike(v, holder.getAdapterPosition(), video);
                return true;
            }
        });
    }
}
