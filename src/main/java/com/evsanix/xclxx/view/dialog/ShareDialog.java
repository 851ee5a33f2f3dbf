/*
 * Runs as an activity laid out as a share sheet. On load it wires four buttons and requests share
 * data, storing the title, description, link and image URL, then fetches the image with Glide into
 * shareBitmap. Both share buttons do nothing until that bitmap has arrived. After that, they show
 * a loading dialog and send one WeChat webpage message whose scene chooses a chat or the timeline.
 * The loading dialog closes in onResume when the user returns, and back presses are ignored, so
 * only the close button finishes the screen.
 */
package com.evsanix.xclxx.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.ArrayMap;
import android.view.View;

import http.HttpCallback;
import http.HttpRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.ydlxx.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import app.util.AppUtils;
import config.AppConfig;

public class ShareDialog extends BaseActivity{

    private Bitmap shareBitmap;
    private String refUrl = "";
    private String title = "";
    private String desc = "";
    private String imgUrl = "";

    /**
     * The fields keep their empty defaults until the reply arrives, so a copy before then copies
     * empty text.
     */
    private void loadShareInfo(){
        new HttpRequest(mContext, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> res) {
                title = tostring(res.get("title"));
                desc = tostring(res.get("desc"));
                refUrl = tostring(res.get("ref"));
                imgUrl = tostring(res.get("img_url"));
                // Glide.with throws for a destroyed activity, so the image is requested only while
                // the activity is not finishing.
                if (!mActivity.isFinishing()){
                    Glide.with((Context) mContext).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            shareBitmap = resource;
                        }
                    });
                }
            }
        },"GET").request("https://api.example/api/v2/app/share",null);
    }

    private void shareToWechat(View view){
        if (!AppUtils.isShareAppInstalled(mContext,false,"分享失败，请先安装微信"))
            return;
        // The installed-app check runs first and shows its own message. Without the thumbnail, a
        // tap is ignored with no feedback, so taps before the image loads do nothing.
        if (shareBitmap != null){
            AppUtils.showLoadingDialog(mContext);
            sendWebpage(0);
        }
    }

    private void shareToMoments(View view){
        if (!AppUtils.isShareAppInstalled(mContext,false,"分享失败，请先安装微信"))
            return;
        if (shareBitmap != null){
            AppUtils.showLoadingDialog(mContext);
            sendWebpage(1);
        }
    }

    /**
     * The title and link are joined with no separator between them.
     */
    private void copyLink(View v){
        AppUtils.copyToClipboard(mContext,title + refUrl);
    }

    private void closeOnChannel(View view){
        finish();
    }

    /**
     * Scene 0 sends to a chat session and 1 to the timeline, matching the SDK's session and
     * timeline constants. The thumbnail is compressed from shareBitmap, which both callers check
     * is not null.
     */
    private void sendWebpage(int scene){
        AppConfig.wxState = "ydlxx240424_share";
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = refUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = AppUtils.compressBitmap(shareBitmap,false);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based transaction string gives each request its own id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        AppUtils.getWxApi(this).sendReq(req);
    }

    /**
     * Left empty, so the back key cannot dismiss the sheet.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        // Only the presence of the zhuli extra matters, not its value; it switches the title text
        // and reveals the extra description.
        if (getIntent().hasExtra("zhuli")){
            setText(com.kwad.sdk.R.id.title,"邀请好友助力");
            findViewById(R.id.zhuli_desc).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.wechat).setOnClickListener(this::shareToWechat);
        findViewById(R.id.pyq).setOnClickListener(this::shareToMoments);
        findViewById(R.id.lianjie).setOnClickListener(this::copyLink);
        findViewById(R.id.channel).setOnClickListener(this::closeOnChannel);
        loadShareInfo();
    }

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.dialog_share);
        setStatusBarFullTransparent(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the user comes back from the share app and closes the loading dialog that the
        // share buttons opened.
        AppUtils.dismissDialog();
    }
}
