/*
 * Holds process-wide SDK state in one lazily created instance: the Application, readiness and
 * debug flags, and pause and start timestamps. Static helpers such as getContext and getStartTime
 * read through getInstance, so every caller sees the same values; getContext returns null until
 * setApplication has been called.
 */
package app.redpacket.impl;

import android.app.Application;
import android.content.Context;

public class AdContext {

    /**
     * Takes a boxed Long, so passing null throws a NullPointerException when it is unboxed into
     * the primitive field.
     */
    public static void setStartTime(Long startTime) {
        AdContext.getInstance().startTime = startTime;
    }
    
    private AdContext() {}
    
    private boolean sdkReady = false;
    
    private boolean debugMode = false;

    /**
     * The instance is built when this nested class is first loaded, on the first getInstance call,
     * so no locking is needed.
     */
    static class Holder {
        private final static AdContext INSTANCE = new AdContext();
    }

    public static AdContext getInstance() {
        return Holder.INSTANCE;
    }

    private Application application;

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public static Context getContext(){
        return getInstance().getApplication();
    }

    private long pauseTime;

    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

    public long getPauseTime() {
        return this.pauseTime;
    }

    private long startTime;

    public static long getStartTime() {
        return AdContext.getInstance().startTime;
    }

    public void setSdkReady(boolean sdkReady) {
        this.sdkReady = sdkReady;
    }

    public boolean isSdkReady() {
        return sdkReady;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void onStateChanged(boolean background){}
}
