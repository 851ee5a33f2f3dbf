package web;

import api.ApiManager;

/** The module's web landing page, on the voice server (the ad's data is handed to it by the page). */
public class UrlHelper {
    public static String getUrl() {
        return config.AppConfig.toServer(ApiManager.BASE_URL + "h5/landing");
    }
}
