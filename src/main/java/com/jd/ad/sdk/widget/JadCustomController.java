/*
 * Media-side hook for controlling which device data the SDK may use; subclasses override getters,
 * while the base returns a null IMEI and location and an empty OAID, and allows location and
 * phone-state use.
 */
package com.jd.ad.sdk.widget;

import android.support.annotation.Nullable;

import com.jd.ad.sdk.JadLocation;

/**
 * SDK方提供，为媒体方提供一个在代码中控制SDK的入口。
 * <p>
 * 比如，是否允许SDK读取设备的定位信息、设备的imei等。
 */
public abstract class JadCustomController {

    /**
     * 由媒体方提供的设备IMEI
     */
    public String getDevImei() {
        return null;
    }

    /**
     * 获取位置信息（经纬度）
     */
    @Nullable
    public JadLocation getJadLocation() {
        return null;
    }

    /**
     * 是否允许SDK主动使用地理位置信息
     */
    public boolean isCanUseLocation() {
        return true;
    }

    /**
     * 由媒体方提供的OAID
     */
    public String getOaid() {
        return "";
    }

    /**
     * 是否允许SDK读取电话状态
     */
    public boolean isCanUsePhoneState() {
        return true;
    }


    /**
     * 开发者没有配置的默认配置
     */
    public static class Default extends JadCustomController {

        public Default() {

        }

        public static Default getInstance() {
            return InstanceHolder.instance;
        }

        public static class InstanceHolder {

            /**
             * Created when InstanceHolder is initialized; the field is public and not final, so
             * other code can reassign the shared default.
             */
            public static Default instance = new Default();
        }
    }
}
