package model;

/** A cover of the author page's strip: the video it opens and its title. */
public class CoverItem {

    private final long groupId;
    private final long itemId;
    private final String title;

    public CoverItem(long groupId, long itemId, String title) {
        this.groupId = groupId;
        this.itemId = itemId;
        this.title = title;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }
}
