/*
 * Adapter for the horizontal video card that renders feed videos, ads, a header, a footer and an
 * empty placeholder through five item delegates. createDelegates creates the delegates and returns
 * them in the order feed, ad, footer, header, empty. The constructor then passes each delegate
 * that needs them the recycler view, card type, params, scene, ad slot and click callback.
 */
package app.videocard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.proguard.ar.DelegateAdapter;

import java.util.ArrayList;
import java.util.List;

import ad.AdSlot;

import recycler.ItemViewDelegate;

class VideoCardAdapter extends DelegateAdapter {
    private VideoCardDelegate feedProvider;
    private AdVideoCardDelegate cardProvider;
    private FooterVideoCardDelegate footerProvider;
    private HeaderVideoCardDelegate headerProvider;
    private EmptyVideoCardDelegate emptyProvider;

    /**
     * The providers are created in createDelegates(). Each null check skips configuration for a provider that
     * does not exist yet. The header provider gets no settings here.
     */
    public VideoCardAdapter(Context context, DPWidgetVideoCardParams cardParams, AdSlot adRequest, ItemClickListener clickListener,
                            RecyclerView recyclerView, int dpCardType, String scene) {
        super(context);
        // The ad delegate alone gets the ad slot and the item click callback, and it receives the
        // card type as its card size.
        if (cardProvider != null) {
            cardProvider.setRecyclerView(recyclerView);
            cardProvider.setCardParams(cardParams);
            cardProvider.setCardSize(dpCardType);
            cardProvider.setAdCallback(clickListener);
            cardProvider.setAdSlot(adRequest);
        }

        // The scene reaches only the feed delegate.
        if (feedProvider != null) {
            feedProvider.setRecyclerView(recyclerView);
            feedProvider.setCardType(dpCardType);
            feedProvider.setCardParams(cardParams);
            feedProvider.setScene(scene);
        }

        if (emptyProvider != null) {
            emptyProvider.setRecyclerView(recyclerView);
            emptyProvider.setCardType(dpCardType);
            emptyProvider.setCardParams(cardParams);
        }

        // The footer delegate needs nothing but the card type.
        if (footerProvider != null) {
            footerProvider.setCardType(dpCardType);
        }
    }

    @Override
    protected List<ItemViewDelegate> createDelegates() {
        feedProvider = new VideoCardDelegate();
        cardProvider = new AdVideoCardDelegate();
        footerProvider = new FooterVideoCardDelegate();
        headerProvider = new HeaderVideoCardDelegate();
        emptyProvider = new EmptyVideoCardDelegate();
        // The list holds all five delegates in this order. The capacity of 2 is only an initial
        // size, and ArrayList grows past it.
        List<ItemViewDelegate> items = new ArrayList<>(2);
        items.add(feedProvider);
        items.add(cardProvider);
        items.add(footerProvider);
        items.add(headerProvider);
        items.add(emptyProvider);
        return items;
    }

    /**
     * Callback handed to the ad delegate. VideoCardView's implementation removes the entry at the
     * given position from both the adapter and its own item list.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
