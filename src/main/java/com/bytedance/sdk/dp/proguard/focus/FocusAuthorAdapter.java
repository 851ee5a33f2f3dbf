/*
 * A RecyclerView adapter that lists users as rows with an avatar, a name and a follow toggle, each
 * row sized to a width taken from the widget parameters. The constructor resolves that width and a
 * scene string once; createItemHolder applies the width, and bindItemHolder fills a row and wires
 * two clicks. The follow click flips the stored user state and the button at once, then asks
 * FollowManager to follow or unfollow. The row click opens the author page. setItems merges later
 * pages by dropping users already shown, and update(position) redraws one visible row's button
 * from the stored follow state through the RecyclerView captured on attach.
 */
package com.bytedance.sdk.dp.proguard.focus;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.act.DPAuthor2Activity;
import com.bytedance.sdk.dp.host.core.buhomepage.viewmodel.DPHomePageViewModel;
import com.bytedance.sdk.dp.host.core.view.DPCircleImage;
import com.bytedance.sdk.dp.proguard.image.ImageLoader;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import settings.SceneMapper;
import util.FollowUtils;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.author.ParamsBuilder;
import follow.FollowManager;
import app.live.model.UserInfo;

public class FocusAuthorAdapter extends BaseAdHolder<UserInfo> {

    private final DPWidgetUserProfileParam param;
    private final Map<String, Object> extras;
    /**
     * Zero means no width has been resolved, and createItemHolder then leaves the inflated
     * layout's width alone.
     */
    private int itemWidth = 0;
    /**
     * Set only in onAttachedToRecyclerView; update does nothing while it is null.
     */
    private RecyclerView recyclerView;
    /**
     * Cached by getScene and sent with every follow and unfollow request.
     */
    private String scene;

    public FocusAuthorAdapter(DPHomePageViewModel viewModel, DPWidgetUserProfileParam param, Map<String, Object> extras) {
        super(viewModel, DPWidgetUserProfileParam.PageType.PAGE_MY_FOLLOW);
        this.param = param;
        this.extras = extras;
        // Both calls read param, so they must run after it is assigned; getScene is called only to
        // fill the scene field, and its return value is not needed here.
        initItemWidth();
        getScene();
    }

