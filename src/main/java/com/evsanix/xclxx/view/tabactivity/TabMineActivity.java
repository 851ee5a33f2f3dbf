/*
 * Shows the user's account page: profile figures, avatar, a native feed ad, and a set of entries
 * that open other screens. onLoadContentView inflates the layout and sizes the status-bar spacer.
 * onLoad binds each entry's click listener to a private handler. onResume redraws from the shared
 * AppConfig.userInfo map. Most handlers read the shared AppConfig.isLogin flag at click time and
 * send a logged-out user to WxLoginActivity instead of the target; the customer-service and
 * settings entries skip that check. The ad is created lazily once the user is logged in and
 * released in onDestroy.
 */
package com.evsanix.xclxx.view.tabactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.WebActivity;
import com.evsanix.xclxx.view.WxLoginActivity;
import com.evsanix.xclxx.view.activity.DetailActivity;
import com.evsanix.xclxx.view.activity.InfoActivity;
import com.evsanix.xclxx.view.activity.SettingActivity;
import com.evsanix.xclxx.view.activity.TiXianNewActivity;
import com.evsanix.xclxx.view.dialog.QianDaoDialog;
import com.qq.e.R;

import ads.NativeFeedAd;

import config.AppConfig;

public class TabMineActivity extends BaseActivity {
    /**
     * Null until loadAd first runs. onLoad and onResume only call loadAd while this is null, so
     * those two paths create the ad once, and onDestroy releases it only when it was set.
     */
    private NativeFeedAd adHelper;

    /**
     * When logged in, opens TiXianNewActivity with act "jinbi"; openRedPacketWithdraw opens the
     * same screen with "hongbao", so the act extra is what tells the two entries apart.
     */
    private void openWithdrawCoins(View view) {
        if (AppConfig.isLogin) {
            Intent i = new Intent(mContext, TiXianNewActivity.class);
            i.putExtra("act", "jinbi");
            startActivity(i);
        } else {
            startActivity(WxLoginActivity.class);
        }
    }

    /**
     * The target class is chosen at click time and started through the class-taking startActivity
     * overload this activity inherits.
     */
    private void openSignInDialog(View view) {
        startActivity(AppConfig.isLogin ? QianDaoDialog.class : WxLoginActivity.class);
    }

    /**
     * openUserInfo, openAvatarInfo and openUserIdInfo have the same body. They are bound to
     * user_info, avatar_r and user_id, so tapping any of those views leads to InfoActivity.
     */
    private void openUserInfo(View view) {
        startActivity(AppConfig.isLogin ? InfoActivity.class : WxLoginActivity.class);
    }

    private void openAvatarInfo(View view) {
        startActivity(AppConfig.isLogin ? InfoActivity.class : WxLoginActivity.class);
    }

    private void openUserIdInfo(View view) {
        startActivity(AppConfig.isLogin ? InfoActivity.class : WxLoginActivity.class);
    }

    private void openRedPacketWithdraw(View view) {
        if (AppConfig.isLogin) {
            Intent i = new Intent(mContext, TiXianNewActivity.class);
            i.putExtra("act", "hongbao");
            startActivity(i);
        } else {
            startActivity(WxLoginActivity.class);
        }
    }

    /**
     * Sends the same act "suipian" as openFragmentRecords, so the mysuipian and wodesuipian
     * entries reach the same DetailActivity screen.
     */
    private void openFragmentDetail(View view) {
        if (AppConfig.isLogin) {
            Intent intent = new Intent(mActivity, DetailActivity.class);
            intent.putExtra("act", "suipian");
            startActivity(intent);
        } else {
            startActivity(WxLoginActivity.class);
        }
    }

    /**
     * The DetailActivity handlers differ only in the act extra: "suipian", "jinbi", "hongbao" or
     * "yaoqing".
     */
    private void openCoinDetail(View view) {
        if (AppConfig.isLogin) {
            Intent intent = new Intent(mActivity, DetailActivity.class);
            intent.putExtra("act", "jinbi");
            startActivity(intent);
        } else {
            startActivity(WxLoginActivity.class);
        }
    }


