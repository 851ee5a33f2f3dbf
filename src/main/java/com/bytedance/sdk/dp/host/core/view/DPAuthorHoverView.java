package com.bytedance.sdk.dp.host.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.live.model.UserInfo;
import util.FollowUtils;

/**
 * The author page's title bar: back, the author's name (shown once the header scrolled away),
 * and, hovering over the list, the works count with follow and more buttons.
 */
public class DPAuthorHoverView extends LinearLayout {

    public interface Listener {
        void onBackClick(View view);

        void onFollowClick(View view);

        void onMoreClick(View view);
    }

    private final TextView back;
    private final TextView title;
    private final TextView works;
    private final TextView follow;
    private final TextView more;
    private Listener listener;

    public DPAuthorHoverView(Context context) {
        this(context, null);
    }

    public DPAuthorHoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        back = add("返回");
        title = add("");
        works = add("");
        follow = add("+关注");
        more = add("更多");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick(v);
                }
            }
        });
        follow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFollowClick(v);
                }
            }
        });
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick(v);
                }
            }
        });
    }

    private TextView add(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.parseColor("#FF222222"));
        view.setPadding(16, 16, 16, 16);
        addView(view);
        return view;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTitleVisible(boolean visible) {
        title.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setHoverVisible(boolean visible) {
        works.setVisibility(visible ? VISIBLE : GONE);
        follow.setVisibility(visible && follow.getTag() == null ? VISIBLE : GONE);
        more.setVisibility(visible ? VISIBLE : GONE);
    }

    public int getTitleHeight() {
        return getHeight();
    }

    public void setWorksCount(int count) {
        works.setText("作品 " + count);
    }

    /** The author's name and follow state; hideFollow keeps the follow button away. */
    public void bindAuthor(UserInfo author, boolean hideFollow) {
        title.setText(author == null ? "" : author.getName());
        follow.setText(FollowUtils.isFollowed(author) ? "已关注" : "+关注");
        follow.setTag(hideFollow ? Boolean.TRUE : null);
        if (hideFollow) {
            follow.setVisibility(GONE);
        }
    }
}
