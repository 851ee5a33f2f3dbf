package helper;

import app.live.model.DrawItem;
import util.CategoryUtils;

/** Item and category rules of the feeds. */
public final class ItemHelper {

    private ItemHelper() {
    }

    /** Special lists carry no ads. */
    public static boolean isAdFreeCategory(String category) {
        return CategoryUtils.isSpecialCategory(category);
    }

    public static boolean isFollowed(DrawItem item) {
        return item != null && item.getUser() != null && item.getUser().isFollowed();
    }
}
