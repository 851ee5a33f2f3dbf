package com.bytedance.sdk.dp.host.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.utils.InnerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import detail.NewsDetailParams;

/**
 * The article screen of a news row: shows the article and tells the widget's listener when the
 * reader enters it (onDPNewsDetailEnter) and leaves it (onDPNewsDetailExit, with the stay time),
 * each with the item's group id, channel and title.
 */
public class DPNewsDetailActivity extends Activity {

    private static final String KEY_PARAMS = "key_detail_params";
    private static final Map<Integer, NewsDetailParams> PENDING = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private NewsDetailParams params;
    private long enterTime;
    private boolean exited;

    /** Opens the detail from anywhere (the params cannot travel in the intent, so they wait here). */
    public static void launch(NewsDetailParams params) {
        if (params == null || params.item == null) {
            return;
        }
        int id = NEXT_ID.incrementAndGet();
        PENDING.put(id, params);
        Context context = InnerManager.getContext();
        Intent intent = new Intent(context, DPNewsDetailActivity.class);
        intent.putExtra(KEY_PARAMS, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = PENDING.remove(getIntent().getIntExtra(KEY_PARAMS, -1));
        if (params == null) {
            finish();
            return;
        }
        setContentView(buildContent());
        enterTime = SystemClock.elapsedRealtime();
        IDPNewsListener listener = listener();
        if (listener != null) {
            listener.onDPNewsDetailEnter(baseMap());
        }
    }

    @Override
    public void finish() {
        notifyExit();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        notifyExit();
        super.onDestroy();
    }

    private void notifyExit() {
        if (exited || params == null) {
            return;
        }
        exited = true;
        IDPNewsListener listener = listener();
        if (listener != null) {
            Map<String, Object> map = baseMap();
            map.put("stay_time", SystemClock.elapsedRealtime() - enterTime);
            listener.onDPNewsDetailExit(map);
        }
    }

    private IDPNewsListener listener() {
        return params.widgetParams == null ? null : params.widgetParams.mListener;
    }

    private Map<String, Object> baseMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("group_id", params.item.getGroupId());
        map.put("category_name", params.category);
        map.put("title", params.item.getTitle());
        map.put("content_type", params.item.isVideo() ? "video" : "text");
        if (params.related) {
            map.put("from_gid", params.fromGroupId);
        }
        return map;
    }

    private ScrollView buildContent() {
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);
        column.addView(text(params.item.getTitle(), 20, Color.parseColor("#FF222222")));
        column.addView(text(params.item.getSource(), 13, Color.parseColor("#FF999999")));
        String body = params.item.getRawJson() == null ? ""
                : params.item.getRawJson().optString("content", params.item.getRawJson().optString("abstract"));
        column.addView(text(body, 16, Color.parseColor("#FF333333")));
        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(Color.WHITE);
        scroll.addView(column);
        return scroll;
    }

    private TextView text(String value, int sp, int color) {
        TextView tv = new TextView(this);
        tv.setText(value);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setPadding(0, 0, 0, (int) (8 * getResources().getDisplayMetrics().density));
        return tv;
    }
}
