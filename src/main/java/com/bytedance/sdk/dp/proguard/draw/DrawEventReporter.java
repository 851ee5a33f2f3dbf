/*
 * Builds and sends analytics events for a vertical video feed: plays and completions, pause and
 * continue, likes, shares, comment actions, avatar and author clicks, refreshes, tab and category
 * changes, preload deletions and ringtone interactions. Most methods derive category_name,
 * enter_from and list_entrance from a feed position plus a category or source value through
 * EventParams, add the item's ids where there is an item, and send through EventBuilder.
 * setEventParams supplies the page tag, group and extra map shared by every event, so it should be
 * called before reporting. The playStarted flag pairs play and completion: reportVideoPlay sends
 * only once until resetPlayStarted, and reportVideoOver sends only after a play.
 */
package com.bytedance.sdk.dp.proguard.draw;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPRole;
import com.bytedance.sdk.dp.core.DevInfo;

import event.EventBuilder;
import eventextra.ExtraParams;
import dp.report.EventParams;
import app.live.model.DrawItem;

import java.util.Map;

public class DrawEventReporter {

    /**
     * Set by the first reportVideoPlay and cleared only by resetPlayStarted; it blocks repeat play
     * events and blocks over events that have no play before them.
     */
    private boolean playStarted = false;

    /**
     * Page context shared by every event, set together by setEventParams and passed into each
     * EventBuilder.create call; it stays null until that setter runs.
     */
    private String pageGroup;
    private String pageTag;
    private Map<String, Object> extraParams;

    /**
     * This must run before another play can be reported. reportVideoOver leaves the flag set, so
     * one play may be followed by several over events until this is called.
     */
    void resetPlayStarted() {
        playStarted = false;
    }

    /**
     * Returns true only when the event was sent, and false for a null item or when no play has
     * been reported since the last reset. position drives the category, entrance, scene and
     * component fields, while dPosition only feeds previous_page_position.
     */
    boolean reportVideoOver(DrawItem drawItem, int position, int dPosition, int category, long duration, int percent,
                       int source, String playDuration, String completeSource, long lastInsensitiveId, DPRole role) {
        if (drawItem == null) {
            return false;
        }
        if (!playStarted) {
            return false;
        }
        // The role decides enter_from through getClickCategoryByRole, unlike most other events
        // here, which use getClickCategory without a role.
        String fromCategory = EventParams.getCategoryName(position, source);
        String enterFrom = EventParams.getClickCategoryByRole(drawItem, position, source, role);
        String listEntrance = EventParams.getListEntrance(position, source);

        String eventName = "video_over_draw";
        // Plain video_over is chosen only for role NONE with category 0 when the position is
        // nonzero or the item asks for plain play events. For example, role NONE, position 2,
        // category 0 gives video_over, while position 0 with an ordinary item keeps
        // video_over_draw. This matches the rule in reportVideoPlay, so a play and its over get
        // matching names.
        if (role == DPRole.NONE && ((position != 0 && category == 0) || (drawItem.usesPlainPlayEvent() && category == 0))) {
            eventName = "video_over";
        }
        // percent is widened to long, playDuration is sent as video_play_type and completeSource
        // as cache_play_reason; these duration and cache fields are not part of the play event.
        EventBuilder builder = EventBuilder.create(pageTag, eventName, pageGroup, extraParams)
                .putString("category_server", drawItem.getCategoryServer())
                .putLong("group_id", drawItem.getGroupId())
                .putLong("item_id", drawItem.getItemId())
                .putInt("group_source", drawItem.getGroupSource())
                .putString("category_name", fromCategory)
                .putString("enter_from", enterFrom)
                .putString("position", "detail")
                .putLong("duration", duration)
                .putLong("percent", percent)
                .putString("list_entrance", listEntrance)
                .putString("scene_type", EventParams.getSceneType(position))
                .putString("component_type", EventParams.getComponentType(position))
                .putString("video_play_type", playDuration)
                .putString("cache_play_reason", completeSource);

        // 合集信息
        if (drawItem.hasAlbum()) {
            // hasAlbum guards all three getAlbum reads, so items without an album send none of the
            // album fields.
            builder.putString("album_title", drawItem.getAlbum().getTitle());
            builder.putLong("compilation_id", drawItem.getAlbum().getId());
            builder.putInt("compilation_rank", drawItem.getAlbum().getRank());
        }
        // 从合集进入
        if ("click_compilation".equals(enterFrom)) {
            // Only album entry, seen as an enter_from of click_compilation, computes
            // previous_page_position from dPosition and sets is_in_album to 1; every other entry
            // still sends is_in_album, as 0.
            builder.putString("previous_page_position", EventParams.getPreviousPagePosition(dPosition));
            builder.putInt("is_in_album", 1);
        } else {
            builder.putInt("is_in_album", 0);
        }
        // 根视频信息
        if (!drawItem.isRoot() && lastInsensitiveId > 0) {
            // Root fields need both a non-root item and a positive id. For example,
            // lastInsensitiveId 0, or a root item, leaves out both root_id and
            // impr_count_from_root_gid. Both are sent as strings, not numbers.
            builder.putString("root_id", String.valueOf(lastInsensitiveId));
            builder.putString("impr_count_from_root_gid", String.valueOf(drawItem.getImprCountFromRoot()));
        }
        if (drawItem.hasExtraInfo()) {
            // Item-specific extras are built from a single key/value pair on the item and merged
            // into the event.
            builder.putExtras(ExtraParams.build(drawItem.getExtraKey(), drawItem.getExtraValue()));
        }
        builder.send();
        return true;
    }

