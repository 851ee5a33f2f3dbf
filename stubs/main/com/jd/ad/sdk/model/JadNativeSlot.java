/* Stand-in for the JD ad SDK's model.JadNativeSlot (one ad request: placement, size, type) (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.model;

public class JadNativeSlot {
    private final String placementId;
    private final float width;
    private final float height;
    private int adType;
    private float adImageWidth;
    private float adImageHeight;
    private String ak;
    private String sa;

    public JadNativeSlot(String placementId, float width, float height) {
        this.placementId = placementId;
        this.width = width;
        this.height = height;
    }

    public String getPlacementId() {
        return placementId;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdImageWidth(float w) {
        adImageWidth = w;
    }

    public void setAdImageHeight(float h) {
        adImageHeight = h;
    }

    public float getAdImageWidth() {
        return adImageWidth;
    }

    public float getAdImageHeight() {
        return adImageHeight;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public void setSa(String sa) {
        this.sa = sa;
    }
}
