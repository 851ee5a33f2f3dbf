/*
 * Turns an encrypted item payload into an opened screen: enterFromData decrypts the string, parses
 * it to JSON and then to a DrawItem, checks the required fields, and hands the item to openFeed.
 * openFeed reports an enter event and launches either the draw-style player or the news detail
 * page. Each failure stops the chain early and reports a code through the optional listener. The
 * shared instance holds no state of its own.
 */
package app.news;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.host.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.host.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.SignUtils;
import com.bytedance.sdk.dp.core.DevInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.live.model.DrawItem;
import app.social.ItemParser;
import detail.NewsDetailParams;
import settings.SceneMapper;
import stats.StatsTracker;

public class ApiNewsManager {

    /**
     * Marked volatile so the double-checked lazy creation in getInstance hands other threads a
     * fully built instance.
     */
    private static volatile ApiNewsManager instance;

    private ApiNewsManager() {
    }

    public static ApiNewsManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner one, under the lock,
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ApiNewsManager.class) {
                if (instance == null) {
                    instance = new ApiNewsManager();
                }
            }
        }
        return instance;
    }

    private void openFeed(@NonNull DPWidgetNewsParams newsParams, DrawItem feed) {
        Map<String, Object> extraParams = new HashMap<>();
        // Tags the launch as outside or inside from the caller's flag; the same map goes to the
        // tracker and, on the player path, to the launched screen.
        extraParams.put("end_type", newsParams.mIsOutside ? "outside" : "inside");

        // Jumping to the player needs both the caller's opt-in and the item's own permission.
        boolean jumpDraw = newsParams.mVideoJumpDraw && feed.canJumpDraw();

        // Items that are not news-detail items always open in the player; detail items go there
        // only when jumpDraw holds, otherwise they open the detail page.
        if (!feed.isNewsDetail() || jumpDraw) {
            String enterFrom = SceneMapper.getSource(newsParams.mScene);
            // Falls back to a fixed source name when the scene maps to none.
            if (TextUtils.isEmpty(enterFrom)) {
                enterFrom = "hotsoon_video_detail_draw";
            }
            StatsTracker tracker = new StatsTracker(null, enterFrom, "news_api", extraParams);
            tracker.reportEnter(newsParams.mScene);

            DPDrawPlayActivity.launch(feed, newsParams.mNewsDrawAdCodeId,
                newsParams.mNewsDrawNativeAdCodeId, newsParams.mScene, newsParams.mListener,
                newsParams.mAdListener, newsParams.mReportTopPadding, extraParams,
                newsParams.mDisableLuckView);
        } else {
            // The detail path always reports "__all__" as its source, whatever the scene.
            StatsTracker tracker = new StatsTracker(null, "__all__", "news_api", extraParams);
            tracker.reportEnter(newsParams.mScene);

            // Builds detail params with related mode off (id 0L) and the item's own category; the
            // widget params are attached in the launch call.
            NewsDetailParams builder = NewsDetailParams.obtain()
                .setRelated(false, 0L)
                .setItem(feed)
                .setCategory(feed.getCategoryName());
            DPNewsDetailActivity.launch(builder.setWidgetParams(newsParams));
        }
    }

    /**
     * Returns true at the first unmet requirement: null item, user type 0, empty user id, empty
     * category name, or no API-stream flag. Each reason is logged.
     */
    private boolean isFeedError(DrawItem feed) {
        if (feed == null) {
            LG.d("ApiNewsManager", "isFeedError: feed is null");
            return true;
        }
        if (feed.getUserType() == 0) {
            LG.d("ApiNewsManager", "isFeedError: user type is 0");
            return true;
        }
        if (TextUtils.isEmpty(feed.getUserId())) {
            LG.d("ApiNewsManager", "isFeedError: user id is null");
            return true;
        }
        if (TextUtils.isEmpty(feed.getCategoryName())) {
            LG.d("ApiNewsManager", "isFeedError: category name is null");
            return true;
        }
        if (!feed.isApiStream()) {
            LG.d("ApiNewsManager", "isFeedError: is not api stream");
            return true;
        }
        LG.d("ApiNewsManager", "isFeedError: false");
        return false;
    }

    public void enterFromData(@NonNull DPWidgetNewsParams newsParams, String data,
                              IDPWidgetFactory.IEnterListener enterListener) {
        // Result codes: -1 for empty input, failed decryption and both parse failures, -2 for
        // missing required fields, 0 after a launch. The listener may be null.
        if (TextUtils.isEmpty(data)) {
            if (enterListener != null) {
                enterListener.onEnterResult(-1, "传入的数据为空");
            }
            return;
        }

        // Decrypts with the developer secure key; an empty result counts as failure.
        data = SignUtils.decrypt(data, DevInfo.sSecureKey);
        if (TextUtils.isEmpty(data)) {
            if (enterListener != null) {
                enterListener.onEnterResult(-1, "数据解密失败");
            }
            return;
        }

        JSONObject json = JSON.build(data);
        if (json == null) {
            if (enterListener != null) {
                enterListener.onEnterResult(-1, "数据解析失败1");
            }
            return;
        }

        DrawItem feed = ItemParser.parseItem(json);
        if (feed == null) {
            if (enterListener != null) {
                enterListener.onEnterResult(-1, "数据解析失败2");
            }
            return;
        }

        // The API-stream flag and source-user fields come from the outer JSON and are set before
        // validation, so isFeedError checks them.
        feed.setApiStream(true);
        feed.setFromUserId(JSON.getString(json, "from_user_id", null));
        feed.setFromUserType(JSON.getInt(json, "from_user_type"));

        if (isFeedError(feed)) {
            if (enterListener != null) {
                enterListener.onEnterResult(-2, "缺少必备参数");
            }
            return;
        }

        openFeed(newsParams, feed);

        if (enterListener != null) {
            // Success is reported only after openFeed has requested the screen launch.
            enterListener.onEnterResult(0, "success");
        }
    }
}
