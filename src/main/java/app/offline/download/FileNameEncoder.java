/*
 * Converts between cache keys and file names with UTF-8 URL encoding, where toFileName and toKey
 * simply delegate to encode and decode. Decoding an encoded name gives back the original key.
 */
package app.offline.download;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 把链接(key)编码为可用作文件名的字符串, 并能从文件名还原出链接.
 * 使用 UTF-8 的 URL 编码: '/', ':', '?' 等字符都会被转义, 所以文件名不含路径分隔符.
 */
public class FileNameEncoder implements PathResolver {

    private static final String CHARSET = "UTF-8";

    /**
     * 编码链接为文件名
     */
    public String encode(String url) {
        try {
            // Spaces become '+' and other reserved characters become %XX escapes, e.g. "a b/c"
            // encodes to "a+b%2Fc".
            return URLEncoder.encode(url, CHARSET);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 总是可用
            throw new IllegalStateException(e);
        }
    }

    /**
     * 由文件名解码出链接
     */
    public String decode(String fileName) {
        try {
            // Any '+' turns back into a space, and a malformed '%' escape makes URLDecoder throw
            // IllegalArgumentException, which is not caught here.
            return URLDecoder.decode(fileName, CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toFileName(String key) {
        return encode(key);
    }

    @Override
    public String toKey(String fileName) {
        return decode(fileName);
    }
}