    /**
     * Here the category argument is passed to EventParams in the source slot and dPosition as the
     * position, so the derived fields follow the caller's category rather than a separate source.
     */
    void reportClickShare(DrawItem drawItem, int dPosition, int category) {
        if (drawItem == null) {
            return;
        }
        String fromCategory = EventParams.getCategoryName(dPosition, category);
        String enterFrom = EventParams.getClickCategory(drawItem, dPosition, category);
        String listEntrance = EventParams.getListEntrance(dPosition, category);
        EventBuilder.create(pageTag, "click_share_button", pageGroup, extraParams)
                .putString("category_server", drawItem.getCategoryServer())
                .putLong("group_id", drawItem.getGroupId())
                .putLong("item_id", drawItem.getItemId())
                .putInt("group_source", drawItem.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", fromCategory)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", EventParams.getSceneType(dPosition))
                .putString("component_type", EventParams.getComponentType(dPosition))
                .send();
    }

    /**
     * Sends the comment-write click with the partner id from DevInfo as utm_source; scene and
     * component types are not added to this event.
     */
    void reportCommentWriteClick(DrawItem drawItem, int dPosition, int category) {
        String fromCategory = EventParams.getCategoryName(dPosition, category);
        String listEntrance = EventParams.getListEntrance(dPosition, category);
        String enterFrom = EventParams.getClickCategory(drawItem, dPosition, category);
        EventBuilder.create(pageTag, "comment_write_button", pageGroup, extraParams)
                .putString("category_name", fromCategory)
                .putString("list_entrance", listEntrance)
                .putLong("item_id", drawItem.getItemId())
                .putInt("group_source", drawItem.getGroupSource())
                .putString("category_name", fromCategory)
                .putString("position", "detail")
                .putLong("group_id", drawItem.getGroupId())
                .putString("utm_source", DevInfo.sPartner)
                .putString("enter_from", enterFrom)
                .send();
    }

