package com.bytedance.sdk.dp.proguard.draw;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.live.model.DrawItem;

/** The episodes of a mix under the draw page: tap one to play it; earlier and later pages load on demand. */
class MixListDialog extends Dialog {

    interface Listener {
        void onItemSelected(int position);

        void onLoadMore();

        void onRefresh();
    }

    private final List<Object> data = new ArrayList<>();
    private final LinearLayout list;
    private final TextView title;
    private final Button previous;
    private final Button more;
    private Listener listener;
    private int selected;
    private int total;

    MixListDialog(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(activity);
        root.addView(title);
        previous = new Button(activity);
        previous.setText("加载上一页");
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        root.addView(previous);
        ScrollView scroll = new ScrollView(activity);
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll);
        more = new Button(activity);
        more.setText("加载更多");
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        });
        root.addView(more);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    void setTitle(String text) {
        title.setText(text + (total > 0 ? " · 共" + total + "集" : ""));
    }

    void setTotal(int total) {
        this.total = total;
    }

    void setSelected(int position) {
        selected = position;
        render();
    }

    void setData(List<Object> items) {
        data.clear();
        data.addAll(items);
        render();
    }

    @SuppressWarnings("unchecked")
    void appendData(List items) {
        data.addAll(items);
        render();
    }

    @SuppressWarnings("unchecked")
    void insertData(int index, List items) {
        data.addAll(index, items);
        selected += items.size();
        render();
    }

    void setRefreshEnable(boolean enable) {
        previous.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    void setLoadEnable(boolean enable) {
        more.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    void setLoading(boolean loading) {
        more.setEnabled(!loading);
    }

    void setRefreshing(boolean refreshing) {
        previous.setEnabled(!refreshing);
    }

    private void render() {
        list.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            Object o = data.get(i);
            TextView item = new TextView(getContext());
            item.setText(o instanceof DrawItem ? ((DrawItem) o).getTitle() : "");
            item.setSelected(i == selected);
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = position;
                    render();
                    if (listener != null) {
                        listener.onItemSelected(position);
                    }
                }
            });
            list.addView(item);
        }
    }
}
