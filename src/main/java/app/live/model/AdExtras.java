/*
 * Holds an ad's title and subtitle as strings, both null until set. The remaining setters accept
 * retry, timing, error, action, tracking and priority values, but no getter returns them.
 */
package app.live.model;

public class AdExtras {
    private String title;
    private String subtitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setRetryCount(int retryCount) {}
    public void setDelayMillis(long delayMillis) {}
    public void setErrorCode(int errorCode) {}
    public void setErrorMessage(String errorMessage) {}

    public void setAction(String action) {}
    public void setTrackingTag(String trackingTag) {}

    public void setTimeoutMillis(long timeoutMillis) {}
    public void setPriority(int priority) {}
}
