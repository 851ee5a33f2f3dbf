/*
 * Forwards dislike-dialog events, delivered as numbered Bridge calls, to a
 * DislikeInteractionCallback. The three ids map to show, selection and cancel. A selection carries
 * an int id, a name string and an enforce flag in slots 0 to 2. Every call returns null, and with
 * a null callback every call does nothing at all.
 */
package com.bytedance.sdk.openadsdk.vc.s.s.s;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdDislike;

import valueset.ValueSetBuilder;

public class s_2 implements Bridge {


    private final TTAdDislike.DislikeInteractionCallback a;

    private ValueSet s;

    public s_2(TTAdDislike.DislikeInteractionCallback callback) {
        this.a = callback;
        s = ValueSetBuilder.EMPTY_VALUE_SET;
    }

    @Override
    public <T> T call(int methodId, ValueSet valueSet, Class<T> cls) {
        if (a == null) {
            return null;
        }

        switch (methodId) {
            case 244101:
                a.onShow();
                break;
            case 244102:
                // Slot order is fixed: id, then name, then enforce flag.
                int id = valueSet.intValue(0);
                String name = valueSet.objectValue(1, String.class);
                boolean enforce = valueSet.booleanValue(2);
                a.onSelected(id, name, enforce);
                break;
            case 244103:
                a.onCancel();
                break;

        }

        s(methodId, valueSet, cls);
        return null;
    }

    /**
     * Empty hook run after each call when a callback exists; subclasses may override it.
     */
    protected void s(int methodId, ValueSet valueSet, Class cls) {

    }

    @Override
    public ValueSet values() {
        return s;
    }
}
