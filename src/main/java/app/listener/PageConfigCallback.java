/*
 * Puts a fetched page config on the page. When the page has a lifecycle object and the config is
 * non-null, it also copies the config into that lifecycle's page result.
 */
package app.listener;

import com.meltara.speech.experience.BaseVoiceActivity;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import http.ApiCallback;

/**
 * 页面配置表监听
 **/
public class PageConfigCallback extends ApiCallback {


    private final BaseVoiceActivity pageController;

    public PageConfigCallback(BaseVoiceActivity activity) {
        this.pageController = activity;
    }

    @Override
    public void onSuccess(Object o) {
        PageConfig result = (PageConfig) o;
        pageController.pageConfig = result;
        if (pageController.lifecycle != null && result != null) {
            pageController.lifecycle.pageResult.pageConfig = result;
        }
    }
}
