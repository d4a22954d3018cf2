package download.core;

/**
 * 不解析
 */
public class IdentityUrlResolver implements UrlResolver {

    /**
     * @param url 需要解析的url
     * @return 解析后的url, 为null代表解析失败
     */
    @Override
    public String resolve(String url) {
        // Returns the url unchanged, so it never reports a failure with null.
        return url;
    }
}
