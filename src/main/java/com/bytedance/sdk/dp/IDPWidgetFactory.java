package com.bytedance.sdk.dp;

/** Builds the module's widgets. */
public interface IDPWidgetFactory {

    IDPWidget createNewsTabs(DPWidgetNewsParams params);

    interface Callback {
        void onSuccess(IDPElement element);

        void onError(int code, String msg);
    }

    interface IEnterListener {
        void onEnterResult(int code, String msg);
    }
}
