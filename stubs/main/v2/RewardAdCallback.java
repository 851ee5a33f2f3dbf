// Stand-in for the reward SDK's ad helpers (rewarded-video load callback).
package v2;

import java.util.Map;

public interface RewardAdCallback {
    void onSuccess();

    void onShow(Map<String, Object> result);

    void onFail(int errCode, String errMsg);
}
