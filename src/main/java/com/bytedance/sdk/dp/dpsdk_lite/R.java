package com.bytedance.sdk.dp.dpsdk_lite;

/**
 * The module's R, read as R.string.x, R.id.x... Its tables are the hand-kept top-level classes
 * R$string, R$id... beside it, so a nested class would clash with their binary names: each table
 * is reached through a static field of its type instead (the ints are static members, so no
 * instance is needed). Animations are not hand-kept: they come from the table aapt generates.
 */
public final class R {
    public static final com.evsanix.ydlxx.R.anim anim = null;
    public static final R$color color = null;
    public static final R$dimen dimen = null;
    public static final R$drawable drawable = null;
    public static final R$id id = null;
    public static final R$layout layout = null;
    public static final R$string string = null;
    public static final R$style style = null;

    private R() {
    }
}