    /**
     * The derived fields use a fixed source of 0. start and end are sent exactly as given, with no
     * check on their order.
     */
    void reportProgressBarClick(DrawItem drawItem, int dPosition, long start, long end) {
        if (drawItem == null) {
            return;
        }
        String fromCategory = EventParams.getCategoryName(dPosition, 0);
        String enterFrom = EventParams.getClickCategory(drawItem, dPosition, 0);
        String listEntrance = EventParams.getListEntrance(dPosition, 0);
        EventBuilder.create(pageTag, "click_progress_bar", pageGroup, extraParams)
                .putLong("group_id", drawItem.getGroupId())
                .putLong("item_id", drawItem.getItemId())
                .putInt("group_source", drawItem.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", fromCategory)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putLong("start_time", start)
                .putLong("end_time", end)
                .putString("utm_source", DevInfo.sPartner)
                .putString("params_for_special", "open_news")
                .send();
    }

    /**
     * The derived fields use source 0. stayTime is sent unchanged, and the item is used only to
     * work out enter_from, so no ids are attached.
     */
    void reportStayCategory(int dPosition, long stayTime, DrawItem drawItem) {
        String fromCategory = EventParams.getCategoryName(dPosition, 0);
        String enterFrom = EventParams.getClickCategory(drawItem, dPosition, 0);
        String listEntrance = EventParams.getListEntrance(dPosition, 0);
        EventBuilder.create(pageTag, "stay_category", pageGroup, extraParams)
                .putString("category_name", fromCategory)
                .putString("enter_from", enterFrom)
                .putLong("stay_time", stayTime)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", EventParams.getSceneType(dPosition))
                .putString("component_type", EventParams.getComponentType(dPosition))
                .send();
    }

    /**
     * Needs no item: only the derived category and entrance plus the scene and component for
     * dPosition are sent.
     */
    void reportCategoryRefresh(int dPosition) {
        String fromCategory = EventParams.getCategoryName(dPosition, 0);
        String listEntrance = EventParams.getListEntrance(dPosition, 0);
        EventBuilder.create(pageTag, "category_refresh_pull", pageGroup, extraParams)
                .putString("category_name", fromCategory)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", EventParams.getSceneType(dPosition))
                .putString("component_type", EventParams.getComponentType(dPosition))
                .send();
    }

    /**
     * The event name follows isLike, with true sending rt_like and false sending rt_unlike. The
     * derived fields are computed from the source argument.
     */
    void reportLike(boolean isLike, DrawItem drawItem, int dPosition, int category, int source) {
        if (drawItem == null) {
            return;
        }
        String fromCategory = EventParams.getCategoryName(dPosition, source);
        String enterFrom = EventParams.getClickCategory(drawItem, dPosition, source);
        String listEntrance = EventParams.getListEntrance(dPosition, source);
        EventBuilder.create(pageTag, isLike ? "rt_like" : "rt_unlike", pageGroup, extraParams)
                .putString("category_server", drawItem.getCategoryServer())
                .putLong("group_id", drawItem.getGroupId())
                .putLong("item_id", drawItem.getItemId())
                .putInt("group_source", drawItem.getGroupSource())
                .putString("category_name", fromCategory)
                .putString("position", "detail")
                .putString("enter_from", enterFrom)
                .putString("list_entrance", listEntrance)
                .putString("scene_type", EventParams.getSceneType(dPosition))
                .putString("component_type", EventParams.getComponentType(dPosition))
                .send();
    }

    /**
     * Carries the same field set as the like event under one fixed name, with the derived fields
     * taken from category.
     */
    public void reportDislike(DrawItem drawItem, int dPosition, int category) {
        if (drawItem == null) {
            return;
        }
        String fromCategory = EventParams.getCategoryName(dPosition, category);
        String enterFrom = EventParams.getClickCategory(drawItem, dPosition, category);
        String listEntrance = EventParams.getListEntrance(dPosition, category);
        EventBuilder.create(pageTag, "rt_dislike", pageGroup, extraParams)
                .putString("category_server", drawItem.getCategoryServer())
                .putLong("group_id", drawItem.getGroupId())
                .putLong("item_id", drawItem.getItemId())
                .putInt("group_source", drawItem.getGroupSource())
                .putString("category_name", fromCategory)
                .putString("position", "detail")
                .putString("enter_from", enterFrom)
                .putString("list_entrance", listEntrance)
                .putString("scene_type", EventParams.getSceneType(dPosition))
                .putString("component_type", EventParams.getComponentType(dPosition))
                .send();
    }

    /**
     * showTime is sent as stay_time; apart from that, the fields match the shared item set used by
     * the like and share events.
     */
    void reportCloseComment(DrawItem drawItem, int dPosition, int category, long showTime) {
        if (drawItem == null) {
            return;
        }
        String fromCategory = EventParams.getCategoryName(dPosition, category);
        String enterFrom = EventParams.getClickCategory(drawItem, dPosition, category);
        String listEntrance = EventParams.getListEntrance(dPosition, category);
        EventBuilder.create(pageTag, "close_comment", pageGroup, extraParams)
                .putString("category_server", drawItem.getCategoryServer())
                .putLong("group_id", drawItem.getGroupId())
                .putLong("item_id", drawItem.getItemId())
                .putInt("group_source", drawItem.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", fromCategory)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", EventParams.getSceneType(dPosition))
                .putString("component_type", EventParams.getComponentType(dPosition))
                .putLong("stay_time", showTime)
                .send();
    }

    /**
     * Field for field it matches the comment-write event, with only the event name changed; it
     * includes utm_source but no scene or component type.
     */
    void reportRtPostComment(DrawItem drawItem, int dPosition, int category) {
        String fromCategory = EventParams.getCategoryName(dPosition, category);
        String listEntrance = EventParams.getListEntrance(dPosition, category);
        String enterFrom = EventParams.getClickCategory(drawItem, dPosition, category);
        EventBuilder.create(pageTag, "rt_post_comment", pageGroup, extraParams)
                .putString("category_name", fromCategory)
                .putString("list_entrance", listEntrance)
                .putLong("item_id", drawItem.getItemId())
                .putInt("group_source", drawItem.getGroupSource())
                .putString("category_name", fromCategory)
                .putString("position", "detail")
                .putLong("group_id", drawItem.getGroupId())
                .putString("utm_source", DevInfo.sPartner)
                .putString("enter_from", enterFrom)
                .send();
    }

    /**
     * Carries the same field set as the post-comment event, under the delete name.
     */
    void reportRtDeleteComment(DrawItem drawItem, int dPosition, int category) {
        String fromCategory = EventParams.getCategoryName(dPosition, category);
        String listEntrance = EventParams.getListEntrance(dPosition, category);
        String enterFrom = EventParams.getClickCategory(drawItem, dPosition, category);

        EventBuilder.create(pageTag, "rt_delete_comment", pageGroup, extraParams)
                .putString("category_name", fromCategory)
                .putString("list_entrance", listEntrance)
                .putLong("item_id", drawItem.getItemId())
                .putInt("group_source", drawItem.getGroupSource())
                .putString("category_name", fromCategory)
                .putString("position", "detail")
                .putLong("group_id", drawItem.getGroupId())
                .putString("utm_source", DevInfo.sPartner)
                .putString("enter_from", enterFrom)
                .send();
    }

    /**
     * Reports an avatar tap with the standard item fields, with the derived fields taken from
     * category.
     */
    void reportClickAvatar(DrawItem drawItem, int dPosition, int category) {
        if (drawItem == null) {
            return;
        }
        String fromCategory = EventParams.getCategoryName(dPosition, category);
        String enterFrom = EventParams.getClickCategory(drawItem, dPosition, category);
        String listEntrance = EventParams.getListEntrance(dPosition, category);

        EventBuilder.create(pageTag, "rt_click_avatar", pageGroup, extraParams)
                .putString("category_server", drawItem.getCategoryServer())
                .putLong("group_id", drawItem.getGroupId())
                .putLong("item_id", drawItem.getItemId())
                .putInt("group_source", drawItem.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", fromCategory)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", EventParams.getSceneType(dPosition))
                .putString("component_type", EventParams.getComponentType(dPosition))
                .send();
    }

    /**
     * Adds a fixed from_page for the short-video comment page, which reportEnterComment also
     * sends.
     */
    void reportCommentRollDown(DrawItem drawItem, int dPosition, int category) {
        if (drawItem == null) {
            return;
        }
        String fromCategory = EventParams.getCategoryName(dPosition, category);
        String enterFrom = EventParams.getClickCategory(drawItem, dPosition, category);
        String listEntrance = EventParams.getListEntrance(dPosition, category);
        EventBuilder.create(pageTag, "comment_roll_down", pageGroup, extraParams)
                .putString("category_server", drawItem.getCategoryServer())
                .putLong("group_id", drawItem.getGroupId())
                .putLong("item_id", drawItem.getItemId())
                .putInt("group_source", drawItem.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("from_page", "detail_short_video_comment")
                .putString("category_name", fromCategory)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", EventParams.getSceneType(dPosition))
                .putString("component_type", EventParams.getComponentType(dPosition))
                .send();
    }

    /**
     * Same fields as the comment roll-down event, including the fixed from_page, under the
     * enter_comment name.
     */
    void reportEnterComment(DrawItem drawItem, int dPosition, int category) {
        if (drawItem == null) {
            return;
        }
        String fromCategory = EventParams.getCategoryName(dPosition, category);
        String enterFrom = EventParams.getClickCategory(drawItem, dPosition, category);
        String listEntrance = EventParams.getListEntrance(dPosition, category);
        EventBuilder.create(pageTag, "enter_comment", pageGroup, extraParams)
                .putString("category_server", drawItem.getCategoryServer())
                .putLong("group_id", drawItem.getGroupId())
                .putLong("item_id", drawItem.getItemId())
                .putInt("group_source", drawItem.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("from_page", "detail_short_video_comment")
                .putString("category_name", fromCategory)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", EventParams.getSceneType(dPosition))
                .putString("component_type", EventParams.getComponentType(dPosition))
                .send();
    }

    /**
     * Reports a tap on the avatar id with the same field set as the avatar tap, under its own
     * name.
     */
    void reportClickAvatarId(DrawItem drawItem, int dPosition, int category) {
        if (drawItem == null) {
            return;
        }
        String fromCategory = EventParams.getCategoryName(dPosition, category);
        String enterFrom = EventParams.getClickCategory(drawItem, dPosition, category);
        String listEntrance = EventParams.getListEntrance(dPosition, category);

        EventBuilder.create(pageTag, "rt_click_avatar_id", pageGroup, extraParams)
                .putString("category_server", drawItem.getCategoryServer())
                .putLong("group_id", drawItem.getGroupId())
                .putLong("item_id", drawItem.getItemId())
                .putInt("group_source", drawItem.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", fromCategory)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", EventParams.getSceneType(dPosition))
                .putString("component_type", EventParams.getComponentType(dPosition))
                .send();
    }

    /**
     * Returns false only for a null item; no flag limits it, so repeated pauses each send an
     * event.
     */
    boolean reportShortVideoPause(DrawItem drawItem, int dPosition, int category) {
        if (drawItem == null) {
            return false;
        }
        String fromCategory = EventParams.getCategoryName(dPosition, category);
        String enterFrom = EventParams.getClickCategory(drawItem, dPosition, category);
        String listEntrance = EventParams.getListEntrance(dPosition, category);
        EventBuilder.create(pageTag, "shortvideo_pause", pageGroup, extraParams)
                .putString("category_server", drawItem.getCategoryServer())
                .putLong("group_id", drawItem.getGroupId())
                .putLong("item_id", drawItem.getItemId())
                .putInt("group_source", drawItem.getGroupSource())
                .putString("category_name", fromCategory)
                .putString("enter_from", enterFrom)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", EventParams.getSceneType(dPosition))
                .putString("component_type", EventParams.getComponentType(dPosition))
                .send();
        return true;
    }

    /**
     * Mirrors the pause event, with the same return rule and fields, under the continue name.
     */
    boolean reportShortVideoContinue(DrawItem drawItem, int dPosition, int category) {
        if (drawItem == null) {
            return false;
        }
        String fromCategory = EventParams.getCategoryName(dPosition, category);
        String enterFrom = EventParams.getClickCategory(drawItem, dPosition, category);
        String listEntrance = EventParams.getListEntrance(dPosition, category);
        EventBuilder.create(pageTag, "shortvideo_continue", pageGroup, extraParams)
                .putString("category_server", drawItem.getCategoryServer())
                .putLong("group_id", drawItem.getGroupId())
                .putLong("item_id", drawItem.getItemId())
                .putInt("group_source", drawItem.getGroupSource())
                .putString("category_name", fromCategory)
                .putString("enter_from", enterFrom)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", EventParams.getSceneType(dPosition))
                .putString("component_type", EventParams.getComponentType(dPosition))
                .send();
        return true;
    }

    /**
     * Returns true only when sent. After the first send, each call returns false until
     * resetPlayStarted runs, and that first send is also what enables reportVideoOver.
     */
    boolean reportVideoPlay(DrawItem drawItem, int position, int dPosition, int category, int source,
                         String playDuration, String completeSource, long lastInsensitiveId, DPRole role) {
        if (drawItem == null) {
            return false;
        }

        if (playStarted) {
            return false;
        }

        // The flag is set before any field is built, so the guard above holds for every later
        // call, even ones made while this event is still being assembled.
        playStarted = true;
        String fromCategory = EventParams.getCategoryName(position, source);
        String enterFrom = EventParams.getClickCategoryByRole(drawItem, position, source, role);
        String listEntrance = EventParams.getListEntrance(position, source);
        String eventName = "video_play_draw";
        // This is the same naming rule as the over event: role NONE, category 0, and either a
        // nonzero position or an item asking for plain events gives video_play; everything else
        // gets video_play_type's draw variant, video_play_draw.
        if (role == DPRole.NONE && ((position != 0 && category == 0) || (drawItem.usesPlainPlayEvent() && category == 0))) {
            eventName = "video_play";
        }
        // The play event carries video_play_type but has no duration, percent or
        // cache_play_reason.
        EventBuilder builder = EventBuilder.create(pageTag, eventName, pageGroup, extraParams)
                .putString("category_server", drawItem.getCategoryServer())
                .putLong("group_id", drawItem.getGroupId())
                .putLong("item_id", drawItem.getItemId())
                .putInt("group_source", drawItem.getGroupSource())
                .putString("category_name", fromCategory)
                .putString("enter_from", enterFrom)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", EventParams.getSceneType(position))
                .putString("component_type", EventParams.getComponentType(position))
                .putString("video_play_type", playDuration);

        // 合集信息
        if (drawItem.hasAlbum()) {
            builder.putString("album_title", drawItem.getAlbum().getTitle());
            builder.putLong("compilation_id", drawItem.getAlbum().getId());
            builder.putInt("compilation_rank", drawItem.getAlbum().getRank());
        }
        // 从合集进入
        if ("click_compilation".equals(enterFrom)) {
            builder.putString("previous_page_position", EventParams.getPreviousPagePosition(dPosition));
            builder.putInt("is_in_album", 1);
        } else {
            builder.putInt("is_in_album", 0);
        }
        // 根视频信息
        if (!drawItem.isRoot() && lastInsensitiveId > 0) {
            builder.putString("root_id", String.valueOf(lastInsensitiveId));
            builder.putString("impr_count_from_root_gid", String.valueOf(drawItem.getImprCountFromRoot()));
        }
        if (drawItem.hasExtraInfo()) {
            builder.putExtras(ExtraParams.build(drawItem.getExtraKey(), drawItem.getExtraValue()));
        }
        builder.send();
        return true;
    }

    /**
     * Skipped for a null or empty tabToEnd, which is otherwise sent as enter_type; the derived
     * fields use source 0.
     */
    void reportTabToEnd(int dPosition, String tabToEnd, DrawItem drawItem) {
        if (TextUtils.isEmpty(tabToEnd)) {
            return;
        }
        String fromCategory = EventParams.getCategoryName(dPosition, 0);
        String enterFrom = EventParams.getClickCategory(drawItem, dPosition, 0);
        String listEntrance = EventParams.getListEntrance(dPosition, 0);
        EventBuilder.create(pageTag, "tab_to_end", pageGroup, extraParams)
                .putString("category_name", fromCategory)
                .putString("enter_from", enterFrom)
                .putString("enter_type", tabToEnd)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", EventParams.getSceneType(dPosition))
                .putString("component_type", EventParams.getComponentType(dPosition))
                .send();
    }

    /**
     * Skipped for a null or empty fromType, which becomes enter_type; apart from that, it matches
     * the tab-to-end event.
     */
    void reportEnterCategory(int dPosition, String fromType, DrawItem drawItem) {
        if (TextUtils.isEmpty(fromType)) {
            return;
        }
        String fromCategory = EventParams.getCategoryName(dPosition, 0);
        String enterFrom = EventParams.getClickCategory(drawItem, dPosition, 0);
        String listEntrance = EventParams.getListEntrance(dPosition, 0);
        EventBuilder.create(pageTag, "enter_category", pageGroup, extraParams)
                .putString("category_name", fromCategory)
                .putString("enter_from", enterFrom)
                .putString("enter_type", fromType)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", EventParams.getSceneType(dPosition))
                .putString("component_type", EventParams.getComponentType(dPosition))
                .send();
    }

    /**
     * Needs both an item and an author, because author_id is read from the author's user id; note
     * that the position comes first and the item second in the parameter list.
     */
    void reportClickAuthorBar(int dPosition, DrawItem entity, int category) {
        if (entity == null || entity.getAuthor() == null) {
            return;
        }
        String fromCategory = EventParams.getCategoryName(dPosition, category);
        String enterFrom = EventParams.getClickCategory(entity, dPosition, category);
        String listEntrance = EventParams.getListEntrance(dPosition, category);
        EventBuilder.create(pageTag, "click_bottom_profile_bar", pageGroup, extraParams)
                .putString("category_server", entity.getCategoryServer())
                .putLong("group_id", entity.getGroupId())
                .putLong("item_id", entity.getItemId())
                .putInt("group_source", entity.getGroupSource())
                .putString("author_id", entity.getAuthor().getUserId())
                .putString("category_name", fromCategory)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("enter_from", enterFrom)
                .send();
    }

    /**
     * Sent only when preDeleteCnt is positive, so for example 0 deletions sends nothing. The event
     * carries the refresh id and the two counts, with no item or category fields.
     */
    void reportPrestrainDelete(String refreshId, int cnt, int preDeleteCnt) {
        if (preDeleteCnt <= 0) {
            return;
        }
        EventBuilder.create(pageTag, "prestrain_delete", pageGroup, extraParams)
                .putString("refresh_id", refreshId)
                .putInt("pre_cnt", cnt)
                .putInt("pre_delete_cnt", preDeleteCnt)
                .send();
    }

    /**
     * The ringtone events share one minimal field set, category_server plus the item ids, with no
     * derived category fields; each returns early on a null item.
     */
    void reportRingtoneVideoShow(DrawItem drawItem) {
        if (drawItem == null) {
            return;
        }
        EventBuilder.create(pageTag, "ringtone_video_show", pageGroup, extraParams)
                .putString("category_server", drawItem.getCategoryServer())
                .putLong("group_id", drawItem.getGroupId())
                .putLong("item_id", drawItem.getItemId())
                .putInt("group_source", drawItem.getGroupSource())
                .send();
    }

    void reportRingtoneLabelClick(DrawItem drawItem) {
        if (drawItem == null) {
            return;
        }
        EventBuilder.create(pageTag, "ringtong_label_click", pageGroup, extraParams)
                .putString("category_server", drawItem.getCategoryServer())
                .putLong("group_id", drawItem.getGroupId())
                .putLong("item_id", drawItem.getItemId())
                .putInt("group_source", drawItem.getGroupSource())
                .send();
    }

    void reportRingtoneUsernameClick(DrawItem drawItem) {
        if (drawItem == null) {
            return;
        }
        EventBuilder.create(pageTag, "ringtonge_username_click", pageGroup, extraParams)
                .putString("category_server", drawItem.getCategoryServer())
                .putLong("group_id", drawItem.getGroupId())
                .putLong("item_id", drawItem.getItemId())
                .putInt("group_source", drawItem.getGroupSource())
                .send();
    }

    void reportRingtoneIconClick(DrawItem drawItem) {
        if (drawItem == null) {
            return;
        }
        EventBuilder.create(pageTag, "ringtone_icon_click", pageGroup, extraParams)
                .putString("category_server", drawItem.getCategoryServer())
                .putLong("group_id", drawItem.getGroupId())
                .putLong("item_id", drawItem.getItemId())
                .putInt("group_source", drawItem.getGroupSource())
                .send();
    }

    void reportRingtoneButtonClick(DrawItem drawItem) {
        if (drawItem == null) {
            return;
        }
        EventBuilder.create(pageTag, "ringtone_button_click", pageGroup, extraParams)
                .putString("category_server", drawItem.getCategoryServer())
                .putLong("group_id", drawItem.getGroupId())
                .putLong("item_id", drawItem.getItemId())
                .putInt("group_source", drawItem.getGroupSource())
                .send();
    }

    /**
     * eventGroup becomes pageGroup and eventTag becomes pageTag. The map is stored by reference,
     * so later changes the caller makes to it show up in later events.
     */
    public void setEventParams(String eventGroup, String eventTag, Map<String, Object> extraParams) {
        this.pageGroup = eventGroup;
        this.pageTag = eventTag;
        this.extraParams = extraParams;
    }

    /**
     * @param event 事件名称
     */
    void reportEvent(String event, DrawItem drawItem, int position, int category) {
        // Generic item event under any caller-supplied name: the standard item fields plus the
        // derived fields, with position used for the scene and component types.
        if (drawItem == null) {
            return;
        }
        String fromCategory = EventParams.getCategoryName(position, category);
        String enterFrom = EventParams.getClickCategory(drawItem, position, category);
        String listEntrance = EventParams.getListEntrance(position, category);
        EventBuilder.create(pageTag, event, pageGroup, extraParams)
                .putString("category_server", drawItem.getCategoryServer())
                .putLong("group_id", drawItem.getGroupId())
                .putLong("item_id", drawItem.getItemId())
                .putInt("group_source", drawItem.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", fromCategory)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", EventParams.getSceneType(position))
                .putString("component_type", EventParams.getComponentType(position))
                .send();
    }

}
