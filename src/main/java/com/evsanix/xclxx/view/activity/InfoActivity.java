/*
 * Shows the signed-in user's profile and the entry points for binding a phone number or a WeChat
 * account. onLoad fills the views from the cached AppConfig.userInfo when it exists. onResume
 * dismisses any loading dialog and calls updateuser each time the screen returns. setProFile fills
 * the avatar, id and nickname, and for each account already bound it marks the row as bound and
 * removes the row's click handler.
 */
package com.evsanix.xclxx.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.ydlxx.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.util.AppUtils;

import java.security.SecureRandom;

import config.AppConfig;

public class InfoActivity extends BaseActivity {

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bindphone:
                startActivity(new Intent(this, SettingPhoneActivity.class));
                break;
            case R.id.bindwx:
                // The loading dialog and the authorization request happen only when this install
                // check passes.
                if (AppUtils.isShareAppInstalled(mContext, false, "绑定失败，请先安装微信")) {
                    AppUtils.showLoadingDialog(mContext);
                    // nextInt(899999999) yields 0 to 899999998, so the suffix is always a
                    // nine-digit number from 100000000 to 999999998; the full state is kept in
                    // AppConfig.wxState and sent in the request.
                    AppConfig.wxState = "ydlxx240424_bind_" + (100000000 + new SecureRandom().nextInt(899999999));
                    SendAuth.Req request = new SendAuth.Req();
                    request.scope = "snsapi_userinfo";
                    request.state = AppConfig.wxState;
                    AppUtils.getWxApi(mContext).sendReq(request);
                }
                break;
        }
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        // Cached data fills the screen when present; with none, the layout's defaults stay until
        // setProFile gets data.
        ArrayMap<String, Object> userInfo = AppConfig.userInfo;
        if (userInfo != null) {
            setProFile(userInfo);
        }
        setOnClickListener(new int[]{R.id.back, R.id.bindphone, R.id.bindwx});
    }

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_info);
        setStatusBarFullTransparent(true);

        // 调整状态栏高度
        TextView textView = (TextView) findViewById(R.id.topheight);
        // 获取 TextView 的 LayoutParams
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        // 修改 height 属性
        layoutParams.height = getStatusBarHeight();
        // 应用修改后的 LayoutParams
        textView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses the loading dialog shown before the bind request once the user comes back to
        // this screen.
        AppUtils.dismissDialog();
        updateuser();
    }

    @Override
    protected void setProFile(ArrayMap<String, Object> json) {
        if (json == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.transform(new CircleCrop());
        // The avatar load is skipped while the activity is finishing or when the avatar string is
        // empty, which leaves the current image in place.
        if (!mActivity.isFinishing()) {
            String imageurl = tostring(json.get("avatar"));
            if (!strempty(imageurl)) {
                Glide.with(mContext).load(imageurl).apply(options).into((ImageView) findViewById(R.id.avatar));
            }
        }
        setText(R.id.uid, tostring(json.get("uuid")));
        setText(R.id.username, tostring(json.get("nickname")));
        TextView bindPhoneText = (TextView) findViewById(R.id.bindphone_text);
        // Only a value of 1 changes the row; nothing here resets it, so a later call with another
        // value leaves a bound row marked as bound.
        if (parseint(json.get("has_phone")) == 1) {
            bindPhoneText.setText("已绑定");
            bindPhoneText.setTextColor(getResources().getColor(R.color.tipcolor));
            findViewById(R.id.phone_right_arrow).setVisibility(View.GONE);
            // Removing the listener stops the bound row from reaching onClick.
            findViewById(R.id.bindphone).setOnClickListener(null);
        }
        TextView bindWxText = (TextView) findViewById(R.id.bindwx_text);
        if (parseint(json.get("has_wechat")) == 1) {
            bindWxText.setText("已绑定");
            bindWxText.setTextColor(getResources().getColor(R.color.tipcolor));
            findViewById(R.id.wx_right_arrow).setVisibility(View.GONE);
            findViewById(R.id.bindwx).setOnClickListener(null);
        }
    }
}
