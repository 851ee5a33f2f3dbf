package util;

import android.text.TextUtils;

/**
 * Feed channels are "__all__" and plain category names; "__"-prefixed others (favourites, history,
 * author pages...) are special lists that carry no feed ads.
 */
public final class CategoryUtils {

    private CategoryUtils() {
    }

    public static boolean isSpecialCategory(String category) {
        return TextUtils.isEmpty(category) || category.startsWith("__") && !"__all__".equals(category);
    }
}
