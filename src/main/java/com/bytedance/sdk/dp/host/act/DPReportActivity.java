package com.bytedance.sdk.dp.host.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.utils.InnerManager;

import report.ReportFragment;
import report.ReportParams;

/** The report page of a video in its own screen. */
public class DPReportActivity extends FragmentActivity {

    private static ReportParams pending;

    public static void start(ReportParams params) {
        pending = params;
        Context context = InnerManager.getContext();
        Intent intent = new Intent(context, DPReportActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReportParams params = pending;
        pending = null;
        if (params == null) {
            finish();
            return;
        }
        FrameLayout frame = new FrameLayout(this);
        frame.setId(android.view.View.generateViewId());
        setContentView(frame);
        getSupportFragmentManager().beginTransaction()
                .replace(frame.getId(), ReportFragment.newInstance(true).setParams(params).getFragment())
                .commitAllowingStateLoss();
    }
}
