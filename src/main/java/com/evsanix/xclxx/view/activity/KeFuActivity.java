/*
 * Shows customer-service contact options fetched from the server. A loading dialog appears on load
 * and is dismissed when the contact request succeeds, fails or errors. Each contact row (QQ,
 * WeChat, email) becomes visible and clickable only when the response holds a non-empty value for
 * it. QQ opens a chat through a URL scheme, WeChat opens an enterprise customer-service chat
 * through the WeChat SDK, and email is copied to the clipboard.
 */
package com.evsanix.xclxx.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import http.HttpCallback;
import http.HttpRequest;

import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.ydlxx.R;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.util.AppUtils;

/**
 * 客服页
 */
public class KeFuActivity extends BaseActivity {

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_kefu);

        //状态栏透明
        setStatusBarFullTransparent(true);

        // Status bar spacer sized the same way as on the detail page; the parent here is a
        // LinearLayout, so the params cast is different.
        TextView topheight = (TextView) findViewById(R.id.topheight);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) topheight.getLayoutParams();
        params1.height = getStatusBarHeight();
        topheight.setLayoutParams(params1);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        AppUtils.showLoadingDialog(mContext);

        requestContactInfo();

        findViewById(R.id.back).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * 检查Intent是否可以被处理
     * 用于判断是否有应用可以处理指定的Intent
     * @param intent 要检查的Intent对象
     * @return boolean 如果有应用可以处理该Intent返回true，否则返回false
     */
    private boolean canHandleIntent(Intent intent) {
        // Flag 0 counts every matching activity, not only those that handle the default category.
        return !getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * 请求联系人信息
     * 从服务器获取客服的联系方式，包括QQ、微信和邮箱
     * 根据获取的联系方式动态显示相应的联系按钮
     */
    protected void requestContactInfo() {
        // GET request with no body; the button handlers are declared inside this callback and read
        // the same response map.
        new HttpRequest(mContext, new HttpCallback() {
            @Override
            public void onError() {
                AppUtils.dismissDialog();
            }

            @Override
            public void onFailure(ArrayMap<String, Object> errorData, Context mContext) {
                super.onFailure(errorData, mContext);
                AppUtils.dismissDialog();
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> respData) {
                // 检查QQ联系方式
                if (respData.containsKey("qq") && !strempty(respData.get("qq"))) {
                    setText(R.id.qq_text, respData.get("qq"));
                    findViewById(R.id.qq).setOnClickListener(v -> openQq(respData, v));
                    findViewById(R.id.qq).setVisibility(View.VISIBLE);
                }

                // 检查微信联系方式
                if (respData.containsKey("wechat_qr_appid") && !strempty(respData.get("wechat_qr_appid"))) {
                    findViewById(R.id.wx).setOnClickListener(v -> openWechat(respData, v));
                    findViewById(R.id.wx).setVisibility(View.VISIBLE);
                }

                // 检查邮箱联系方式
                if (respData.containsKey("email") && !strempty(respData.get("email"))) {
                    setText(R.id.yx_text, respData.get("email"));
                    findViewById(R.id.yx).setOnClickListener(v -> openEmail(respData, v));
                    findViewById(R.id.yx).setVisibility(View.VISIBLE);
                }

                AppUtils.dismissDialog();
            }

            /**
             * 打开QQ聊天
             * 使用QQ提供的URL Scheme跳转到指定QQ号的聊天页面
             * @param respData 包含QQ号的响应数据
             * @param v 点击的视图
             */
            private void openQq(ArrayMap respData, View v) {
                // Returns early unless AppUtils confirms that QQ is installed.
                if (!AppUtils.isShareAppInstalled(KeFuActivity.this.mContext, true, "跳转QQ客服失败，请先安装QQ")) {
                    return;
                }
                
                // The "qq" value is appended as the uin of a wpa chat link.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + respData.get("qq");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                
                // Checked as well, because the scheme can still lack a handler after the install
                // check passes.
                if (canHandleIntent(intent)) {
                    startActivity(intent);
                } else {
                    showToast("跳转QQ客服失败，请稍后重试！");
                }
            }

            /**
             * 打开微信客服聊天
             * 使用微信SDK提供的客服聊天功能跳转到微信客服
             * @param respData 包含微信客服信息的响应数据
             * @param v 点击的视图
             */
            private void openWechat(ArrayMap respData,View v){
                IWXAPI iwxapi = AppUtils.getWxApi(KeFuActivity.this.mContext);
                // The installed WeChat's supported API level is compared against a minimum; older
                // versions get a prompt to update instead.
                if (iwxapi.getWXAppSupportAPI() >= 671090490) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = tostring(respData.get("wechat_qr_appid")); // 企业ID
                    req.url = tostring(respData.get("wechat_qr_url"));
                    iwxapi.sendReq(req);
                } else {
                    showToast("当前微信版本不支持跳转微信客服，请更新微信版本");
                }
            }

            /**
             * 复制邮箱地址到剪贴板
             * @param respData 包含邮箱地址的响应数据
             * @param v 点击的视图
             */
            private void openEmail(ArrayMap respData,View v){
                // Only copies the address to the clipboard; no mail app is opened.
                AppUtils.copyToClipboard(KeFuActivity.this.mContext,tostring(respData.get("email")));
            }
        }, "GET").request("https://api.example/api/v2/app/contract", null);
    }
}
