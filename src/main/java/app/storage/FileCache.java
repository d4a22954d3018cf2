package app.storage;

/**
 * 文件缓存区接口
 */
public interface FileCache {

    /**
     * 最大缓存容量
     */
    public final long MAX_CACHE_BYTES = 100 * 1024 * 1024L; //100MB

    /**
     * 空文件集，表示还无任何文件
     */
    public final String[] NO_FILES = new String[0];

    /**
     * 判断某文件是否已经被缓存
     *
     * @param fileId 某文件的唯一标识
     * @return 已被缓存，值为 true，否则值为 false
     */
    boolean isCached(String fileId);

    /**
     * 判断某版本的文件是否已经被缓存
     *
     * @param fileId  某文件的唯一标识
     * @param version 某版本的文件
     * @return 某版本的文件已被缓存，值为 true，否则值为 false
     */
    boolean isCachedVersion(String fileId, String version);

    /**
     * 列出缓存区根目录下的所有文件
     *
     * @return 缓存区根目录下的所有文件
     */
    String[] listFiles();

    /**
     * 获取缓存区的根目录
     *
     * @return 缓存区根目录的路径
     */
    String getRoot();

    /**
     * 获取某文件的完整路径
     *
     * @param fileId 某文件的唯一标识
     * @return 文件的完整路径
     */
    String getPath(String fileId);

    /**
     * 提供临时文件目录的完整路径
     *
     * @return 临时文件目录的完整路径
     */
    String getTempDirectory();

    /**
     * 删除某文件
     *
     * @param fileId 某文件的唯一标识
     * @return 删除成功，值为 true，否则值为 false
     */
    boolean delete(String fileId);

    /**
     * 列出子目录下的所有文件
     *
     * @param folderId 子目录的唯一标识
     * @return 指定子目录下的所有文件
     */
    String[] listFilesIn(String folderId);

    /**
     * 读取某文件的文本
     *
     * @param fileId 某文件的唯一标识
     * @return 文件的文本内容
     */
    String readText(String fileId);

}
