package events;

/** A video's comment count changed (a comment was published or deleted). */
public class CommentCountEvent extends queue.Event {

    public final long groupId;
    public final int count;

    public CommentCountEvent(long groupId, int count) {
        this.groupId = groupId;
        this.count = count;
    }
}
