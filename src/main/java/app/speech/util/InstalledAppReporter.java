package app.speech.util;

import android.content.Context;

import api.ApiManager;
import http.ApiCallback;
import http.ApiObserver;
import http.RequestBodyHelper;

import com.meltara.speech.voicereadsdk.bean.AppInfoBean;
import com.meltara.speech.voicereadsdk.bean.resp.CheckPackageName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Checks which of the server-supplied package names are installed on this device and reports them.
 */
public class InstalledAppReporter extends ApiCallback<CheckPackageName> {
    public final Context context;
    public final SdkHolder installChecker;

    public InstalledAppReporter(SdkHolder installChecker, Context context) {
        this.installChecker = installChecker;
        this.context = context;
    }

    @Override
    public void onSuccess(CheckPackageName data) {
        ArrayList<AppInfoBean> infos = new ArrayList<>();
        for (String s: data.getPackageList()) {
            boolean installed = PackageInstallUtils.isPackageInstalled(context, s);
            if (installed) {
                AppInfoBean appInfoBean = new AppInfoBean(s);
                infos.add(appInfoBean);
            }
        }
        // No request is made when none of the listed packages is installed.
        if (!infos.isEmpty()) {
            // 上报已安装的应用
            Map<String, Object> params = Collections.<String, Object>singletonMap("appInfos", infos);
            ApiManager.ApiSingleton.INSTANCE.service.reportAppInfos(RequestBodyHelper.build(params))
                    .subscribe(new ApiObserver<>());
        }
    }
}
