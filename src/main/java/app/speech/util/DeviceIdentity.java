package app.speech.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.meltara.speech.voicereadsdk.oaid.IGetter;
import com.meltara.speech.voicereadsdk.oaid.impl.OAIDFactory;

import java.util.ArrayList;
import java.util.List;

public class DeviceIdentity {
    /**
     * Both ids are volatile for the double-checked caching below.
     */
    public static volatile String oaid;
    public static volatile String deviceId;

    /**
     * 收集设备标识（IMEI），以逗号分隔
     */
    @SuppressLint("MissingPermission")
    public static String collectDeviceIds(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // IMEI
        StringBuilder stringBuilder = new StringBuilder();
        // Each lookup is tried independently, and failures such as a missing permission, a missing
        // method or an old API level are ignored.
        try {
            String deviceId = tm.getDeviceId();
            if (deviceId != null) {
                stringBuilder.append(deviceId);
            }
        } catch (Exception e) {
        }
        try {
            String imei1 = (String) tm.getClass().getMethod("getImei", int.class).invoke(tm, 0);
            // The containment check is a substring test, so an id that is a substring of one
            // already collected is also skipped.
            if (imei1 != null && !stringBuilder.toString().contains(imei1)) {
                stringBuilder.append(",").append(imei1);
            }
        } catch (Exception e) {
        }
        try {
            String imei2 = (String) tm.getClass().getMethod("getImei", int.class).invoke(tm, 1);
            if (imei2 != null && !stringBuilder.toString().contains(imei2)) {
                stringBuilder.append(",").append(imei2);
            }
        } catch (Exception e) {
        }
        TelephonyManager tm2 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // IMEI
        try {
            // This probes getDeviceId(int) with slots 1 and 2, whereas getImei uses slots 0 and 1.
            String imei1 = (String) tm2.getClass().getMethod("getDeviceId", int.class).invoke(tm2, 1);
            if (imei1 != null && !stringBuilder.toString().contains(imei1)) {
                stringBuilder.append(",").append(imei1);
            }
        } catch (Exception e) {
        }
        try {
            String imei2 = (String) tm2.getClass().getMethod("getDeviceId", int.class).invoke(tm2, 2);
            if (imei2 != null && !stringBuilder.toString().contains(imei2)) {
                stringBuilder.append(",").append(imei2);
            }
        } catch (Exception e) {
        }
        return stringBuilder.toString();
    }

    /**
     * 获取oaid
     *
     * @return oaid
     */
    public static String fetchOaid(Context context, ValueCallback<String> valueCallback) {
        boolean callbackUsed = false;
        // Double-checked locking, so that only one fetch starts. The oaid is assigned only when
        // the fetch completes, so callers arriving in the meantime also see null.
        if (DeviceIdentity.oaid == null) {
            synchronized (DeviceIdentity.class) {
                if (DeviceIdentity.oaid == null) {
                    callbackUsed = true;
                    // 获取oaid，并缓存在内存中
                    OAIDFactory.create(context).doGet(new IGetter() {
                        @Override
                        public void onOAIDGetComplete(String result) {
                            try {
                                if (!TextUtils.isEmpty(result)) {
                                    // 判断是否有读取存储权限
                                    boolean hasReadPermission = PermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                                    if (hasReadPermission) {
                                        // With storage access, the external and internal id lists
                                        // are merged. Files are rewritten only if the two sets
                                        // differ or the oaid is missing internally.
                                        List<String> externalDeviceList =  IdStorageUtils.splitByComma(IdStorageUtils.readExternalId());
                                        List<String> internalDeviceList = IdStorageUtils.splitByComma(IdStorageUtils.readInternalId(context));
                                        // Set equality is tested as same size plus containment, so
                                        // duplicates inside a list can mask differences.
                                        boolean equals = internalDeviceList.size() == externalDeviceList.size();
                                        if(equals){
                                            for(String device : internalDeviceList){
                                                if(!externalDeviceList.contains(device)){
                                                    equals = false;
                                                    break;
                                                }
                                            }
                                        }
                                        //设备列表不一样或者内部存储里面不包含oaid才写入文件
                                        if(!equals || !internalDeviceList.contains(result)){
                                            // 将oaid加入到list中，去重写入
                                            List<String> deviceList = new ArrayList<>(externalDeviceList);
                                            for (String device : internalDeviceList) {
                                                if (!deviceList.contains(device)) {
                                                    deviceList.add(device);
                                                }
                                            }
                                            if (!deviceList.contains(result)) {
                                                deviceList.add(result);
                                            }
                                            String join = IdStorageUtils.joinWithComma(deviceList);
                                            IdStorageUtils.saveId(context, join);
                                        }
                                    } else {
                                        List<String> deviceList = null;
                                        List<String> internal = IdStorageUtils.splitByComma(IdStorageUtils.readInternalId(context));
                                        deviceList = internal;
                                        // 如果内部存储没有oaid，写入
                                        if (!deviceList.contains(result)) {
                                            deviceList.add(result);
                                            String join = IdStorageUtils.joinWithComma(deviceList);
                                            IdStorageUtils.saveId(context, join);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The oaid is cached and the callback is invoked even if persisting it
                            // threw.
                            Log.i("MyLogger", "onOAIDGetComplete: " + result);
                            DeviceIdentity.oaid = result;
                            if (valueCallback != null) {
                                valueCallback.onReceiveValue(DeviceIdentity.oaid);
                            }
                        }

                        @Override
                        public void onOAIDGetError(Exception error) {
                            Log.i("MyLogger", "onOAIDGetError");
                            // On error, "" is cached, so later calls return immediately and never
                            // retry.
                            DeviceIdentity.oaid = "";
                            if (valueCallback != null) {
                                valueCallback.onReceiveValue(DeviceIdentity.oaid);
                            }
                        }
                    });
                }
            }
        }
        if (!callbackUsed && valueCallback != null) {
            valueCallback.onReceiveValue(DeviceIdentity.oaid);
        }
        return DeviceIdentity.oaid == null ? "" : DeviceIdentity.oaid;
    }

    public static String getCachedDeviceId(Context context) {
        // An empty id is treated as unset, so an empty uuid result is recomputed on every call.
        if (TextUtils.isEmpty(deviceId)) {
            synchronized (DeviceIdentity.class) {
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = DeviceUuidUtils.getDeviceUuid(context);
                }
            }
        }
        return deviceId;
    }

    public static boolean hasSimCard(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            int simCardState = telephonyManager.getSimState();
            // Only an absent SIM or an unknown SIM state counts as no card. Any lookup failure
            // also returns false.
            if (simCardState != TelephonyManager.SIM_STATE_UNKNOWN) {
                if (simCardState != TelephonyManager.SIM_STATE_ABSENT) {
                    return true;
                }
            }
        } catch (Throwable t) {
        }

        return false;
    }
}
