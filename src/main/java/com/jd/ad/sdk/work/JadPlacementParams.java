/*
 * Holds ad placement settings. A Builder collects them with defaults, build copies them into a new
 * params object, and the Parcelable methods carry them through a Parcel. The Builder path copies
 * every field except type, which stays 0 until setType is called, while the parcel form transfers
 * type too. writeToParcel and the Parcel constructor must keep the same field order and types.
 */
package com.jd.ad.sdk.work;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 代码位参数.
 */
public class JadPlacementParams implements Parcelable {

    /**
     * 代码位ID
     */
    public String placementId;
    /**
     * 宽度
     */
    public float width;
    /**
     * 高度
     */
    public float height;
    /**
     * SDK是否处理deeplink
     */
    public boolean isSupportDeepLink = true;
    /**
     * 类型
     */
    public int type;

    /**
     * 开屏广告展示时长
     */
    public int skipTime;

    /**
     * 隐藏关闭按钮 默认不隐藏
     */
    public boolean hideClose;

    /**
     * 开屏广告容忍时间 单位：秒
     * 默认3.5秒
     */
    public float tolerateTime;

    public float getHeight() {
        return height;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getSkipTime() {
        return skipTime;
    }
    public float getTolerateTime() {
        return tolerateTime;
    }
    public int getType() {
        return type;
    }

    public float getWidth() {
        return width;
    }

    public boolean isHideClose() {
        return hideClose;
    }

    public boolean isSupportDeepLink() {
        return isSupportDeepLink;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "JadPlacementParams{"
                + "placementId='" + placementId + '\''
                + ", width=" + width
                + ", height=" + height
                + ", isSupportDeepLink=" + isSupportDeepLink
                + ", type=" + type
                + ", skipTime=" + skipTime
                + ", hideClose=" + hideClose
                + ", tolerateTime=" + tolerateTime
                + '}';
    }

    /**
     * Copies the builder's values; type has no Builder field, so it is left at 0 here and has to
     * be set with setType afterward.
     */
    public JadPlacementParams(Builder builder) {
        placementId = builder.placementId;
        width = builder.width;
        height = builder.height;
        isSupportDeepLink = builder.isSupportDeepLink;
        skipTime = builder.skipTime;
        hideClose = builder.hideClose;
        tolerateTime = builder.tolerateTime;
    }
    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order in the Parcel constructor; adding or reordering a
        // field on only one side shifts every later read.
        dest.writeString(this.placementId);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
        // Booleans are written as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isSupportDeepLink ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeInt(this.skipTime);
        dest.writeByte(this.hideClose ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.tolerateTime);
    }

    public JadPlacementParams(Parcel in) {
        this.placementId = in.readString();
        this.width = in.readFloat();
        this.height = in.readFloat();
        this.isSupportDeepLink = in.readByte() != 0;
        this.type = in.readInt();
        this.skipTime = in.readInt();
        this.hideClose = in.readByte() != 0;
        this.tolerateTime = in.readFloat();
    }

    /**
     * Required by Parcelable to rebuild single instances and typed arrays from a parcel.
     */
    public static final Creator<JadPlacementParams> CREATOR = new Creator<JadPlacementParams>() {
        @Override
        public JadPlacementParams createFromParcel(Parcel source) {
            return new JadPlacementParams(source);
        }

        @Override
        public JadPlacementParams[] newArray(int size) {
            return new JadPlacementParams[size];
        }
    };

    public static class Builder {
        public String placementId;
        public float width;
        public float height;
        public boolean isSupportDeepLink = true;
        public int skipTime;
        public boolean hideClose;
        /**
         * Default that is kept when setTolerateTime is never called or rejects its argument.
         */
        public float tolerateTime = 3.5f;

        /**
         * 设置开屏广告容忍时间 单位：秒
         * @param tolerateTime 0~30秒可设置， 默认（即不设置或者超过限定值时）按照3.5秒
         */
        public Builder setTolerateTime(float tolerateTime) {
            // Only values strictly between 0 and 30 are accepted. For example, 5 replaces the
            // default, while 0, -1, 30 or 45 are ignored and the previous value (3.5 unless
            // already changed) remains. NaN also fails both comparisons.
            if (tolerateTime > 0 && tolerateTime < 30) {
                this.tolerateTime = tolerateTime;
            }
            return this;
        }

        /**
         * 设置代码位ID.
         *
         * @param placementId 代码位ID
         * @return Builder
         */
        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        /**
         * 设置代码位要求的宽高
         *
         * @param width 代码位要求的宽度
         * @param height 代码位要求的高度
         * @return Builder
         */
        public Builder setSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * 设置是否需要支持SDK处理deeplink.
         *
         * @param isSupportDeepLink SDK是否处理deeplink
         */
        public Builder setSupportDeepLink(boolean isSupportDeepLink) {
            this.isSupportDeepLink = isSupportDeepLink;
            return this;
        }


        /**
         * 设置开屏广告展示时长
         */
        public Builder setSkipTime(int skipTime) {

            // Stored as given; unlike tolerateTime, no range check is applied.
            this.skipTime = skipTime;
            return this;
        }

        /**
         * 隐藏关闭按钮 默认不隐藏
         */
        public Builder setCloseHide(boolean hideClose) {
            this.hideClose = hideClose;
            return this;
        }

        public JadPlacementParams build() {
            // Each call builds a new instance from the Builder's current state, so one Builder can
            // produce several params.
            return new JadPlacementParams(this);
        }
    }
}
