/*
 * Stand-in for the video-on-demand player plug-in's service (not served by any registry): the
 * content requests only send its version. The plug-in registers it in ServiceManager.
 */
package app.vod;

public class VodService {

    public String getVodVersion() {
        return "";
    }
}
