/*
 * Plain holder for a group with an int id, a name and a list of GroupItem entries, each of which
 * carries a label.
 */
package app.net.model;

import java.util.List;

public class GroupInfo {

    private int id;
    private String name;
    private List<GroupItem> items;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getItems.
     */
    public void setItems(List<GroupItem> items) {
        this.items = items;
    }

    public List<GroupItem> getItems() {
        return items;
    }

    public void setDuration(long duration) {

    }

    /**
     * Declared as a static nested class, so items can be created without a GroupInfo instance.
     */
    public static class GroupItem {

        private String label;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setSource(String source) {

        }

        public void setRemark(String remark) {

        }

    }

}
