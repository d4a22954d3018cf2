package download.core;

/**
 * Turns a url into the address actually requested, once per run. Null means failure and stops the
 * task.
 */
public interface UrlResolver {
    /**
     * 解析URL
     *
     * @param url 需要解析的url
     * @return 解析后的url, 为null代表解析失败
     */
    String resolve(String url);
}
