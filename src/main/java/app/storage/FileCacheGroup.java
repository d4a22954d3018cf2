/*
 * Keeps an ordered list of caches: first returns the earliest added or null when empty, and
 * findByName returns the first cache whose temp directory equals the given path exactly, or null.
 */
package app.storage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件缓存组，包含多个文件缓存区
 */
public class FileCacheGroup {

    /**
     * 多个文件缓存区的集合
     */
    private List<FileCache> caches;

    /**
     * 构造文件缓存组实例
     */
    public FileCacheGroup() {
        caches = new ArrayList<>();
    }

    /**
     * 添加新的文件缓存区到聚合中
     *
     * @param fileCache 需要添加的文件缓存区
     */
    public void add(FileCache... fileCache) {
        // Appends in argument order; duplicates are kept.
        caches.addAll(Arrays.asList(fileCache));
    }

    /**
     * @return 缓存区聚合中的第一项
     */
    public FileCache first() {
        return caches != null && caches.size() > 0 ? caches.get(0) : null;
    }

    /**
     * @return 缓存区聚合
     */
    public List<FileCache> getAll() {
        // Returns the live list, so changes through it affect the group.
        return caches;
    }

    /**
     * 清空缓存区聚合
     */
    public void clear() {
        caches.clear();
    }

    /**
     * 根据指定的临时地址，到缓存区里查找对应的缓存区
     *
     * @param cacheTempPath 临时文件目录的路径
     * @return 对应的缓存区，找不到时为 null
     */
    public FileCache findByName(final String cacheTempPath) {
        for (FileCache cache : caches) {
            // Exact string comparison, so a trailing separator or different case does not match.
            if (cache.getTempDirectory().equals(cacheTempPath)) {
                return cache;
            }
        }
        return null;
    }
}
