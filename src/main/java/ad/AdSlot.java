package ad;

import android.text.TextUtils;

import java.util.Map;

import com.bytedance.sdk.dp.IDPAdListener;

import app.account.AccountManager;
import app.live.model.DrawItem;

/**
 * Where and which ad a widget asks for: code id, scene, widget hash, category, size and type.
 * Built with either the set-prefixed or the plain setters.
 */
public class AdSlot {

    private String scene;
    private String codeId;
    private Map<String, Object> extra;
    private int widgetHash;
    private String category;
    private int width;
    private int height;
    private boolean luckEnabled;
    private int adType;
    private DrawItem feed;
    private int adCount;
    private IDPAdListener listener;
    private Map<String, Object> commonParams;
    private int offset;
    /** The ad markup a bidding load is given (a bid request); empty for plain loads. */
    public String bid;

    protected AdSlot(String scene) {
        this.scene = scene == null ? "" : scene;
    }

    public static AdSlot obtain(String scene) {
        return new AdSlot(scene);
    }

    public static AdSlot create(String scene) {
        return new AdSlot(scene);
    }

    public static AdSlot create() {
        return new AdSlot("");
    }

    public static AdSlot builder(String scene) {
        return new AdSlot(scene);
    }

    /** The host's ad listener, registered with the slot when a load names none. */
    public AdSlot setListener(IDPAdListener listener) {
        this.listener = listener;
        return this;
    }

    public AdSlot nativeListener(IDPAdListener listener) {
        return setListener(listener);
    }

    public IDPAdListener getListener() {
        return listener;
    }

    public AdSlot setRequestId(int hash) {
        return setWidgetHash(hash);
    }

    public AdSlot requestId(int hash) {
        return setWidgetHash(hash);
    }

    public AdSlot setSlotTag(String category) {
        return setCategory(category);
    }

    public AdSlot setTag(String category) {
        return setCategory(category);
    }

    public AdSlot setAdCount(int count) {
        this.adCount = count;
        return this;
    }

    public AdSlot setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public AdSlot codeId(String codeId) {
        return setCodeId(codeId);
    }

    public AdSlot setLogParams(Map<String, Object> params) {
        this.extra = params;
        return this;
    }

    public AdSlot setExtra(Map<String, Object> params) {
        return setLogParams(params);
    }

    public AdSlot extras(Map<String, Object> params) {
        return setLogParams(params);
    }

    public AdSlot extraParams(Map<String, Object> params) {
        return setLogParams(params);
    }

    /** The feed source the ad goes with (reported as its category). */
    public AdSlot source(String source) {
        return setCategory(source);
    }

    public AdSlot paramsHash(int hash) {
        return setWidgetHash(hash);
    }

    public AdSlot setWidgetHash(int hash) {
        this.widgetHash = hash;
        return this;
    }

    public AdSlot setParamsHash(int hash) {
        return setWidgetHash(hash);
    }

    public AdSlot widgetHash(int hash) {
        return setWidgetHash(hash);
    }

    public AdSlot setCategory(String category) {
        this.category = category;
        return this;
    }

    public AdSlot channel(String category) {
        return setCategory(category);
    }

    public AdSlot setWidth(int width) {
        this.width = width;
        return this;
    }

    public AdSlot width(int width) {
        return setWidth(width);
    }

    public AdSlot setHeight(int height) {
        this.height = height;
        return this;
    }

    public AdSlot height(int height) {
        return setHeight(height);
    }

    public AdSlot setLuckEnabled(boolean enabled) {
        this.luckEnabled = enabled;
        return this;
    }

    public AdSlot category(String category) {
        return setCategory(category);
    }

    public AdSlot extra(Map<String, Object> params) {
        return setLogParams(params);
    }

    public AdSlot luckEnabled(boolean enabled) {
        return setLuckEnabled(enabled);
    }

    /** The common log params of the widget, sent with the ad's events. */
    public AdSlot commonParams(Map<String, Object> params) {
        this.commonParams = params;
        return this;
    }

    /** How many videos come before the first ad. */
    public AdSlot offset(int offset) {
        this.offset = offset;
        return this;
    }

    public AdSlot setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public AdSlot setFeed(DrawItem feed) {
        this.feed = feed;
        return this;
    }

    public String getScene() {
        return scene;
    }

    public String getCodeId() {
        return codeId;
    }

    /** The ad id the feed request and the load events name: the code id. */
    public String getAdId() {
        return codeId;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public int getWidgetHash() {
        return widgetHash;
    }

    /** Events for this slot carry the widget hash as their request id. */
    public int getRequestId() {
        return widgetHash;
    }

    /** The interstitial timers are keyed by the widget hash. */
    public int getSlotId() {
        return widgetHash;
    }

    public String getCategory() {
        return category;
    }

    public int getExpressWidth() {
        return width;
    }

    public int getExpressHeight() {
        return height;
    }

    public boolean isLuckEnabled() {
        return luckEnabled;
    }

    public int getAdType() {
        return adType;
    }

    /** Plain loaders ask the network this many times per load. */
    public int getLoadCount() {
        return Math.max(adCount, 1);
    }

    /** Whether the content user is signed in (has an access token). */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(AccountManager.getInstance().getAccessToken());
    }

    public DrawItem getFeed() {
        return feed;
    }

    /** The tag banner and ad reports carry: the slot's category. */
    public String getReportTag() {
        return category;
    }

    /** One cache entry per code id, type and widget. */
    public String getSlotKey() {
        return codeId + "_" + adType + "_" + widgetHash;
    }
}
