/*
 * Plain holder for a count and a label, 0 and null until set, with no checks in the setters.
 */
package app.live.model;

public class PlayState {
    private int count;
    private String label;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
