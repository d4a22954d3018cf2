/*
 * Keeps one DownloadTask per URL and runs the tasks on a thread pool. Each download call first
 * drops finished entries, then builds a task with the current timeout and listener, stores it
 * under its URL in place of any earlier one, submits it, and records its Future. pauseAll and
 * resumeAll forward to every stored task. Cancelling calls the task's own cancel and also cancels
 * its Future without interrupting it, so a task still queued never starts. The thread count
 * decides which kind of pool is used.
 */
package download.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadManager {

    static String TAG = "DownloadManager";

    private static int DEFAULT_TIMEOUT = 5000;
    public static int DEFAULT_THREAD_COUNT = 5;
    public static int UNLIMITED_THREADS = Integer.MAX_VALUE;

    private int timeout;
    private int threadCount;
    private ExecutorService executor;

    private HashMap<String, DownloadTask> tasks;
    /**
     * Keyed by task object identity, so an old and a new task for the same URL are separate keys
     * even while both exist.
     */
    private IdentityHashMap<DownloadTask, Future<?>> futures = new IdentityHashMap<DownloadTask, Future<?>>();

    /**
     * 下载临时文件后缀名
     */
    public static final String TEMP_SUFFIX = ".download";

    /**
     * 单例模式
     */
    private static DownloadManager instance;
    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }

        return instance;
    }

    public DownloadManager() {
        this.tasks = new HashMap<String, DownloadTask>();
        this.timeout = DEFAULT_TIMEOUT;
        this.setThreadCount(DEFAULT_THREAD_COUNT);
    }

    public void setThreadCount(int count) {
        // A pool is built only when the count differs, so repeating the current value keeps the
        // executor; tasks already submitted stay on the executor they were given.
        if (threadCount != count) {
            threadCount = count;
            // 创建线程池
            if (count == UNLIMITED_THREADS) {
                executor = Executors.newCachedThreadPool();
            } else if (count == 1) {
                executor = Executors.newSingleThreadExecutor();
            } else {
                executor = Executors.newFixedThreadPool(count);
            }
        }
    }

    public int getThreadCount() {
        return threadCount;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean hasActiveTasks() {
        // A task counts as active only while its request is set, so one still waiting in the pool
        // is reported as inactive.
        for (DownloadTask task : this.tasks.values()) {
            if (task.isRunning()) {
                return true;
            }
        }
        return false;
    }

    public void pauseAll() {
        for (DownloadTask task : tasks.values()) {
            task.pause();
        }
    }

    public void resumeAll() {
        for (DownloadTask task : tasks.values()) {
            task.resume();
        }
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean hasTask(String url) {
        return tasks.containsKey(url);
    }

    public DownloadTask getTask(String url) {
        return tasks.get(url);
    }

    public DownloadTask download(String url, String filePath,
                                 DownloadListener listener) {
        return this.download(url, filePath, new IdentityUrlResolver(), listener);
    }

    /**
     * 开始下载任务
     *
     * @param url         需要下载的url
     * @param filePath    下载到的本地地址
     * @param urlResolver url解析一次到临时url
     * @param listener    下载回调
     */
    public DownloadTask download(String url, String filePath,
                                 UrlResolver urlResolver, DownloadListener listener) {
        return downloadWithResolverAndValidator(url, filePath, urlResolver, null, listener);
    }

    /**
     * 开始下载任务
     *
     * @param url         需要下载的url
     * @param filePath    下载到的本地地址
     * @param urlResolver url解析一次到临时url
     * @param validator   错误返回处理器
     * @param listener    下载回调
     */
    public DownloadTask downloadWithResolverAndValidator(String url, String filePath,
                                                UrlResolver urlResolver, ResponseValidator validator, DownloadListener listener) {
        // 清理已完成的下载
        Iterator<DownloadTask> iterator = this.tasks.values().iterator();
        // Entries whose task is not running are dropped before each new download. A task still
        // waiting in the pool has no request yet, so it is kept until its future is done.
        while (iterator.hasNext()) {
            DownloadTask task = iterator.next();
            Future<?> future = this.futures.get(task);
            // Example: a task whose request was cleared after finishing, with a done Future, is
            // removed from both maps; a queued task has a null request but an unfinished Future,
            // so it survives.
            if (!task.isRunning() && (future == null || future.isDone())) {
                iterator.remove();
                this.futures.remove(task);
            }
        }

        DownloadTask task = new DownloadTask(url, filePath, urlResolver, validator);
        // put returns the task previously stored for this URL, or null; its Future is dropped from
        // the map without being cancelled.
        this.futures.remove(this.tasks.put(url, task));

        // Timeout and listener are set before submission so the worker sees them when run begins.
        task.setTimeout(this.timeout);
        task.setListener(listener);

        this.futures.put(task, executor.submit(task));

        return task;
    }

    /**
     * 取消下载
     */
    public void cancelAll() {
        for (DownloadTask task : this.tasks.values()) {
            // task.cancel only acts on a task whose request is set; cancelFuture covers queued
            // tasks by keeping them from starting.
            task.cancel();
            cancelFuture(task);
        }
        this.tasks.clear();
    }

    public void cancel(String url) {
        DownloadTask task = this.tasks.get(url);
        if (task != null) {
            task.cancel();
            cancelFuture(task);
        }
        // Removes the URL whether or not a task was found.
        this.tasks.remove(url);
    }

    private void cancelFuture(DownloadTask task) {
        Future<?> future = this.futures.remove(task);
        if (future != null) {
            // false means a running task is not interrupted; it stops through its own cancelled
            // flag in the read loop.
            future.cancel(false);
        }
    }
}
