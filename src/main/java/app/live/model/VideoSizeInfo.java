/*
 * Holds a video's URL, width, height, total size and position, each set and read on its own with
 * no checks. The numbers start at 0 and the URL at null until set.
 */
package app.live.model;

public class VideoSizeInfo {
    private long position;
    private String url;
    private int width;
    private int height;
    private long totalSize;

    public long getPosition() {
        return position;
    }

    public void setWidth(int width) {
        this.width=width;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void onPositionChanged(long position) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setHeight(int height) {
        this.height=height;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getTotalSize() {
        return totalSize;
    }

}
