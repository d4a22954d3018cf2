package base.kit.gdx.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * @return 字符串为 null 或长度为 0 时为 true
     */
    public static boolean isEmpty(String str) {
        // A string of only spaces is not empty, because its length is not 0.
        return str == null || str.length() == 0;
    }
}
