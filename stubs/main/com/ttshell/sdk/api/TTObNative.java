/*
 * Stand-in for the "ttshell" (obfuscated-name Pangle) ad loader: every request with a code id is
 * filled with plain ad views (as many as asked for), an empty code id gets an error. The
 * listeners have empty defaults, as the callers implement none of them.
 */
package com.ttshell.sdk.api;

import android.content.Context;
import android.view.View;

import com.ttshell.sdk.api.model.TTObSlot;

import java.util.ArrayList;
import java.util.List;

import adstub.PlainAd;

public class TTObNative {
    public interface FeedObListener {
        default void onError(int code, String message) {
        }

        default void onFeedObLoad(List<View> ads) {
        }
    }

    public interface NativeExpressObListener {
        default void onError(int code, String message) {
        }

        default void onNativeExpressObLoad(List<View> ads) {
        }
    }

    public interface RewardVideoObListener {
        default void onError(int code, String message) {
        }

        default void onRewardVideoObLoad(View ad) {
        }
    }

    private final Context context;

    public TTObNative(Context context) {
        this.context = context;
    }

    private List<View> fill(TTObSlot slot, String label) {
        List<View> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.getObCount()); i++) ads.add(PlainAd.view(context, label, null));
        return ads;
    }

    private static boolean empty(TTObSlot slot) {
        return slot == null || slot.getCodeId() == null || slot.getCodeId().isEmpty();
    }

    public void loadFeedOb(TTObSlot slot, FeedObListener l) {
        PlainAd.post(() -> {
            if (empty(slot)) l.onError(40006, "code id is empty");
            else l.onFeedObLoad(fill(slot, "信息流"));
        });
    }

    public void loadNativeExpressOb(TTObSlot slot, NativeExpressObListener l) {
        PlainAd.post(() -> {
            if (empty(slot)) l.onError(40006, "code id is empty");
            else l.onNativeExpressObLoad(fill(slot, "模板信息流"));
        });
    }

    public void loadExpressDrawFeedOb(TTObSlot slot, NativeExpressObListener l) {
        PlainAd.post(() -> {
            if (empty(slot)) l.onError(40006, "code id is empty");
            else l.onNativeExpressObLoad(fill(slot, "模板 Draw"));
        });
    }

    public void loadRewardVideoOb(TTObSlot slot, RewardVideoObListener l) {
        PlainAd.post(() -> {
            if (empty(slot)) l.onError(40006, "code id is empty");
            else l.onRewardVideoObLoad(PlainAd.view(context, "激励视频", null));
        });
    }
}