    private void bindAvatar(AuthorViewHolder holder, String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            return;
        }
        ImageLoader.with(holder.itemView.getContext())
                .load(avatar)
                .tag("home_page")
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.ttdp_head)
                .centerCrop()
                .into(holder.avatar);
    }

    private void updateFollowButton(boolean isFollowing, TextView textView) {
        if (textView == null) {
            return;
        }
        if (isFollowing) {
            textView.setBackgroundResource(R.drawable.ttdp_shape_author2_follow_yes);
            textView.setText(R.string.ttdp_home_page_focused_text);
        } else {
            textView.setBackgroundResource(R.drawable.ttdp_shape_author2_follow);
            textView.setText(R.string.ttdp_home_page_focus_text);
        }
    }

    /**
     * The mapped source is looked up only while the cache is empty, and an empty mapping falls
     * back to the fixed name, so after the first call this returns the cached value.
     */
    private String getScene() {
        if (TextUtils.isEmpty(scene)) {
            scene = SceneMapper.getSource(param.mScene);
        }
        if (TextUtils.isEmpty(scene)) {
            scene = "hotsoon_video_detail_draw";
        }
        return scene;
    }

    /**
     * A width of 0 means full screen width in pixels; any other value is read as dp, so mWidth 360
     * becomes dp2px(360) pixels.
     */
    private void initItemWidth() {
        if (param.mWidth == 0) {
            itemWidth = ScreenUtils.getScreenWidth(InnerManager.getContext());
        } else {
            itemWidth = ScreenUtils.dp2px(param.mWidth);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ttdp_item_focus, parent, false);
        if (itemWidth > 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = itemWidth;
            } else {
                layoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            view.setLayoutParams(layoutParams);
        }
        return new AuthorViewHolder(view);
    }

    @Override
    protected void bindItemHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AuthorViewHolder authorHolder = (AuthorViewHolder) holder;
        final UserInfo userInfo = items.get(position);
        // A null entry is skipped and gets no new text or listeners.
        if (userInfo == null) {
            return;
        }
        final UserInfo user = userInfo;
        bindAvatar(authorHolder, user.getAvatarUrl());
        authorHolder.nameText.setText(user.getName());
        updateFollowButton(FollowUtils.isFollowed(user), authorHolder.followText);
        authorHolder.followText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The follow state is read when the click happens, not when the row was bound, so
                // a change made elsewhere since binding is respected.
                boolean isFollow = FollowUtils.isFollowed(user);
                // A true result from checkLogin ends the click with no change; the second argument
                // says whether this click would follow.
                if (FollowManager.getInstance().checkLogin(v.getContext(), !isFollow)) {
                    return;
                }
                // A click is ignored while FollowManager reports a request for this user as still
                // processing.
                if (FollowManager.getInstance().isProcessing(user.getUserId())) {
                    return;
                }
                if (!isFollow) {
                    // The user object and the button are changed before the request is sent, and
                    // saveAuthor stores the new state before the follow call.
                    user.setFollowed(true);
                    updateFollowButton(true, authorHolder.followText);
                    FollowManager.getInstance().saveAuthor(user);
                    FollowManager.getInstance().follow(0L, user.getUserId(), 25, scene, null);
                } else {
                    user.setFollowed(false);
                    updateFollowButton(false, authorHolder.followText);
                    FollowManager.getInstance().saveAuthor(user);
                    FollowManager.getInstance().cancelFollow(0L, user.getUserId(), 25, scene);
                }
            }
        });
        authorHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The item is looked up from the holder's current adapter position, not the
                // position it was bound with.
                UserInfo authorInfo = items.get(holder.getAdapterPosition());
                if (authorInfo == null || authorInfo.isCancelled()) {
                    // A missing or cancelled account shows a toast and opens no page.
                    ToastUtils.show(v.getContext(), "该账号由于注销等原因，已失效");
                    return;
                }
                // The scene is resolved again here with the same fallback as getScene, instead of
                // using the cached field.
                String authorScene = SceneMapper.getSource(param.mScene);
                if (TextUtils.isEmpty(authorScene)) {
                    authorScene = "hotsoon_video_detail_draw";
                }

                ParamsBuilder profileParams = ParamsBuilder.create()
                        .setProfileParams(param)
                        .setType(3)
                        .setEnterFrom("click_homepage");
                DPAuthor2Activity.start(null, authorInfo, authorScene, param.mScene, profileParams, extras);
            }
        });
    }

    @Override
    public void setItems(List<UserInfo> data) {
        // The first page is handed to the base class as is, with no filtering of nulls or repeated
        // ids.
        if (items.isEmpty()) {
            super.setItems(data);
            return;
        }
        if (data == null || data.isEmpty()) {
            return;
        }
        // drop users that are already shown, keeping the order of the new page
        LinkedHashMap<String, UserInfo> map = new LinkedHashMap<>();
        int size = data.size();
        for (int i = 0; i <= size - 1; i++) {
            UserInfo userInfo = data.get(i);
            if (userInfo == null) {
                continue;
            }
            map.put(userInfo.getUserId(), userInfo);
        }
        Set<String> keySet = map.keySet();
        int size2 = items.size();
        for (int i = 0; i <= size2 - 1; i++) {
            UserInfo userInfo = items.get(i);
            if (userInfo == null) {
                continue;
            }
            if (keySet.contains(userInfo.getUserId())) {
                map.remove(userInfo.getUserId());
            }
        }

        List<UserInfo> finalData = new ArrayList<>();
        Set<Map.Entry<String, UserInfo>> entries = map.entrySet();
        for (Map.Entry<String, UserInfo> entry : entries) {
            finalData.add(entry.getValue());
        }
        super.setItems(finalData);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Redraws only the follow button, for a row that is currently laid out.
     */
    public void update(int position) {
        if (recyclerView == null) {
            return;
        }
        try {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            // findViewHolderForAdapterPosition gives null for rows that are not on screen, and the
            // instanceof test also rejects that case.
            if (!(viewHolder instanceof AuthorViewHolder)) {
                return;
            }
            AuthorViewHolder schemaViewHolder = (AuthorViewHolder) viewHolder;
            boolean isFollow = FollowUtils.isFollowed(getItem(position));
            updateFollowButton(isFollow, schemaViewHolder.followText);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Looks up the avatar, name and follow views once per inflated row, so binding does not search
     * the view tree again.
     */
    private static class AuthorViewHolder extends RecyclerView.ViewHolder {

        private final DPCircleImage avatar;
        private final TextView nameText;
        private final TextView followText;

        public AuthorViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.ttdp_user_avatar);
            nameText = itemView.findViewById(R.id.ttdp_user_name);
            followText = itemView.findViewById(R.id.ttdp_user_follow_text);
        }
    }
}
