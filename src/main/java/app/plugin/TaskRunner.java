/*
 * Declares how work is dispatched: to worker threads, to a dedicated thread, or to the main loop
 * once a condition holds. BaseTaskRunner implements the conditional part: runWhen runs at once on
 * the caller's thread if the task is already ready, otherwise a java.util.Timer polls it and posts
 * the runnable through Gdx.app.postRunnable. onReady uses that with readiness meaning Gdx.app
 * exists.
 */
package app.plugin;

import com.badlogic.gdx.Gdx;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 任务处理
 *
 */
public interface TaskRunner {

    /**
     * 子线程调度, 不返回Runnable结果
     * @param runnable 任务
     */
    void execute(Runnable runnable);

    /**
     * 后台执行，在独立线程内运行，不需要线程池。
     * @param runnable 任务
     */
    void runInBackground(Runnable runnable);

    /**
     * 定时器, 每隔一段时间检查一次是否处于某个状态, 如果是, 则在主线程执行
     * @param task 任务
     * @param runnable 要执行的任务
     * @param checkInterval 检查间隔(秒)
     */
    void runWhen(Task task, Runnable runnable, float checkInterval);

    /**
     * 服务就绪 (应用已启动) 后执行; 已就绪时立即在当前线程执行, 否则就绪后在主线程执行
     * @param runnable 要执行的任务
     */
    void onReady(Runnable runnable);


    /**
     * 任务
     */
    abstract class Task {
        /**
         * Condition polled by runWhen; it runs on the caller's thread first and then on the timer
         * thread.
         */
        public abstract boolean checkReady();

        public boolean isReady() {
            return checkReady();
        }

        public boolean isNotReady() {
            return !checkReady();
        }
    }

    /**
     * 定时检查的默认实现
     */
    abstract class BaseTaskRunner implements TaskRunner {

        @Override
        public void runWhen(final Task task, final Runnable runnable, float checkInterval) {
            // Already ready: the runnable runs synchronously on the calling thread, not on the
            // main loop.
            if (task.checkReady()) {
                runnable.run();
            } else {
                // Each waiting call gets its own Timer thread, which keeps polling for as long as
                // checkReady returns false.
                final Timer timer = new Timer();
                final TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (task.checkReady()) {
                            // Both the task and the timer are cancelled so the runnable is posted
                            // once and the timer thread ends.
                            cancel();
                            timer.cancel();
                            Gdx.app.postRunnable(runnable);
                        }
                    }
                };
                // Seconds to milliseconds, e.g. 0.1 gives 100 ms; an interval below 0.001
                // truncates to 0, which Timer.schedule rejects as a period with
                // IllegalArgumentException.
                long delay = (long) (checkInterval * 1000);
                timer.schedule(timerTask, delay, delay);
            }
        }

        @Override
        public void onReady(Runnable runnable) {
            runWhen(new Task() {
                @Override
                public boolean checkReady() {
                    // Readiness means the libGDX application object has been set.
                    return Gdx.app != null;
                }
            }, runnable, READY_CHECK_INTERVAL);
        }

        /** 就绪检查间隔(秒) */
        static final float READY_CHECK_INTERVAL = 0.1f;

    }

}
