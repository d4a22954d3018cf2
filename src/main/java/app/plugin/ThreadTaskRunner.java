/*
 * Supplies the two thread-dispatch methods for BaseTaskRunner: execute uses a cached pool that
 * reuses idle threads, while runInBackground starts a fresh thread per call.
 */
package app.plugin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 默认任务处理
 *
 */
public class ThreadTaskRunner extends TaskRunner.BaseTaskRunner {

    // 线程池
    protected ExecutorService executor = Executors.newCachedThreadPool();

    @Override
    public void execute(Runnable runnable) {
        // The returned Future is discarded, so an exception from the runnable stays inside it and
        // isn't reported here.
        executor.submit(runnable);
    }

    @Override
    public void runInBackground(Runnable runnable) {
        new Thread(runnable).start();

    }
}
