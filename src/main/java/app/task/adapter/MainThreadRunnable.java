/*
 * Runs prepare on the calling thread, then posts onMainThread to the libGDX render thread and
 * blocks until it has run.
 */
package app.task.adapter;

import com.badlogic.gdx.Gdx;

import java.util.concurrent.CountDownLatch;

/**
 * A variation on {@link MainThreadCallable}
 */
public abstract class MainThreadRunnable implements Runnable {
    @Override
    public void run() {
        prepare();
        // With no libGDX application, onMainThread is skipped and run returns right after prepare.
        if (Gdx.app != null) {

            final CountDownLatch latch = new CountDownLatch(1);

            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    onMainThread();
                    latch.countDown();
                }
            });

            try {
                latch.await();
            } catch (InterruptedException e) {

            }
        }
    }

    public abstract void prepare();

    public abstract void onMainThread();

}
