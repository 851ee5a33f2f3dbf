/*
 * Stand-in for the Baidu content (CPU) SDK: the content source behind NativeCPUManager, CpuAdView
 * and CpuChannelListManager. It makes each channel's pages of items (news with one picture, news
 * with three pictures, videos) from the channel, page and position, and opens their landing page.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

final class CpuFeed {
    static final int[] CHANNEL_IDS = {1022, 1001, 1006, 1002, 1057};
    static final String[] CHANNEL_NAMES = {"推荐", "娱乐", "财经", "体育", "视频"};
    static final String PICTURE = "file:///android_asset/bd_cpu_pic.png";

    private CpuFeed() {
    }

    /** Landing-page events: {"act": "jump"|"scroll"|"vcomplete", "contentId", "type"} and the exit. */
    interface LandingListener {
        void onEvent(HashMap<String, Object> event);

        void onExit();
    }

    static String channelName(int channelId) {
        for (int i = 0; i < CHANNEL_IDS.length; i++) if (CHANNEL_IDS[i] == channelId) return CHANNEL_NAMES[i];
        return null;
    }

    /** One page of a channel; an unknown channel has none. */
    static List<IBasicCPUData> page(int channelId, int page, int size, LandingListener listener) {
        String name = channelName(channelId);
        if (name == null || page < 1) return Collections.emptyList();
        boolean videoChannel = channelId == 1057;
        List<IBasicCPUData> items = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            int n = (page - 1) * size + i + 1;
            String kind = videoChannel || n % 5 == 0 ? "video" : "news";
            int pictures = kind.equals("video") ? 1 : n % 3 == 0 ? 3 : 1;
            items.add(new Item(channelId + "-" + n, kind, name + "·第" + n + "条" + (kind.equals("video") ? "视频" : "资讯"),
                    name + "频道", pictures, 10 + n % 20, listener));
        }
        return items;
    }

    static void open(Context context, Item item) {
        AppActivity.pending = item;
        Intent intent = new Intent(context, AppActivity.class);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static final class Item implements IBasicCPUData {
        final String id, type, title, author;
        final List<String> pictures;
        final int duration;
        final LandingListener listener;
        boolean shown;

        Item(String id, String type, String title, String author, int pictures, int duration, LandingListener listener) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.author = author;
            this.pictures = new ArrayList<>(Collections.nCopies(pictures, PICTURE));
            this.duration = duration;
            this.listener = listener;
        }

        @Override public String getType() { return type; }
        @Override public String getTitle() { return title; }
        @Override public String getAuthor() { return author; }
        @Override public String getContentId() { return id; }
        @Override public List<String> getImageUrls() { return pictures; }
        @Override public List<String> getSmallImageUrls() { return Arrays.asList(pictures.toArray(new String[0])); }
        @Override public String getVUrl() { return type.equals("video") ? "file:///android_asset/" + id + ".mp4" : ""; }
        @Override public int getDuration() { return type.equals("video") ? duration : 0; }

        @Override
        public void onImpression(View view) {
            shown = true;
        }

        @Override
        public void handleClick(View view) {
            open(view.getContext(), this);
        }
    }
}
