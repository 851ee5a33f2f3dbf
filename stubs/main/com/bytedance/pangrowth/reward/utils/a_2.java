// Stand-in for the reward SDK (Pangrowth)'s process-name helper.
package com.bytedance.pangrowth.reward.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class a_2 {
    public static String b(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }
}
