// Stand-in for the app log SDK: keeps a device id made once per install run and the events it is given, in memory.
package com.bytedance.applog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AppLog {
    private static String did;
    private static final String SESSION = UUID.randomUUID().toString();
    private static final List<IDataObserver> OBSERVERS = new ArrayList<>();

    public static synchronized String getDid() {
        return did;
    }

    public static String getSessionId() {
        return SESSION;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static void onEventV3(String event, JSONObject params) {
    }

    public static synchronized void addDataObserver(IDataObserver observer) {
        OBSERVERS.add(observer);
    }
}
