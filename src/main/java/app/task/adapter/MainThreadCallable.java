package app.task.adapter;

import com.badlogic.gdx.Gdx;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * A callable whose computation is run on the main thread, thus enabling any asset loading and UI code
 * that is normally only available on the render thread.
 */
public abstract class MainThreadCallable<T, V> implements Callable<V> {

    private V result;

    @Override
    public V call() {
        // Runs on the calling thread before anything is posted to the render thread.
        T input = prepare();

        if (Gdx.app != null) {

            // Counted down once compute finishes, so call blocks until the result is set.
            final CountDownLatch latch = new CountDownLatch(1);

            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    result = compute(input);
                    latch.countDown();
                }
            });

            try {
                latch.await();
            } catch (InterruptedException e) {

            }
            return result;
        } else {
            // Without a libGDX application there is no render thread, so compute never runs and
            // null is returned.
            return null;
        }
    }

    /**
     * This method will run the code on the calling thread to perform preparation for computing
     */
    public abstract T prepare();

    /**
     * This method will run the code on the main thread
     */
    public abstract V compute(T input);
}
