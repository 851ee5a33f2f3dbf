package com.evsanix.xclxx.view;

import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;

import com.evsanix.ydlxx.R;

import app.util.AppUtils;
import http.HttpCallback;
import http.HttpRequest;
import login.InitTask;

/** Login with a phone number and the code the backend texts to it. */
public class PhoneLoginActivity extends BaseActivity {

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_phone);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        setText(R.id.name, title());
        setOnClickListener(new int[]{R.id.back, R.id.send_code, R.id.submit});
    }

    protected String title() {
        return "手机号登录";
    }

    private String phone() {
        return ((EditText) findViewById(R.id.phone)).getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.send_code) {
            if (phone().length() != 11) {
                showToast("请输入正确的手机号");
                return;
            }
            new HttpRequest(mContext, new HttpCallback() {
                @Override
                public void onSuccess(ArrayMap<String, Object> data) {
                    showToast("验证码已发送");
                }
            }).send("https://api.example/api/v2/auth/sms", "phone=" + phone());
        } else if (id == R.id.submit) {
            String code = ((EditText) findViewById(R.id.code)).getText().toString().trim();
            if (phone().length() != 11 || code.isEmpty()) {
                showToast("请输入手机号和验证码");
                return;
            }
            AppUtils.showLoadingDialog(mContext);
            submit(phone(), code);
        }
    }

    protected void submit(String phone, String code) {
        send("https://api.example/api/v2/auth/phone", "phone=" + phone + "&code=" + code + "&" + AppUtils.buildQueryString(mContext));
    }

    /** What the server's yes to the number and code does, before the user is reloaded and the screen closes. */
    protected void submitted(ArrayMap<String, Object> data) {
        InitTask.saveLogin(mContext, tostring(data.get("access_token")));
        showSuccessToast("登录成功");
    }

    /** Sends the number and code (the loading dialog is up): the reply ends the dialog, a yes the screen. */
    protected final void send(String url, String body) {
        new HttpRequest(mContext, new HttpCallback() {
            @Override
            public void onFinish() {
                AppUtils.dismissDialog();
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> data) {
                submitted(data);
                updateuser();
                finish();
            }
        }).send(url, body);
    }
}
