/*
 * Sends component_click and component_show events for feed components, turning the caller's scene
 * string into a component_type value with the same switch table in both methods. For clicks, the
 * first argument to EventBuilder.create is a caller-chosen name, the item's server category, or
 * the fixed "open_sv_daoliu_card". Shows always pass that fixed name. group_id and category_server
 * are added only when a DrawItem is given.
 */
package dp.report;

import com.bytedance.sdk.dp.DPComponentPosition;

import java.util.Map;

import event.EventBuilder;
import app.live.model.DrawItem;

public class EventReporter {
    /**
     * 普通卡片点击，组件表示真实场景
     */
    public static void reportComponentClick(String className, String sceneType, DPComponentPosition position, String groupId, DrawItem item, Map<String, Object> params) {
        // An unknown scene string leaves componentType null, and that null is still put into the
        // event. sceneType itself must not be null, because a switch on a null String throws
        // NullPointerException.
        String componentType = null;
        switch (sceneType) {
            case "video_single_card":
                componentType = "video_single_card";
                break;
            case "video_bubble":
                componentType = "bubble";
                break;
            case "video_short_card":
                componentType = "image_card";
                break;
            case "video_banner":
                componentType = "banner";
                break;
            case "video_pop":
                componentType = "popup";
                break;
            case "video_text_chain":
                componentType = "textlink";
                break;
            case "video_universal_interface":
                componentType = "universal_interface";
                break;
            case "video_inner_push":
                componentType = "inapp_push";
                break;
            default:
                break;
        }

        // position must not be null, since its getPosition() value is read unconditionally.
        EventBuilder builder = EventBuilder.create(className, "component_click", groupId, params)
                .put("component_type", componentType)
                .put("enter_from", "click_category")
                .put("sdk_version", "3.6.0.0")
                .put("component_position", position.getPosition());

        if (item != null) {
            builder.put("group_id", item.getGroupId())
                    .put("category_server", item.getCategoryServer());
        }
        builder.send();
    }

    /** A component click whose event category is the item's. */
    public static void reportClick(String sceneType, DPComponentPosition position, String groupId, DrawItem item, Map<String, Object> params) {
        // With a null item the first argument is also null, and no group_id or category_server is
        // added.
        reportComponentClick(item != null ? item.getCategoryServer() : null, sceneType, position, groupId, item, params);
    }

    /**
     * 导流卡曝光埋点，场景是真实场景，卡片类型为导流卡片：open_sv_daoliu_card
     */
    public static void reportComponentShow(String sceneType, DPComponentPosition position, String groupId, DrawItem item, Map<String, Object> params) {
        // Uses the same mapping as reportComponentClick; an unlisted scene string leaves
        // component_type null.
        String componentType = null;
        switch (sceneType) {
            case "video_single_card":
                componentType = "video_single_card";
                break;
            case "video_bubble":
                componentType = "bubble";
                break;
            case "video_short_card":
                componentType = "image_card";
                break;
            case "video_banner":
                componentType = "banner";
                break;
            case "video_pop":
                componentType = "popup";
                break;
            case "video_text_chain":
                componentType = "textlink";
                break;
            case "video_universal_interface":
                componentType = "universal_interface";
                break;
            case "video_inner_push":
                componentType = "inapp_push";
                break;
            default:
                break;
        }

        //无论组件是哪类，卡片事件都是短视频中间插卡
        EventBuilder builder = EventBuilder.create("open_sv_daoliu_card"
                , "component_show", groupId, params)
                .put("component_type", componentType)
                .put("enter_from", "click_category")
                .put("sdk_version", "3.6.0.0")
                .put("component_position", position.getPosition());

        if (item != null) {
            builder.put("group_id", item.getGroupId())
                    .put("category_server", item.getCategoryServer());
        }
        builder.send();
    }

    /**
     * Click counterpart of reportComponentShow: it passes the same fixed "open_sv_daoliu_card"
     * name along with the scene-based component_type.
     */
    public static void reportDaoliuCardClick(
            String sceneType, DPComponentPosition position, String groupId, DrawItem item, Map<String, Object> params) {
        reportComponentClick("open_sv_daoliu_card"
                , sceneType, position, groupId, item, params);
    }
}
