/*
 * Asks the server for a QR code image URL, shows the image with Glide, and lets the user save it
 * to the gallery. The loading dialog shown in onLoad is dismissed on success, on failure and on
 * error.
 */
package com.evsanix.xclxx.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import http.HttpCallback;
import http.HttpRequest;

import com.bumptech.glide.Glide;
import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.ydlxx.R;

import app.util.AppUtils;

public class WaiMaiActivity extends BaseActivity {

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * The save button gets its listener only after a non-empty url arrives, so the save action
     * cannot run before an image is requested.
     */
    protected void loadQrCode() {
        new HttpRequest(mContext, new HttpCallback() {
            // Copies the drawing cache into a new bitmap before turning the cache off, because
            // turning it off destroys the cached bitmap.
            private void saveQrCode(View v) {
                ImageView iv = findViewById(R.id.ewm);
                iv.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(iv.getDrawingCache());
                iv.setDrawingCacheEnabled(false);
                AppUtils.saveBitmapToGallery(mContext, bitmap).length();
                showSuccessToast("保存成功");
            }

            @Override
            public void onFailure() {
                AppUtils.dismissDialog();
            }

            @Override
            public void onError(ArrayMap<String, Object> err, Context context) {
                super.onError(err, context);
                AppUtils.dismissDialog();
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> successData) {
                // The key must be present and its value must be non-empty. Otherwise the image and
                // save button are left untouched.
                if (successData.containsKey("url") && !strempty(successData.get("url"))) {
                    Glide.with((Context) mContext).load(tostring(successData.get("url"))).into((ImageView) findViewById(R.id.ewm));
                    findViewById(R.id.save_ewm).setOnClickListener(this::saveQrCode);
                }
                AppUtils.dismissDialog();
            }
        }, "GET").request("https://api.example/api/v2/zhuan/mp", null);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        // The dialog is shown before the request so that every callback can dismiss it.
        AppUtils.showLoadingDialog(mContext);
        loadQrCode();
        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
    }

    @Override
    protected void onLoadContentView() {
        // The topheight spacer is set to the status-bar height so the content sits below the
        // transparent status bar.
        setContentView(R.layout.activity_waimai);
        setStatusBarFullTransparent(false);
        TextView tv = findViewById(R.id.topheight);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        params.height = getStatusBarHeight();
        tv.setLayoutParams(params);
    }

}
