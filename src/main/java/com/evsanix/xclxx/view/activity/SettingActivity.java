package com.evsanix.xclxx.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.WebActivity;
import com.evsanix.ydlxx.R;

/** Settings: customer service and the agreement pages. */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        setOnClickListener(new int[]{R.id.back, R.id.kefu, R.id.xieyi, R.id.zhengce});
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.kefu) {
            startActivity(KeFuActivity.class);
        } else {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("title", id == R.id.xieyi ? "用户协议" : "隐私政策");
            intent.putExtra("ref", id == R.id.xieyi ? "https://agreement.example/xieyi/user_agreement.html" : "https://agreement.example/xieyi/privacy.html");
            startActivity(intent);
        }
    }
}
