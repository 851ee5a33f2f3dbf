package com.bytedance.sdk.dp.proguard.draw;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.host.core.base.NewsPageFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import app.api.ApiUrls;
import app.callback.StringCallback;
import app.core.ResultListener;
import app.http.HttpRequest;
import app.http.HttpResponse2;
import app.live.model.DrawItem;
import app.net.model.CommentResult;
import app.social.CommentRequest;
import app.social.ItemParser;
import app.request.HttpRequestFactory;

/**
 * A video's comment list over the draw page: the comments the server holds for the video, and a
 * box to publish one. Publishing updates the count and tells the draw page.
 */
public class DrawCommentFragment extends NewsPageFragment {

    public interface PageListener {
        void onOpen(NewsPageFragment page);

        void onClose(NewsPageFragment page);
    }

    public interface CommentListener {
        void onCommentAdd();

        void onCommentDelete();
    }

    private int count;
    private long groupId;
    private DrawItem video;
    private PageListener pageListener;
    private CommentListener commentListener;
    private TextView title;
    private LinearLayout list;

    public static DrawCommentFragment newInstance(boolean support, int count, int status, long groupId,
                                                  String category, Map<String, Object> commonParams) {
        DrawCommentFragment page = new DrawCommentFragment();
        page.count = count;
        page.groupId = groupId;
        return page;
    }

    public DrawCommentFragment setVideo(DrawItem video) {
        this.video = video;
        return this;
    }

    public DrawCommentFragment setFrom(int from) {
        return this;
    }

    public DrawCommentFragment setCategory(String category) {
        return this;
    }

    public DrawCommentFragment setScene(String scene) {
        return this;
    }

    public DrawCommentFragment setFromType(int fromType) {
        return this;
    }

    public DrawCommentFragment setDrawParams(DPWidgetDrawParams params) {
        return this;
    }

    public DrawCommentFragment setPageListener(PageListener listener) {
        this.pageListener = listener;
        return this;
    }

    public DrawCommentFragment setCommentListener(CommentListener listener) {
        this.commentListener = listener;
        return this;
    }

    @Override
    protected Object getLayoutId() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout head = new LinearLayout(getContext());
        title = new TextView(getContext());
        head.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button close = new Button(getContext());
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        head.addView(close);
        root.addView(head);
        ScrollView scroll = new ScrollView(getContext());
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout input = new LinearLayout(getContext());
        final EditText text = new EditText(getContext());
        text.setHint("留下你的精彩评论吧");
        input.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish(text);
            }
        });
        input.addView(send);
        root.addView(input);
        return root;
    }

    @Override
    protected void loadData() {
        showCount();
        if (pageListener != null) {
            pageListener.onOpen(this);
        }
        Map<String, String> params = ItemParser.buildCommonParams(null);
        params.put("group_id", String.valueOf(groupId));
        HttpRequestFactory.getInstance().newRequest(ApiUrls.getCommentListUrl()).addParams(params)
                .execute(new StringCallback<String>() {
                    @Override
                    public void onResponse(HttpRequest request, HttpResponse2<String> response) {
                        try {
                            JSONArray data = new JSONObject(response.body).optJSONArray("data");
                            for (int i = 0; data != null && i < data.length(); i++) {
                                addComment(data.getJSONObject(i).optString("comment_text"));
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    private void showCount() {
        title.setText(count + "条评论");
    }

    private void addComment(final String text) {
        if (list == null || getHostActivity() == null) {
            return;
        }
        getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView item = new TextView(getContext());
                item.setText(text);
                item.setPadding(24, 12, 24, 12);
                list.addView(item);
            }
        });
    }

    private void publish(final EditText text) {
        final String content = text.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        CommentRequest.publish(groupId, content, new ResultListener<CommentResult>() {
            @Override
            public void onSuccess(CommentResult data) {
                count++;
                addComment(content);
                if (getHostActivity() != null) {
                    getHostActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            text.setText("");
                            showCount();
                        }
                    });
                }
                if (commentListener != null) {
                    commentListener.onCommentAdd();
                }
                new events.CommentCountEvent(groupId, count).enqueue();
            }

            @Override
            public void onFailure(int code, String msg, @Nullable CommentResult data) {
                util.ToastUtils.show(getContext(), msg);
            }
        });
    }

    /** Back closes the list first. */
    public boolean handleBack() {
        if (isAlive()) {
            close();
            return true;
        }
        return false;
    }

    private void close() {
        if (supportFragment != null && supportFragment.getFragmentManager() != null) {
            supportFragment.getFragmentManager().beginTransaction().remove(supportFragment).commitAllowingStateLoss();
        } else if (appFragment != null && appFragment.getFragmentManager() != null) {
            appFragment.getFragmentManager().beginTransaction().remove(appFragment).commitAllowingStateLoss();
        }
        if (pageListener != null) {
            pageListener.onClose(this);
        }
    }
}