    /**
     * Bound to the close view in onLoad. The listener set two lines later replaces it, so a tap
     * runs onCloseClick; both only finish the activity.
     */
    private void onBackClick(android.view.View view) {
        finish();
    }

    private void onCloseClick(android.view.View view) {
        finish();
    }

    private void openRedPacketDetail(View view) {
        if (AppConfig.isLogin) {
            Intent intent = new Intent(mActivity, DetailActivity.class);
            intent.putExtra("act","hongbao");
            startActivity(intent);
        } else {
            startActivity(WxLoginActivity.class);
        }
    }

    private void openFragmentRecords(View view) {
        if (AppConfig.isLogin) {
            Intent intent = new Intent(mActivity, DetailActivity.class);
            intent.putExtra("act", "suipian");
            startActivity(intent);
        } else {
            startActivity(WxLoginActivity.class);
        }
    }

    /**
     * Opens without a login check. The chat link's openid is the app name with the user's uuid
     * appended, for example "<app_name>" + "123" gives "<app_name>123". With no profile, only the
     * app name is sent. Nickname and avatar are URL encoded before being appended.
     */
    private void openCustomerService(View view) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("title", "在线客服");
        intent.putExtra("nogoback", "1");
        intent.putExtra("nopadding", "1");
        if (AppConfig.userInfo != null) {
            // A missing uuid, nickname or avatar appears as the text "null", since string
            // concatenation and String.valueOf both render null that way. Uri.encode stops
            // characters such as &, = or spaces in those values from splitting the query.
            intent.putExtra("ref", "https://chat.example/chat/pc?token=YOUR_CHAT_TOKEN&openid=" + getString(R.string.app_name) + AppConfig.userInfo.get("uuid") + "&nickName=" + Uri.encode(String.valueOf(AppConfig.userInfo.get("nickname"))) + "&avatar=" + Uri.encode(String.valueOf(AppConfig.userInfo.get("avatar"))));
        } else {
            intent.putExtra("ref", "https://chat.example/chat/pc?token=YOUR_CHAT_TOKEN&openid=" + getString(R.string.app_name));
        }
        startActivity(intent);
    }

    private void openInviteDetail(View view) {
        if (AppConfig.isLogin) {
            Intent intent = new Intent(mActivity, DetailActivity.class);
            intent.putExtra("act", "yaoqing");
            startActivity(intent);
        } else {
            startActivity(WxLoginActivity.class);
        }
    }

    private void openSettings(View view) {
        // Settings open whether or not the user is logged in.
        startActivity(SettingActivity.class);
    }

    public void loadAd(){
        // findViewById needs the fragment_mine layout from onLoadContentView to be in place; the
        // ad container must be a LinearLayout or the cast throws.
        adHelper = new NativeFeedAd(mActivity);
        adHelper.attachTo((LinearLayout) findViewById(com.evsanix.ydlxx.R.id.ad));
    }

    @Override
    public void onDestroy(){
        // A user who never logged in has no ad, which is why the null check is needed before
        // destroyAd.
        super.onDestroy();
        if(adHelper != null){
            adHelper.destroyAd();
        }
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        // This listener is replaced by the one set on the same view after the ad check.
        findViewById(com.evsanix.ydlxx.R.id.close).setOnClickListener((method) -> onBackClick(method));
        // A logged-out user gets no ad here. onResume repeats this check, so the ad appears after
        // the user returns from logging in.
        if (AppConfig.isLogin && adHelper == null) {
            loadAd();
        }
        findViewById(com.evsanix.ydlxx.R.id.close).setOnClickListener((method) -> onCloseClick(method));
        findViewById(com.evsanix.ydlxx.R.id.dangqianyue).setOnClickListener((method) -> openWithdrawCoins(method));
        findViewById(com.evsanix.ydlxx.R.id.qiandao_go).setOnClickListener((method) -> openSignInDialog(method));
        findViewById(com.evsanix.ydlxx.R.id.user_info).setOnClickListener((method) -> openUserInfo(method));
        findViewById(com.evsanix.ydlxx.R.id.avatar_r).setOnClickListener((method) -> openAvatarInfo(method));
        findViewById(com.evsanix.ydlxx.R.id.user_id).setOnClickListener((method) -> openUserIdInfo(method));
        findViewById(com.evsanix.ydlxx.R.id.mytixianquan).setOnClickListener((method) -> openRedPacketWithdraw(method));
        findViewById(com.evsanix.ydlxx.R.id.mysuipian).setOnClickListener((method) -> openFragmentDetail(method));
        findViewById(com.evsanix.ydlxx.R.id.jinbijilu).setOnClickListener((method) -> openCoinDetail(method));
        findViewById(com.evsanix.ydlxx.R.id.tixianquanmx).setOnClickListener((method) -> openRedPacketDetail(method));
        findViewById(com.evsanix.ydlxx.R.id.wodesuipian).setOnClickListener((method) -> openFragmentRecords(method));
        findViewById(com.evsanix.ydlxx.R.id.zaixiankefu).setOnClickListener((method) -> openCustomerService(method));
        findViewById(com.evsanix.ydlxx.R.id.wodeyaoqing).setOnClickListener((method) -> openInviteDetail(method));
        findViewById(com.evsanix.ydlxx.R.id.setting).setOnClickListener((method) -> openSettings(method));
    }

    @Override
    protected void onLoadContentView() {
        setContentView(com.evsanix.ydlxx.R.layout.fragment_mine);
        setStatusBarFullTransparent(false);
        // The topheight spacer takes the status bar's height, for example 72 px gives a 72 px
        // spacer, so the content starts below the status bar. Its parent must be a RelativeLayout
        // or the cast throws.
        TextView topheightView = (TextView) findViewById(com.evsanix.ydlxx.R.id.topheight);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) topheightView.getLayoutParams(); //取控件textView当前的布局参数
        linearParams.height = getStatusBarHeight();
        topheightView.setLayoutParams(linearParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so values changed on other screens are redrawn from
        // the cached AppConfig.userInfo before updateuser is called.
        setProFile(AppConfig.userInfo);
        updateuser();
        if (AppConfig.isLogin && adHelper == null) {
            loadAd();
        }
    }

    @Override
    protected void setProFile(ArrayMap<String, Object> profile) {
        if (profile != null) {
            setText(com.evsanix.ydlxx.R.id.money, profile.get("point"));
            setText(com.evsanix.ydlxx.R.id.tixianquan, profile.get("cash_balance"));
            setText(com.evsanix.ydlxx.R.id.suipian, profile.get("fragment"));
            setText(com.evsanix.ydlxx.R.id.uid, profile.get("uuid"));
            setText(com.evsanix.ydlxx.R.id.username, profile.get("nickname"));

            RequestOptions requestOptions = new RequestOptions();
            // CircleCrop crops the loaded avatar into a circle before it is placed in the avatar
            // view.
            requestOptions.transform(new CircleCrop());

            // An avatar value that strempty treats as empty falls back to def_avatar, the same
            // image shown when there is no profile.
            if (!strempty(profile.get("avatar"))) {
                Glide.with(mContext).load(tostring(profile.get("avatar"))).apply(requestOptions).into((ImageView) findViewById(com.evsanix.ydlxx.R.id.avatar));
            } else {
                ((ImageView) findViewById(com.evsanix.ydlxx.R.id.avatar)).setImageResource(com.evsanix.ydlxx.R.drawable.def_avatar);
            }
        } else {
            // The logged-out placeholders overwrite whatever figures the views still hold, so a
            // previous user's values are not left on screen.
            setText(com.evsanix.ydlxx.R.id.uid, "-");
            setText(com.evsanix.ydlxx.R.id.username, "未登录");
            setText(com.evsanix.ydlxx.R.id.money, "-");
            setText(com.evsanix.ydlxx.R.id.tixianquan, "-");
            setText(com.evsanix.ydlxx.R.id.suipian, "-");
            ((ImageView) findViewById(com.evsanix.ydlxx.R.id.avatar)).setImageResource(com.evsanix.ydlxx.R.drawable.def_avatar);
        }
    }
}
