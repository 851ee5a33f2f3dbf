/*
 * Acts as an uncaught-exception handler that uploads a report to a server when a crash's message
 * mentions the SDK package, then passes the exception on to defaultHandler. The report text is
 * laid out like a printed stack trace: the exception and its frames, then each cause in the chain
 * with its own frames. App, resource and user identifiers come from the SDK ad manager's config
 * and ad slot. Each identifier falls back to an empty string when its source is missing.
 */
package animation;

import android.support.annotation.NonNull;

import com.meltara.speech.voicereadsdk.bean.req.UploadErrorData;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import api.AdApi;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

    /**
     * Captured when the reporter is constructed, not when a crash happens, so it holds whichever
     * default handler existed before this object was made.
     */
    public Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        //筛选SKd的报错
        String message = e.getLocalizedMessage();
        // Only the localized message is checked, not the stack frames, so an SDK crash whose
        // message lacks the package name is passed on without being reported.
        boolean skdCrash = message != null && message.contains("com.meltara.speech.voicereadsdk");
        if (skdCrash) {
            StringBuilder stringBuilder = new StringBuilder(e.toString() + "\n");
            StackTraceElement[] stackTrace = e.getStackTrace();
            int length = stackTrace.length;

            int i;
            StackTraceElement traceElement;
            for (i = 0; i < length; ++i) {
                traceElement = stackTrace[i];
                stringBuilder.append("\tat " + traceElement + "\n");
            }

            // Follows getCause until it returns null; cause frames get a plain tab prefix, while
            // top-level frames get a tab plus "at".
            for (Throwable ourCause = e.getCause(); ourCause != null; ourCause = ourCause.getCause()) {
                stringBuilder.append("Caused by: ");
                stringBuilder.append(ourCause.toString());
                stringBuilder.append("\n");
                StackTraceElement[] causeTrace = ourCause.getStackTrace();
                int causeLength = causeTrace.length;

                for (i = 0; i < causeLength; ++i) {
                    traceElement = causeTrace[i];
                    stringBuilder.append("\t");
                    stringBuilder.append(traceElement);
                    stringBuilder.append("\n");
                }
            }
            String errorMsg = stringBuilder.toString();

            // Each field starts empty so that a report can still be sent when the config or the ad
            // slot is null.
            String appId = "";
            String resourceId = "";
            String userId = "";
            String mediaUserId = "";

            if (SpeechVoiceSdk.getAdManger().getVoiceConfig() != null) {
                appId = stringOrEmpty(SpeechVoiceSdk.getAdManger().getVoiceConfig().getAppId());
            }

            if (SpeechVoiceSdk.getAdManger().getAdSlot() != null) {
                resourceId = stringOrEmpty(SpeechVoiceSdk.getAdManger().getAdSlot().getResourceId());
                userId = stringOrEmpty(SpeechVoiceSdk.getAdManger().getAdSlot().getUserId());
                mediaUserId = stringOrEmpty(SpeechVoiceSdk.getAdManger().getAdSlot().getMediaUserId());
            }

            //上报到服务器
            AdApi.uploadError(new UploadErrorData("", appId, resourceId, userId, mediaUserId, errorMsg, 2));
        }

        //如果是SDK外部的信息则不做处理
        //交给原来注册的程序处理
        defaultHandler.uncaughtException(t, e);
    }

    /**
     * Maps null to an empty string; any other value, including an empty one, is returned as given.
     */
    public final String stringOrEmpty(String value) {
        if (value == null) return "";

        return value;
    }
}
