package app.util;

/**
 * Stateless string helpers.
 */
public class StringUtil {

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null string are not.
     */
    public static boolean isEqual(String a, String b) {
        if (a == null) {
            return b == null;
        }
        // a is not null here, so a null b simply gives false.
        return a.equals(b);
    }
}
