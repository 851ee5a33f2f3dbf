/*
 * Receives the retry-install response, stores it on the voice activity as retryInstallResult and
 * passes it to handleRetryInstall. The field is assigned before the handler runs.
 */
package app.listener;

import com.meltara.speech.experience.BaseVoiceActivity;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;

import http.ApiCallback;

public class RetryInstallPresenter extends ApiCallback {
    public final BaseVoiceActivity presenter;

    public RetryInstallPresenter(BaseVoiceActivity presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object data) {
        RetryInstallResult result = (RetryInstallResult) data;
        presenter.retryInstallResult = result;
        presenter.handleRetryInstall(result);
    }
}
