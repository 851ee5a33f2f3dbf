/*
 * Prepares the ad requests for a horizontal video card and then starts the card's content load.
 * Both public entry points store the card params and a source scene. loadAdCard then builds,
 * registers and loads the main ad slot and calls loadInnerAdCard, which builds and registers the
 * inner slot but does not load it. A VideoCardDataLoader receives both slots, the params and the
 * scene only after they exist, so the ad setup must stay ahead of the loader setup. The two AdSlot
 * fields and the scene field are overwritten on every load call.
 */
package app.videocard;

import com.bytedance.sdk.dp.utils.ScreenUtils;
import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.proguard.draw.DrawAdSettings;
import com.bytedance.sdk.dp.utils.InnerManager;

import java.util.List;

import ad.AdManager;
import ad.AdSlot;

import app.live.model.DrawItem;

import dp.report.FeedExposureTracker.VideoProgressCallback;

import settings.SceneMapper;

public final class NewsVideoCardLoader {

    /**
     * Main card ad slot, rebuilt on each loadAdCard call and handed to the data loader.
     */
    private AdSlot adRequest;
    /**
     * Inner ad slot built by loadInnerAdCard; this class registers it but never calls load on it.
     */
    private AdSlot innerAdRequest;
    /**
     * Source scene written into both slots: mapped through SceneMapper by load, or taken as passed
     * by loadWithScene.
     */
    private String cardScene;
    private DPWidgetVideoCardParams cardParams;
    private VideoCardDataLoader cardLoader;

    private NewsVideoCardLoader() {
    }

    public static NewsVideoCardLoader create() {
        return new NewsVideoCardLoader();
    }

    /**
     * Builds the main slot from the params, using an empty code id, an empty scene and a zero hash
     * when cardParams is null. AdVideoCardDelegate sizes it from the card type and mCardHeight.
     */
    private void loadAdCard(int dpCardType) {
        String cardAdCodeId = cardParams == null ? "" : cardParams.mVideoCardAdCodeId;
        adRequest = AdSlot.create(cardParams != null ? cardParams.mScene : "")
                .codeId(cardAdCodeId)
                .extraParams(null)
                .source(cardScene)
                .paramsHash(cardParams == null ? 0 : cardParams.hashCode())
                .width(AdVideoCardDelegate.getAdWidth(dpCardType, cardParams.mCardHeight))
                .height(AdVideoCardDelegate.getAdHeight(dpCardType, cardParams.mCardHeight));
        // Registration with type 2 and the host ad listener comes before load(adRequest, 0), and
        // the inner slot is set up last.
        AdManager.getInstance().register(2, adRequest, cardParams != null ? cardParams.mAdListener : null);
        AdManager.getInstance().load(adRequest, 0);
        loadInnerAdCard();
    }

    private void loadInnerAdCard() {
        String codeId = cardParams == null ? "" : cardParams.mVideoCardInnerAdCodeId;
        String nativeCodeId = cardParams == null ? "" : cardParams.mVideoCardInnerNativeAdCodeId;
        int type;
        // both code ids set: request the native variant
        if (!TextUtils.isEmpty(codeId) && !TextUtils.isEmpty(nativeCodeId)) {
            // For example, both ids non-empty gives type 4 with the native id as codeId. Only the
            // plain id set gives type 1 with that id, and neither set gives type 1 with an empty
            // id.
            type = 4;
            codeId = nativeCodeId;
        } else {
            type = 1;
        }
        // The count from DrawAdSettings.getVideoCardInnerAdCount(0) becomes the slot's height
        // value. The width is the screen width converted from px to dp.
        int adCount = DrawAdSettings.getVideoCardInnerAdCount(0);
        // Holds cardParams.hashCode(), or 0 without params, and feeds paramsHash just as in the
        // main slot.
        int width = cardParams == null ? 0 : cardParams.hashCode();
        innerAdRequest = AdSlot.create(cardParams != null ? cardParams.mScene : "")
                .codeId(codeId)
                .extraParams(null)
                .paramsHash(width)
                .source(cardScene)
                .width(ScreenUtils.px2dp(ScreenUtils.getScreenWidth(InnerManager.getContext())))
                .height(adCount);
        // Registered through registerInner with the type chosen above; no load call for this slot
        // follows here.
        AdManager.getInstance().registerInner(type, innerAdRequest, cardParams != null ? cardParams.mAdListener : null);
    }

    /**
     * Entry point without feed data. The loader lives only in a local here, while loadWithScene
     * keeps it in cardLoader.
     */
    public void load(DPWidgetVideoCardParams cardParams, IDPWidgetFactory.Callback callback, int dpCardType) {
        this.cardParams = cardParams;
        cardScene = SceneMapper.getSource(cardParams == null ? "" : cardParams.mScene);
        // Falls back to the default card source whenever the mapping yields an empty string,
        // including when null params were mapped from an empty scene.
        if (TextUtils.isEmpty(cardScene)) {
            cardScene = "open_sv_daoliu_card";
        }

        // Must run before the loader is configured, because it fills adRequest and innerAdRequest,
        // which setAdSlots reads.
        loadAdCard(dpCardType);

        VideoCardDataLoader loader = new VideoCardDataLoader();
        loader.setCardParams(this.cardParams);
        loader.setAdSlots(adRequest, innerAdRequest);
        loader.setScene(cardScene);
        loader.load(callback, dpCardType);
    }

    /**
     * Variant fed with existing feed items. The scene is used as passed, with no mapping or
     * fallback, and playback progress goes to progressCallback.
     */
    public void loadWithScene(String refreshScene, DPWidgetVideoCardParams cardParams, IDPWidgetFactory.Callback callback,
                              List<DrawItem> feedData, int dpCardType, VideoProgressCallback progressCallback) {
        this.cardParams = cardParams;
        this.cardScene = refreshScene;

        loadAdCard(dpCardType);

        cardLoader = new VideoCardDataLoader();
        cardLoader.setCardParams(this.cardParams);
        cardLoader.setAdSlots(adRequest, innerAdRequest);
        cardLoader.setScene(cardScene);
        cardLoader.loadWithFeed(feedData, callback, dpCardType, progressCallback);
    }
}
