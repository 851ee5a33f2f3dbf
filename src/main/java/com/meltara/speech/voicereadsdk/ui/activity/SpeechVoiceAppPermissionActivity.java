package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.experience.PermissionAdapter;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import app.listener.PermissionBackClickListener;
import app.listener.PermissionContinueClickListener;

/**
 * Lists the permissions the advertised app asks for, with a continue (download) button.
 */
public class SpeechVoiceAppPermissionActivity extends BaseVoiceActivity {

    public SingleAdDetailResult adDetail;
    public RecyclerView permissionList;
    public PermissionAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_app_permission);
        adDetail = getIntent().getParcelableExtra("data");
        permissionList = findViewById(R.id.xlx_voice_rv_permission);
        permissionList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PermissionAdapter(this, R.layout.xlx_voice_item_app_permission);
        permissionList.setAdapter(adapter);
        findViewById(R.id.xlx_voice_iv_back).setOnClickListener(new PermissionBackClickListener(this));
        findViewById(R.id.xlx_voice_tv_continue).setOnClickListener(new PermissionContinueClickListener(this));
    }
}
