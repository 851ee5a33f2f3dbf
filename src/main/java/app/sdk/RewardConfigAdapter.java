/*
 * Exposes values from an app RewardConfig through the methods of f_2. Each method falls back to
 * false or null when the config, or for the video values its video config, is missing. The init
 * listener built here first records the init result with RedPackageSDK and then hands it to the
 * app's own listener.
 */
package app.sdk;

import android.util.Log;

import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.bytedance.pangrowthsdk.luckycat.api.RedPackageSDK;
import com.bytedance.sdk.dp.DPSdkConfig;

/**
 * 需要SDK方
 */
public class RewardConfigAdapter implements com.bytedance.pangrowth.dpsdk.f_2 {

    private RewardConfig config;

    public RewardConfigAdapter(RewardConfig config) {
        this.config = config;
    }

    @Override
    public String b() {
        // Depends only on a_2.b applied to the ContextHolder context; the stored config is not
        // consulted.
        return com.bytedance.pangrowth.reward.utils.a_2.b(ContextHolder.INSTANCE.getContext());
    }

    @Override
    public boolean c() {
        if (config == null) {
            return false;
        }
        return config.isDebug();
    }

    @Override
    public DPSdkConfig.InitListener d() {
        Log.d("adapter", "dpsdk initListener start");
        if (config != null && config.getVideoConfig() != null) {
            Log.d("adapter", "dpsdk initListener end");
            // The video config is read again when init completes, so the app listener present at
            // that moment is notified; the SDK's own success flag is always set first.
            return new DPSdkConfig.InitListener() {
                @Override
                public void onInitComplete(boolean result) {
                    Log.d("adapter", "dpsdk初始化结果：" + result);
                    RedPackageSDK.setInnerDpInitSuccess(result);
                    if (config != null) {
                        DPSdkConfig.InitListener listener = config.getVideoConfig().getInitListener();
                        if (listener != null) {
                            listener.onInitComplete(result);
                        }
                    }
                }
            };
        } else {
            return null;
        }
    }

    @Override
    public String e() {
        if (config != null && config.getVideoConfig() != null) {
            return config.getVideoConfig().getConfigName();
        } else {
            return null;
        }
    }
}
