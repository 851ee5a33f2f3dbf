package com.bytedance.sdk.dp.proguard.draw;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.act.DPAuthor2Activity;

import app.author.ParamsBuilder;
import app.core.ResultListener;
import app.live.model.DrawItem;
import app.live.model.UserInfo;
import app.net.model.DiggResponse;
import app.net.model.FollowResponse;
import app.social.DiggApi;
import app.social.FeedParams;
import app.social.FollowApi;

/**
 * A video page: the video's title and author over it, and on the right the like, follow,
 * comment, share and more buttons. Like and follow go to the server; comment and more open the
 * draw page's comment list and menu; the author opens the author's page.
 */
public class DrawVideoHolder extends BaseDrawHolder<DrawItem> {

    private final DrawAdapter.LiveCallback callback;
    private final int from;
    private final String category;
    private final DPWidgetDrawParams drawParams;
    private TextView title;
    private TextView author;
    private TextView like;
    private TextView follow;
    private TextView comment;

    DrawVideoHolder(DrawAdapter.LiveCallback callback, int from, String category, DPWidgetDrawParams drawParams) {
        this.callback = callback;
        this.from = from;
        this.category = category;
        this.drawParams = drawParams;
    }

    @Override
    protected Object getLayoutId() {
        FrameLayout root = new FrameLayout(callback.getHostContext());
        root.setBackgroundColor(Color.BLACK);
        LinearLayout info = new LinearLayout(root.getContext());
        info.setOrientation(LinearLayout.VERTICAL);
        author = text(info, 0);
        title = text(info, 0);
        root.addView(info, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        LinearLayout bar = new LinearLayout(root.getContext());
        bar.setOrientation(LinearLayout.VERTICAL);
        follow = text(bar, R.id.ttdp_draw_item_follow);
        like = text(bar, 0);
        comment = text(bar, 0);
        TextView share = text(bar, R.id.ttdp_draw_item_share_icon);
        share.setText("分享");
        TextView more = text(bar, 0);
        more.setText("更多");
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        View.OnClickListener menu = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClickMore(v, data);
            }
        };
        share.setOnClickListener(menu);
        more.setOnClickListener(menu);
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like();
            }
        });
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follow();
            }
        });
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClickComment(v, data);
            }
        });
        author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getUser() != null) {
                    DPAuthor2Activity.start(data, data.getUser(), category, drawParams == null ? "" : drawParams.mScene,
                            ParamsBuilder.create().setDrawParams(drawParams).setEnterFrom("click_pgc"), null);
                }
            }
        });
        return root;
    }

    private TextView text(LinearLayout parent, int id) {
        TextView view = new TextView(parent.getContext());
        if (id != 0) {
            view.setId(id);
        }
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 16, 24, 16);
        parent.addView(view);
        return view;
    }

    @Override
    protected void onBindData(boolean first, DrawItem item, int position, @NonNull View view) {
        title.setText(item.getTitle());
        author.setText("@" + (item.getUser() != null ? item.getUser().getName() : item.getSource()));
        follow.setVisibility(drawParams != null && drawParams.mIsHideFollow ? View.GONE : View.VISIBLE);
        refresh();
    }

    private void refresh() {
        like.setText((data.isLiked() ? "已赞 " : "赞 ") + data.getDiggCount());
        comment.setText("评论 " + data.getCommentCount());
        follow.setText(data.getUser() != null && data.getUser().isFollowed() ? "已关注" : "关注");
    }

    /** Likes the video, or takes the like back; the count moves by one (the reply keeps none). */
    private void like() {
        final DrawItem item = data;
        final boolean liking = !item.isLiked();
        ResultListener<DiggResponse> listener = new ResultListener<DiggResponse>() {
            @Override
            public void onSuccess(DiggResponse response) {
                item.setLiked(liking);
                item.setDiggCount(item.getDiggCount() + (liking ? 1 : -1));
                show();
            }

            @Override
            public void onFailure(int code, String msg, @Nullable DiggResponse response) {
                util.ToastUtils.show(callback.getHostContext(), msg);
            }
        };
        if (liking) {
            DiggApi.digg(category, item.getGroupId(), listener);
        } else {
            DiggApi.unDigg(category, item.getGroupId(), listener);
        }
    }

    /** Follows the author, or unfollows; the other pages hear of it through a follow event. */
    private void follow() {
        final UserInfo user = data.getUser();
        if (user == null) {
            return;
        }
        final boolean following = !user.isFollowed();
        FeedParams params = FeedParams.create().setUserId(user.getUserId()).setFromGid(data.getGroupId())
                .setCategoryName(category).setSource(from);
        FollowApi.requestFollowAction(following, params, new ResultListener<FollowResponse>() {
            @Override
            public void onSuccess(FollowResponse response) {
                user.setFollowed(following);
                new events.FollowEvent(user.getUserId(), following).enqueue();
                show();
            }

            @Override
            public void onFailure(int code, String msg, @Nullable FollowResponse response) {
                util.ToastUtils.show(callback.getHostContext(), msg);
            }
        });
    }

    /** Replies come on a worker thread; the buttons are redrawn on the main thread. */
    private void show() {
        if (itemView != null) {
            itemView.post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    @Override
    public void updateCommentCount(long groupId, int count) {
        if (data != null && data.getGroupId() == groupId) {
            refresh();
        }
    }

    public DrawItem getVideo() {
        return data;
    }

    /** No interstitial is laid over a video page here. */
    public boolean isInterstitialShowing() {
        return false;
    }

    /** The video itself plays in the player plug-in, which is not here; the page has no play state. */
    public void setActive(boolean active) {
    }

    public void seekTo(long ms) {
    }
}
