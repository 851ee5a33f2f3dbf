package itemview;

/**
 * Picks the row for a list entry; null leaves the entry out of the list.
 */
public interface ItemViewFactory {
    BaseItemView<?> createItemView(Object data);
}
