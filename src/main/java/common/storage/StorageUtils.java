package common.storage;

import android.os.StatFs;

/**
 * 存储空间工具
 */
public class StorageUtils {

    /**
     * 路径所在存储上本应用可用的剩余空间
     *
     * @param path 存储上的目录, 如本地存储目录
     * @return 可用字节数
     */
    public static long getSize(String path) {
        // Counts only bytes available to this app. A path that does not exist makes StatFs throw.
        return new StatFs(path).getAvailableBytes();
    }
}
