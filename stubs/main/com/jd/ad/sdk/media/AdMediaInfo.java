/* Stand-in for the JD ad SDK's media.AdMediaInfo (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.media;

public class AdMediaInfo {
    private final String ak;
    private final String sa;

    public AdMediaInfo(String ak, String sa) {
        this.ak = ak;
        this.sa = sa;
    }

    public String getAk() {
        return ak;
    }

    public String getSa() {
        return sa;
    }
}
