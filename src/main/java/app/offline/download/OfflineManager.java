/*
 * Keeps the registry of offline download tasks stored under the local "system/offline" directory.
 * getInstance creates the single instance on first use and scans that directory once through
 * loadTasks, building a task for each regular file; createTask adds further tasks later. Tasks sit
 * in a LinkedHashMap keyed by task key, which DownloadTask also changes when it deletes itself and
 * from which it reads the listener to report events. Query methods copy the map's values into an
 * array and filter them by task state.
 */
package app.offline.download;

import app.asset.FileResolvers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import com.obmebex.gdx.config.GameConfig;

import download.core.IdentityUrlResolver;
import download.core.UrlResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 离线包下载管理器
 */
public class OfflineManager {

    /**
     * Log tag used by the debug output in getUsedSize.
     */
    private static final String TAG = "OfflineManager";

    public static final String OFFLINE_ROOT = "system/offline";

    private static OfflineManager instance;

    /**
     * Kept in insertion order; putting an existing key replaces the earlier task.
     */
    private LinkedHashMap<String, DownloadTask> tasks = new LinkedHashMap<String, DownloadTask>();

    private String rootPath;

    private PathResolver resolver;

    /**
     * May be null; DownloadTask checks for null before every callback.
     */
    private transient DownloadListener listener;

    private OfflineManager(String rootPath) {
        // FileNameEncoder is the default resolver for tasks rebuilt from disk.
        this(rootPath, new FileNameEncoder());
    }

    private OfflineManager(String rootPath, PathResolver resolver) {
        this.rootPath = rootPath;
        this.resolver = resolver;
    }

    public static OfflineManager getInstance() {
        if (instance == null) {
            instance = new OfflineManager(OFFLINE_ROOT);
            // Runs only when the instance is first created, so later file changes need an explicit
            // loadTasks call.
            instance.loadTasks();
        }
        return instance;
    }

    public void loadTasks() {
        FileHandle root = Gdx.files.local(this.rootPath);
        if (!FileResolvers.exists(root)) {
            // Creates the root if it is missing, so the listing below runs on an existing
            // directory.
            root.mkdirs();
        }

        FileHandle[] files = root.list();
        for (int i = 0; i < files.length; i++) {
            if (!files[i].isDirectory()) {
                // A final file and its ".download" part resolve to the same key, so whichever
                // comes later in the listing replaces the other in the map.
                DownloadTask task = new DownloadTask(this, files[i], this.resolver, new IdentityUrlResolver());
                this.tasks.put(task.getKey(), task);
            }
        }
    }

    public void deleteFailedTasks() {
        for (Iterator<DownloadTask> iterator = tasks.values().iterator(); iterator.hasNext();) {
            DownloadTask task = iterator.next();
            if (task.getState() == DownloadTask.STATE_FAILED) {
                // Removing through the iterator avoids a ConcurrentModificationException; unlike
                // DownloadTask.delete, this fires no listener and leaves the task's state
                // unchanged.
                iterator.remove();

                FileHandle file = task.getFile();
                if (FileResolvers.exists(file)) {
                    file.delete();
                }

                FileHandle partFile = task.getPartFile();
                if (FileResolvers.exists(partFile)) {
                    partFile.delete();
                }
            }
        }
    }

    public boolean hasTask(String key) {
        return this.tasks.containsKey(key);
    }

    public DownloadTask getTask(String key) {
        return this.tasks.get(key);
    }

    /**
     * 获取状态为等待开始和下载中的离线包列表
     */
    public List<DownloadTask> getPendingTasks() {
        List<DownloadTask> result = new ArrayList<DownloadTask>();

        // Iterates over a copy so the map can change while the result is built.
        final DownloadTask[] tasks = this.tasks.values().toArray(new DownloadTask[0]);
        for (int i = 0; i < tasks.length; i++) {
            DownloadTask task = tasks[i];

            // Paused, failed, completed and deleted tasks are left out.
            switch (task.getState()) {
            case DownloadTask.STATE_DOWNLOADING:
            case DownloadTask.STATE_IDLE:
                result.add(task);
                break;
            }
        }

        return result;
    }

    /**
     * 根据已下载的文件大小排序
     */
    public <T extends DownloadTask> void sortByDownloaded(List<T> tasks) {
        Collections.sort(tasks, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                // Compares by getSize, not by getDownloaded.
                return (int) (o1.getSize() - o2.getSize());
            }
        });
    }

    /**
     * 获取已完成离线包列表
     */
    public List<DownloadTask> getCompletedTasks() {
        List<DownloadTask> result = new ArrayList<DownloadTask>();

        final DownloadTask[] tasks = this.tasks.values().toArray(new DownloadTask[0]);
        for (int i = 0; i < tasks.length; i++) {
            DownloadTask task = tasks[i];

            switch (task.getState()) {
            case DownloadTask.STATE_COMPLETED:
                result.add(task);
                break;
            }
        }

        // The list is sorted in place before it is returned.
        sortByDownloaded(result);

        return result;
    }

    /**
     * 获取列表中所有离线包
     */
    public List<DownloadTask> getAllTasks() {
        // A new list, so changes to it do not touch the map.
        List<DownloadTask> result = new ArrayList<DownloadTask>(this.tasks.values());
        return result;
    }

    /**
     * 获取已完成下载离线包总大小
     */
    public long getCompletedSize() {
        long fileSize = 0;

        final DownloadTask[] tasks = this.tasks.values().toArray(new DownloadTask[0]);
        for (int i = 0; i < tasks.length; i++) {
            DownloadTask task = tasks[i];

            switch (task.getState()) {
            case DownloadTask.STATE_COMPLETED:
                // Adds up reported downloaded bytes, not getSize.
                fileSize += task.getDownloaded();
                break;
            }
        }

        return fileSize;
    }

    public long getUsedSize() {
        long size = 0;
        final DownloadTask[] tasks = this.tasks.values().toArray(new DownloadTask[0]);
        for (int i = 0; i < tasks.length; i++) {
            DownloadTask task = tasks[i];

            // Paused, failed and deleted tasks add nothing.
            switch (task.getState()) {
            case DownloadTask.STATE_COMPLETED:
            case DownloadTask.STATE_DOWNLOADING:
            case DownloadTask.STATE_IDLE:
                if (GameConfig.DEBUG) {
                    // The index is 1-based within the snapshot array.
                    Gdx.app.log(TAG, "offline asset, index:" + (i + 1) + ", size:" + task.getDownloaded());
                }
                size += tasks[i].getDownloaded();
                break;
            }
        }
        return size;
    }

    /**
     * 获取所有下载项
     */
    public LinkedHashMap<String, DownloadTask> getTaskMap() {
        // Returns the live map, so callers such as DownloadTask.delete change the manager's state
        // directly.
        return this.tasks;
    }

    public String getRootPath() {
        return rootPath;
    }

    public DownloadTask createTask(String key) {
        // Defaults are FileNameEncoder for names and IdentityUrlResolver for storage.
        return createTask(key, new FileNameEncoder(), new IdentityUrlResolver());
    }

    public DownloadTask createTask(String key, UrlResolver storage) {
        return createTask(key, new FileNameEncoder(), storage);
    }

    public DownloadTask createTask(String key, PathResolver resolver) {
        return createTask(key, resolver, new IdentityUrlResolver());
    }

    public DownloadTask createTask(String key, PathResolver resolver, UrlResolver storage) {
        DownloadTask task = new DownloadTask(this, key, resolver, storage);
        // Replaces any task already registered under the same key.
        this.tasks.put(key, task);
        return task;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public DownloadListener getListener() {
        return this.listener;
    }
}
