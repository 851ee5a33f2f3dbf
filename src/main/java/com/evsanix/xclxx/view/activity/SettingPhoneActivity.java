package com.evsanix.xclxx.view.activity;

import android.util.ArrayMap;

import com.evsanix.xclxx.view.PhoneLoginActivity;

import app.util.AppUtils;
import http.HttpCallback;
import http.HttpRequest;

/** Binds a phone number to the logged-in account, with the code the backend texts to it. */
public class SettingPhoneActivity extends PhoneLoginActivity {

    @Override
    protected String title() {
        return "绑定手机号";
    }

    @Override
    protected void submit(String phone, String code) {
        new HttpRequest(mContext, new HttpCallback() {
            @Override
            public void onFinish() {
                AppUtils.dismissDialog();
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> data) {
                showSuccessToast("绑定成功");
                updateuser();
                finish();
            }
        }).send("https://api.example/api/v2/member/phone", "phone=" + phone + "&code=" + code);
    }
}
