/*
 * Stand-in for Pangle's "vf" ad loader: every request with a code id is filled with plain ads
 * (as many as asked for), an empty code id gets an error. The listeners have empty defaults, as
 * the callers implement none of them.
 */
package com.bykv.vk.openvk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adstub.PlainAd;

public class TTVfNative {
    public interface VfListListener {
        default void onError(int code, String message) {
        }

        default void onVfListLoad(List<TTVfObject> ads) {
        }
    }

    public interface NtExpressVfListener {
        default void onError(int code, String message) {
        }

        default void onNtExpressVnLoad(List<TTVfObject> ads) {
        }
    }

    public interface DrawVfListListener {
        default void onError(int code, String message) {
        }

        default void onDrawVfListLoad(List<TTVfObject> ads) {
        }
    }

    public interface RdVideoVfListener {
        default void onError(int code, String message) {
        }

        default void onRdVideoVrLoad(TTRdVideoObject ad) {
        }
    }

    public interface FullScreenVideoAdListener {
        default void onError(int code, String message) {
        }

        default void onFullVideoVsLoad(TTRdVideoObject ad) {
        }
    }

    private final Context context;

    TTVfNative(Context context) {
        this.context = context;
    }

    private boolean empty(VfSlot slot) {
        return slot == null || slot.getCodeId() == null || slot.getCodeId().isEmpty();
    }

    private List<TTVfObject> fill(VfSlot slot, String label) {
        List<TTVfObject> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
            ads.add(new TTVfObject(PlainAd.view(context, label, null)));
        }
        return ads;
    }

    public void loadVfList(VfSlot slot, VfListListener l) {
        PlainAd.post(() -> {
            if (empty(slot)) l.onError(40006, "code id is empty");
            else l.onVfListLoad(fill(slot, "信息流"));
        });
    }

    public void loadNtExpressVn(VfSlot slot, NtExpressVfListener l) {
        PlainAd.post(() -> {
            if (empty(slot)) l.onError(40006, "code id is empty");
            else l.onNtExpressVnLoad(fill(slot, "模板信息流"));
        });
    }

    public void loadExpressDrawVf(VfSlot slot, NtExpressVfListener l) {
        PlainAd.post(() -> {
            if (empty(slot)) l.onError(40006, "code id is empty");
            else l.onNtExpressVnLoad(fill(slot, "模板 Draw"));
        });
    }

    public void loadDrawVfList(VfSlot slot, DrawVfListListener l) {
        PlainAd.post(() -> {
            if (empty(slot)) l.onError(40006, "code id is empty");
            else l.onDrawVfListLoad(fill(slot, "Draw"));
        });
    }

    public void loadRdVideoVr(VfSlot slot, RdVideoVfListener l) {
        PlainAd.post(() -> {
            if (empty(slot)) l.onError(40006, "code id is empty");
            else l.onRdVideoVrLoad(new TTRdVideoObject(slot.getCodeId()));
        });
    }

    public void loadFullVideoVs(VfSlot slot, FullScreenVideoAdListener l) {
        PlainAd.post(() -> {
            if (empty(slot)) l.onError(40006, "code id is empty");
            else l.onFullVideoVsLoad(new TTRdVideoObject(slot.getCodeId()));
        });
    }
}
