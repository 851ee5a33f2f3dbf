/*
 * Treats a string as empty only when null or zero-length.
 */
package app.util2;

@Deprecated
public final class StringUtils {

    public static boolean isEmpty(String s) {
        return s==null || s.length()==0;
    }
}
