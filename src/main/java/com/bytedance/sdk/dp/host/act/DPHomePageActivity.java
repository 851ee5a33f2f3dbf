package com.bytedance.sdk.dp.host.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.utils.InnerManager;

import java.util.Map;

import app.core.ResultListener;
import app.net.model.UserProfileResponse;
import app.social.UserProfileApi;

/** The user's own page from the draw menu: name and counts from the server's profile. */
public class DPHomePageActivity extends Activity {

    public static void start(Map<String, Object> commonParams, DPWidgetDrawParams drawParams) {
        Context context = InnerManager.getContext();
        Intent intent = new Intent(context, DPHomePageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView name = new TextView(this);
        root.addView(name);
        setContentView(root);
        UserProfileApi.fetchUserProfile(new ResultListener<UserProfileResponse>() {
            @Override
            public void onSuccess(final UserProfileResponse data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        name.setText(data.getNickname());
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg, @Nullable UserProfileResponse data) {
                util.ToastUtils.show(DPHomePageActivity.this, msg);
            }
        });
    }
}
