package app.offline.download;

/**
 * 路径解析器
 */
public interface PathResolver {

    /**
     * 根据key获取文件名
     */
    public String toFileName(String key);

    /**
     * 根据文件名获取key
     *
     * Note: 实现使用 toFileName 时都需要同时实现 toKey
     */
    public String toKey(String fileName);

}
