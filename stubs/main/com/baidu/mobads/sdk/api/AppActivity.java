/*
 * Stand-in for the Baidu content (CPU) SDK: its landing page, opened for a clicked item. It shows
 * the item and tells the feed's listener of the page's events: "jump" when the page opens,
 * "scroll" when the reader scrolls, "vcomplete" when a video has played its length, and the exit.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;

public class AppActivity extends Activity {
    static CpuFeed.Item pending;
    private CpuFeed.Item item;
    private boolean opened;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = pending;
        pending = null;
        ScrollView scroll = new ScrollView(this);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText(item != null ? item.title : "");
        TextView body = new TextView(this);
        body.setText(item != null ? item.author + (item.type.equals("video") ? " · " + item.duration + "秒" : "") : "");
        page.addView(title);
        page.addView(body);
        scroll.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scroll.setOnScrollChangeListener((v, x, y, ox, oy) -> event("scroll"));
        setContentView(scroll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!opened && item != null) {
            opened = true;
            event("jump");
            if (item.type.equals("video")) handler.postDelayed(() -> event("vcomplete"), item.duration * 1000L);
        }
    }

    private void event(String act) {
        if (item == null || item.listener == null || isFinishing()) return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("act", act);
        map.put("contentId", item.id);
        map.put("type", item.type);
        item.listener.onEvent(map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (item != null && item.listener != null) item.listener.onExit();
    }
}
