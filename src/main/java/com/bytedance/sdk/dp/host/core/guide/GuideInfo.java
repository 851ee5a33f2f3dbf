package com.bytedance.sdk.dp.host.core.guide;

/** Where a guide points: the screen location and size of a view. */
public final class GuideInfo {

    private GuideInfo() {
    }

    public static final class Target {
        int[] location = new int[2];
        int[] size = new int[2];

        public static Target create() {
            return new Target();
        }

        public Target location(int[] location) {
            this.location = location;
            return this;
        }

        public Target size(int[] size) {
            this.size = size;
            return this;
        }
    }
}
