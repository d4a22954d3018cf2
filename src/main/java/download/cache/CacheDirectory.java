/*
 * Maps URLs to files inside a local cache directory and manages that directory. The shared
 * instance is built lazily with the default root, and the directory is created on that first
 * access. getFilePath joins the root with a name that FileNameEncoder derives from the URL, and
 * getFile turns that path into a local handle. clearContents empties the root but keeps it.
 */
package download.cache;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import app.asset.FileResolvers;
import app.offline.download.FileNameEncoder;

public class CacheDirectory {
    /**
     * 缓存目录
     */
    public static final String ROOT_DIR = "system/cache";

    /**
     * Relative path resolved against local storage; it is set once in the constructor and never
     * changed.
     */
    private String rootPath;

    /**
     * 获取单例, 默认配置
     */
    public static CacheDirectory getInstance() {
        // The directory is only ensured when the instance is first created, so a root deleted
        // later is not recreated by getInstance.
        if (instance == null) {
            instance = new CacheDirectory(ROOT_DIR);
            instance.ensureDirectory();
        }
        return instance;
    }
    private static CacheDirectory instance;

    private CacheDirectory(String rootPath) {
        this.rootPath = rootPath;
    }

    /**
     * 获取缓存文件路径
     *
     * @param url 用于生成文件名的链接
     * @return 缓存文件路径
     */
    public String getFilePath(String url) {
        String name = (new FileNameEncoder()).encode(url);

        // The result stays relative like the root, e.g. "system/cache/" followed by the encoded
        // name.
        return this.rootPath + "/" + name;
    }

    /**
     * 如果缓存目录不存在,就创建一个
     */
    public void ensureDirectory() {
        FileHandle directory = Gdx.files.local(rootPath);
        if (!FileResolvers.exists(directory)) {
            directory.mkdirs();
        }
    }

    /**
     * 清空缓存目录
     */
    public void clearContents() {
        FileHandle directory = Gdx.files.local(rootPath);
        FileHandle[] list = directory.list();
        // Subdirectories are removed recursively and plain files singly, each through a handle
        // rebuilt from rootPath and the entry name; the root directory itself remains.
        for (int i = 0; i < list.length; i++) {
            if (list[i].isDirectory()) {
                Gdx.files.local(rootPath + "/" + list[i].name()).deleteDirectory();
            } else {
                Gdx.files.local(rootPath + "/" + list[i].name()).delete();
            }
        }
    }

    /**
     * 获取缓存文件
     *
     * @param url 链接
     */
    public FileHandle getFile(String url) {
        return FileResolvers.getHandle(getFilePath(url), Files.FileType.Local);
    }
}
