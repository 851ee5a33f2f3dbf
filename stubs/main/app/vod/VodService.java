/*
 * Stand-in for the video-on-demand player plug-in's service (not served by any registry): the
 * content requests only send its version. DPSdk.init registers it in ServiceManager, as the plug-in would.
 */
package app.vod;

public class VodService {

    public String getVodVersion() {
        return "";
    }
}
