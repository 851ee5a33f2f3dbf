package com.bytedance.sdk.dp.host.core.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bytedance.sdk.dp.utils.InnerManager;

import settings.AppSettings;

/** The privacy setting of the feeds: personal recommendation on (mode 0) or off (mode 1). */
public class DPPrivacySettingActivity extends Activity {

    public static void start(String category, String scene) {
        Context context = InnerManager.getContext();
        Intent intent = new Intent(context, DPPrivacySettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheckBox box = new CheckBox(this);
        box.setText("个性化推荐");
        box.setChecked(AppSettings.getInstance().getPrivacyMode() == 0);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.getInstance().setPrivacyMode(isChecked ? 0 : 1);
            }
        });
        setContentView(box);
    }
}
