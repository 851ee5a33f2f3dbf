package com.bytedance.sdk.dp.proguard.menu;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/** The draw page's "more" menu: share, copy link, report, dislike, my page, privacy settings. */
public class MoreDialog extends Dialog {

    public interface Listener {
        void onItemClick(String action);
    }

    private final Map<String, TextView> items = new LinkedHashMap<>();
    private Listener listener;

    private MoreDialog(Activity activity) {
        super(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        add(list, "share", "分享");
        add(list, "copy_link", "复制链接");
        add(list, "report", "举报");
        add(list, "dislike", "不感兴趣");
        add(list, "me", "我的");
        add(list, "privacy_setting", "隐私设置");
        setContentView(list);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public static MoreDialog create(Activity activity) {
        return new MoreDialog(activity);
    }

    private void add(LinearLayout list, final String action, String text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setPadding(48, 32, 48, 32);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(action);
                }
            }
        });
        items.put(action, item);
        list.addView(item);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void showItem(String action, boolean show) {
        items.get(action).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showShare(boolean show) {
        showItem("share", show);
    }

    public void showCopyLink(boolean show) {
        showItem("copy_link", show);
    }

    public void showDislike(boolean show) {
        showItem("dislike", show);
    }

    public void showMe(boolean show) {
        showItem("me", show);
    }
}
