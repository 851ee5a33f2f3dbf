/*
 * Runs the login screen. A checkbox records agreement to the terms, and the login button refuses
 * to go on until it is ticked, showing a dialog instead. In that dialog, "ok" ticks the box and
 * clicks the button again. Login sends a SendAuth request whose random state is also stored in
 * AppConfig.wxState. onResume closes the screen with RESULT_OK once AppConfig.isLogin is set.
 * Phone login goes through InitTask, whose callback either opens PhoneLoginActivity or finishes
 * with RESULT_OK.
 */
package com.evsanix.xclxx.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanix.ydlxx.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.util.AppUtils;

import login.DialogCallback;
import login.InitTask;

import java.security.SecureRandom;

import config.AppConfig;

public class WxLoginActivity extends BaseActivity {

    /**
     * Overwritten in onLoad from AppConfig.agreedByDefault, and it decides whether the login
     * button proceeds.
     */
    private boolean agreed=true;

    private void onAgreeClicked(final AlertDialog alertDialog, final View view) {
        // agreed must be set before performClick, or the click would reach the check in onClick
        // and open this dialog again.
        agreed=true;
        ImageView gouxuan=findViewById(R.id.gouxuan);
        gouxuan.setImageResource(R.drawable.login_check_ok);
        findViewById(R.id.login_btn).performClick();
        alertDialog.dismiss();
    }

    private static void onCancelClicked(final AlertDialog alertDialog, final View view) {
        alertDialog.dismiss();
    }

    private void showAgreementDialog() {
        try {
            AlertDialog alertDialog = (new AlertDialog.Builder(mContext)).create();
            Window window = alertDialog.getWindow();
            // show() comes before window.setContentView so the custom layout replaces the content
            // that AlertDialog puts in place when it is first shown.
            alertDialog.show();
            window.setContentView(R.layout.dialog_xieyi_tip);
            window.findViewById(R.id.ok).setOnClickListener(v -> onAgreeClicked(alertDialog, v));
            window.findViewById(R.id.channel).setOnClickListener(v -> onCancelClicked(alertDialog, v));
            TextView msg = window.findViewById(R.id.msg);
            // A transparent highlight stops the tapped span from being tinted.
            msg.setHighlightColor(getResources().getColor(android.R.color.transparent));
            SpannableString spannableString = new SpannableString("\u5df2\u9605\u8bfb\u5e76\u540c\u610f\u300a\u7528\u6237\u534f\u8bae\u300b\u4ee5\u53ca\u300a\u9690\u79c1\u653f\u7b56\u300b\uff0c\u6211\u4eec\u5c06\u4e25\u683c\u4fdd\u62a4\u4f60\u7684\u4e2a\u4eba\u4fe1\u606f\u5b89\u5168\u3002");
            // Ends are exclusive, so characters 6 to 11 and 14 to 19 are colored; the clickable
            // spans below cover the same ranges.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4660F5")), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4660F5")), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(final @NonNull View view) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("title", "\u7528\u6237\u534f\u8bae");
                    intent.putExtra("ref", "https://agreement.example/xieyi/user_agreement.html");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(final TextPaint textPaint) {
                    textPaint.setColor(Color.parseColor("#4660F5"));
                    // ClickableSpan underlines by default; this keeps the text plain and colored.
                    textPaint.setUnderlineText(false);
                }
            }, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(final @NonNull View view) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("title", "\u9690\u79c1\u653f\u7b56");
                    intent.putExtra("ref", "https://agreement.example/xieyi/privacy.html");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(final TextPaint textPaint) {
                    textPaint.setColor(Color.parseColor("#4660F5"));
                    textPaint.setUnderlineText(false);
                }
            }, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msg.setText(spannableString);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
            msg.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {e.printStackTrace();}
    }

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_login_wx);
        setStatusBarFullTransparent(true);

        TextView tv=findViewById(R.id.topheight);
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) tv.getLayoutParams();
        // Sets the spacer to the status bar height, so that content starts below the transparent
        // status bar; its parent must be a RelativeLayout for the cast.
        layoutParams.height=getStatusBarHeight();
        tv.setLayoutParams(layoutParams);
    }

    @Override
    protected void onLoad(Bundle bundle) {
        agreed= AppConfig.agreedByDefault;
        ImageView gouxuan=findViewById(R.id.gouxuan);
        gouxuan.setImageResource(agreed?R.drawable.login_check_ok:R.drawable.login_check_no);

        // Passes a null callback and calls init(), unlike the phone login below, which calls
        // start() with a callback.
        new InitTask(mContext,null).init();

        setOnClickListener(new int[]{
                R.id.back,
                R.id.gouxuan,
                R.id.xieyi,
                R.id.zhengce,
                R.id.login_btn,
                R.id.phone_login,
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back -> finish();

            case R.id.gouxuan -> {
                agreed=!agreed;
                // Only gouxuan is routed here, so the clicked view is the checkbox image.
                ImageView iv= (ImageView) view;
                iv.setImageResource(agreed?R.drawable.login_check_ok:R.drawable.login_check_no);
            }

            case R.id.xieyi -> {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "\u7528\u6237\u534f\u8bae");
                intent.putExtra("ref", "https://agreement.example/xieyi/user_agreement.html");
                startActivity(intent);
            }

            case R.id.zhengce -> {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "\u9690\u79c1\u653f\u7b56");
                intent.putExtra("ref", "https://agreement.example/xieyi/privacy.html");
                startActivity(intent);
            }

            case R.id.login_btn -> {
                if (!agreed){
                    showAgreementDialog();
                    return;
                }

                // Stops here when isShareAppInstalled returns false, with the given message passed
                // to it.
                if (!AppUtils.isShareAppInstalled(mContext,false,"\u767b\u9646\u5931\u8d25\uff0c\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1"))
                    return;

                // The loading dialog stays up until onResume calls AppUtils.dismissDialog when the
                // user comes back to this screen.
                AppUtils.showLoadingDialog(mContext);
                // nextInt(899999999) gives 0 to 899999998, so the suffix runs from 100000000 to
                // 999999998 and always has nine digits. The state is also kept in
                // AppConfig.wxState.
                String wx_state = AppConfig.wxState = "ydlxx240424_login_" + (new SecureRandom().nextInt(899999999) + 100000000);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = wx_state;
                // The request asks for scope snsapi_userinfo and carries the state built above.
                AppUtils.getWxApi(mContext).sendReq(req);
            }

            case R.id.phone_login -> {
                new InitTask(mContext, new DialogCallback() {
                    @Override
                    public void onOtherLogin() {
                        startActivity(new Intent(mContext,PhoneLoginActivity.class));
                    }
                    @Override
                    public void onLoginSuccess() {
                        // updateuser runs before the result is set and the screen closes, so the
                        // caller sees the new user.
                        updateuser();
                        setResult(Activity.RESULT_OK,new Intent());
                        finish();
                    }
                }).start();

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the loading dialog opened by the login button, whether or not login went through.
        AppUtils.dismissDialog();

        if (AppConfig.isLogin){
            setResult(Activity.RESULT_OK,new Intent());
            finish();
        }
    }
}
