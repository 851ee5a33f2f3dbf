package com.evsanix.xclxx.view.activity;

import android.util.ArrayMap;

import com.evsanix.xclxx.view.PhoneLoginActivity;

/** Binds a phone number to the logged-in account, with the code the backend texts to it. */
public class SettingPhoneActivity extends PhoneLoginActivity {

    @Override
    protected String title() {
        return "绑定手机号";
    }

    @Override
    protected void submit(String phone, String code) {
        send("https://api.example/api/v2/member/phone", "phone=" + phone + "&code=" + code);
    }

    @Override
    protected void submitted(ArrayMap<String, Object> data) {
        showSuccessToast("绑定成功");
    }
}
