/*
 * Plain holder for a name, a duration and a count, null or 0 until set, stored without checks.
 */
package app.live.model;

public class DurationInfo {
    private long duration;
    private String name;

    private int count;

    public long getDuration() {
        return duration;
    }

    public void setCount(int count) {
        this.count=count;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
