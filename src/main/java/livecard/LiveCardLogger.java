/*
 * Sends the live-card analytics events through EventBuilder, all under one category. logFeedLoad
 * reports a feed request's cost, action type and status. logClientShow reports a card's show
 * duration and maximum show duration, and refuses the -1 group id the fragment uses for unknown
 * cards.
 */
package livecard;

import com.bytedance.sdk.dp.utils.LG;

import event.EventBuilder;

/**
 * description: 直播卡片 log
 */
public class LiveCardLogger {
    private static final String CATEGORY = "saas_live_square_sati";

    /**
     * 信息流数据请求结果
     */
    public void logFeedLoad(long costTime, int actionType, int status, String scene) {
        EventBuilder.create("saas_live_square_sati", "feed_load", scene, null)
                .putString("category_name", CATEGORY)
                .putLong("cost_time", costTime)
                .putLong("action_type", actionType)
                .putInt("page_type", 1)
                .putInt("status", status)
                .send();
    }

    /**
     * 埋点 client_show 曝光
     *
     * @param groupId     瀑布流卡片 GroupID
     * @param clientShow  客户端展示时长 ms
     * @param clientClose 最大展示时长 ms
     */
    public boolean logClientShow(long groupId, long clientShow, long clientClose, String scene) {
        // Returns false and sends nothing for the -1 sentinel, so callers can tell whether an
        // event went out.
        if (groupId == -1L) {
            LG.d("LiveCardLog", "live card list show groupId exception");
            return false;
        }

        EventBuilder.create("saas_live_square_sati", "client_show", scene, null)
                .putString("category_name", CATEGORY)
                .putLong("group_id", groupId)
                .putLong("duration", clientShow)
                .putLong("max_duration", clientClose)
                .send();
        return true;
    }
}
