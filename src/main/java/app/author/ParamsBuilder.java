/*
 * Holds the widget parameters for an author page and resolves shared settings from whichever
 * parameter object is present. Every getter checks the objects in a fixed order: draw params, then
 * grid params, then profile params. The first non-null object decides the result, even when the
 * field it returns is null. When none of them applies, a getter returns null or false.
 * ParamsBuilder instances come only from create().
 */
package app.author;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPDrawListener;

public class ParamsBuilder {

    private ParamsBuilder() {
    }

    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    /**
     * Defaults used when no setter is called: type 1 and enterFrom "others".
     */
    public int type = 1;
    public String enterFrom = "others";
    public DPWidgetDrawParams drawParams;
    public DPWidgetUserProfileParam profileParams;
    public DPWidgetGridParams gridParams;

    public ParamsBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public ParamsBuilder setDrawParams(DPWidgetDrawParams drawParams) {
        this.drawParams = drawParams;
        return this;
    }

    public ParamsBuilder setProfileParams(DPWidgetUserProfileParam profileParams) {
        this.profileParams = profileParams;
        return this;
    }

    public ParamsBuilder setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
        return this;
    }

    /**
     * The profile params are not consulted here. If drawParams is set, its ad code id is returned
     * even when it is null, and grid params are never reached.
     */
    public String getAdCodeId() {
        if (drawParams != null) {
            return drawParams.mAdCodeId;
        } else if (gridParams != null) {
            return gridParams.mDrawAdCodeId;
        }
        return null;
    }

    public String getNativeAdCodeId() {
        if (drawParams != null) {
            return drawParams.mNativeAdCodeId;
        } else if (gridParams != null) {
            return gridParams.mDrawNativeAdCodeId;
        }
        return null;
    }

    public IDPDrawListener getDrawListener() {
        if (drawParams != null) {
            return drawParams.mListener;
        } else if (gridParams != null) {
            return gridParams.mListener;
        } else if (profileParams != null) {
            return profileParams.mIDPDrawListener;
        }
        return null;
    }

    /**
     * Only draw params can hide the follow control. With grid or profile params alone, this
     * returns false.
     */
    public boolean isHideFollow() {
        if (drawParams != null) {
            return drawParams.mIsHideFollow;
        }
        return false;
    }

    /**
     * Like the ad code ids, the ad listener comes only from draw or grid params.
     */
    public IDPAdListener getAdListener() {
        if (drawParams != null) {
            return drawParams.mAdListener;
        } else if (gridParams != null) {
            return gridParams.mAdListener;
        }
        return null;
    }

    public String getScene() {
        if (drawParams != null) {
            return drawParams.mScene;
        } else if (gridParams != null) {
            return gridParams.mScene;
        } else if (profileParams != null) {
            return profileParams.mScene;
        }
        return null;
    }

    public boolean isDisableLuckView() {
        if (drawParams != null) {
            return drawParams.mDisableLuckView;
        } else if (gridParams != null) {
            return gridParams.mDisableLuckView;
        } else if (profileParams != null) {
            return profileParams.mDisableLuckView;
        }
        return false;
    }
}
