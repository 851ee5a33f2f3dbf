package app.monitor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Chooses how to obtain a device id by comparing the upper-cased Build.MANUFACTURER with strings
 * from AdSettings.invoke, and by two system property checks. Some branches read the id
 * synchronously through a reader class and report it at the end of detectAndRun. Others hand over
 * to runVendorTask, which repeats the manufacturer tests on a new thread and lets a fetcher call
 * the callback itself. A manufacturer that matches nothing gets an immediate callback with null.
 */
public class VendorDetector {
    /**
     * Shared by every path; detectAndRun checks it for null, and each fetcher receives it as it
     * is.
     */
    private VendorDetector.ResultCallback callback;

    public VendorDetector(VendorDetector.ResultCallback callback) {
        this.callback = callback;
    }

    public void detectAndRun(final Context context) {
        String deviceId = null;
        // The first matching test wins, so branch order matters. The property checks in the last
        // branch run only when every earlier comparison failed.
        if (((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || ((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || ((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || ((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            runVendorTask(context);
            return;
        } else if (((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            // FileIdWriter reports through the callback itself, so this branch returns without the
            // final callback.
            new FileIdWriter(context).fetchId(callback);
            return;
        } else if (((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            // These readers return the id on the calling thread; the callback below reports it.
            deviceId = new ShellIdReader(context).readId();
        } else if (((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || ((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            runVendorTask(context);
            return;
        } else if (((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            deviceId = new PropIdReader(context).readId();
        } else if (((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            deviceId = new SettingsIdReader(context).readId();
        } else if (((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            deviceId = new SettingsIdReader(context).readId();
        } else if (((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || ((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || ((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || hasSystemPropertyValue() || ((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || hasOtherSystemPropertyValue()) {
            runVendorTask(context);
            return;
        }
        // The branches above that answer later, from their own task, have returned already.
        if (callback != null) {
            // Unmatched manufacturers reach this line with deviceId null, so the callback still
            // fires once for them.
            callback.onResult(deviceId);
        }
    }

    // Vendors whose id lookup blocks are handled on a background thread.
    private void runVendorTask(final Context context) {
        // Each call starts a fresh thread, so blocking fetchers such as
        // ServiceIdFetcher.bindAndFetch never hold up detectAndRun's caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The manufacturer is tested again here. A manufacturer routed here that ends
                    // on one of the early returns below never gets a callback.
                    if (((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
                        new CallbackReporterA(context).fetchId(callback);
                    } else if (((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
                        new ServiceIdFetcher(context).bindAndFetch(callback);
                    } else if (((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
                        new FallbackReporter(context).fetchId(callback);
                    } else if (((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
                        new FallbackReporter(context).fetchId(callback);
                    } else {
                        // These matches, and the property checks, return without calling the
                        // callback.
                        if (((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || ((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || hasSystemPropertyValue() || ((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
                            return;
                        }
                        if (hasOtherSystemPropertyValue()) {
                            return;
                        }
                        if (((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
                            return;
                        }
                        CallbackReporterB callbackReporterB;
                        if (((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
                            callbackReporterB = new CallbackReporterB(context);
                        } else if (((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
                            callbackReporterB = new CallbackReporterB(context);
                        } else {
                            return;
                        }
                        callbackReporterB.fetchId(callback);
                    }
                } catch (Throwable ignored) {
                    ;
                }
            }
        }).start();
    }

    /**
     * True only when the looked-up property is non-empty and equals the compared string, ignoring
     * case.
     */
    public boolean hasSystemPropertyValue() {
        String value = readSystemProperty((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{}));
        return !TextUtils.isEmpty(value) && value.equalsIgnoreCase((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{}));
    }

    /**
     * True when the looked-up property is non-empty and differs, ignoring case, from the compared
     * string.
     */
    public boolean hasOtherSystemPropertyValue() {
        String value = readSystemProperty((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{}));
        return !TextUtils.isEmpty(value) && !value.equalsIgnoreCase((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{}));
    }

    /**
     * Finds a class and a method taking two Strings by reflection, then calls the method with key
     * and a second string. A null key, or any exception during lookup or invocation, yields null.
     */
    private String readSystemProperty(String key) {
        if (key == null) {
            return null;
        } else {
            String result = null;

            try {
                Class clazz = Class.forName((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{}));
                Method method = clazz.getMethod((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{}), String.class, String.class);
                result = (String) method.invoke(clazz, key, (String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{}));
            } catch (Exception e) {
                ;
            }

            return result;
        }
    }

    /**
     * Receives the id, which may be null. The call comes either on a background thread or, for the
     * synchronous readers, on the thread that called detectAndRun.
     */
    public interface ResultCallback {
        void onResult(String result);
    }
}
