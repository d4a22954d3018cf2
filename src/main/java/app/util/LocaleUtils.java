package app.util;

import java.util.Locale;

/**
 * 语言区域工具
 */
public class LocaleUtils {

    /**
     * @return 设备当前的语言代码, 如 "zh", "en"
     */
    public static String getLanguage() {
        // The JVM default is read on each call, so a locale change shows up on the next call.
        return Locale.getDefault().getLanguage();
    }
}
