package menu;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.proguard.menu.MenuActions;

/**
 * The author page's "more" menu at the bottom (the draw page's MoreDialog too): options 1-5 (share, copy link, report, dislike,
 * my page), block, unblock and privacy settings; each shows unless turned off before show().
 */
public class ActionMenu extends Dialog {

    private static final String[][] ACTIONS = {
            {"share", "分享"}, {"copy_link", "复制链接"}, {"report", "举报"}, {"dislike", "不感兴趣"},
            {"me", "我的"}, {"block", "拉黑"}, {"unblock", "取消拉黑"}, {"privacy_setting", "隐私设置"}};
    private final boolean[] shown = {true, true, true, true, true, true, true, true};
    private MenuActions.OnSelect listener;

    protected ActionMenu(Activity activity) {
        super(activity);
    }

    public static ActionMenu create(Activity activity) {
        return new ActionMenu(activity);
    }

    public void setItemListener(MenuActions.OnSelect listener) {
        this.listener = listener;
    }

    public void setOption1(boolean show) {
        shown[0] = show;
    }

    public void setOption2(boolean show) {
        shown[1] = show;
    }

    public void setOption3(boolean show) {
        shown[2] = show;
    }

    public void setOption4(boolean show) {
        shown[3] = show;
    }

    public void setOption5(boolean show) {
        shown[4] = show;
    }

    public void setShowBlock(boolean show) {
        shown[5] = show;
    }

    public void setShowUnblock(boolean show) {
        shown[6] = show;
    }

    @Override
    public void show() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < ACTIONS.length; i++) {
            if (!shown[i]) {
                continue;
            }
            final String action = ACTIONS[i][0];
            TextView item = new TextView(getContext());
            item.setText(ACTIONS[i][1]);
            item.setPadding(48, 32, 48, 32);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onAction(action);
                    }
                }
            });
            list.addView(item);
        }
        setContentView(list);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        super.show();
    }
}
