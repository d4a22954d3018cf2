/*
 * Drives TaskManager with Step tasks that block on a latch and on a pause flag, so the test thread
 * can pause, resume and release them at chosen moments. The work runs on other threads, so results
 * are observed by polling with await or by latches counted down in callbacks. One test stubs
 * Gdx.app so that work posted to the game's thread runs at once on the caller.
 */
package app.task.core;

import static com.obmebex.gdx.game.GdxStubs.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.task.adapter.MainThreadRunnable;
import app.task.adapter.SleepRunnable;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;

/** Tasks run on the manager's threads, report start, stop and completion, and pause and resume while they run. */
public class TaskManagerTest {

    /**
     * Synchronized because steps append from the manager's threads while the test thread reads and
     * compares.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final TaskManager manager = new TaskManager();

    /** A step that runs until it is let go, and waits while it is paused. */
    private class Step extends PausableTask {
        final String name;
        final CountDownLatch go = new CountDownLatch(1);
        /**
         * Volatile so that the polling test thread sees changes made on the task's thread.
         */
        volatile boolean running, paused;

        Step(String name) { this.name = name; }

        @Override
        public void run() {
            running = true;
            calls.add(name + " runs");
            try {
                go.await();
                // The wait uses the step's own monitor, the same one pause and resume hold, so
                // notifyAll in resume wakes it; the loop re-checks the flag after every wakeup.
                synchronized (this) {
                    while (paused) wait();
                }
            } catch (InterruptedException e) {
                calls.add(name + " interrupted");
            }
            calls.add(name + " ends");
            running = false;
        }

        @Override public boolean isRunning() { return running; }
        @Override public boolean isPaused() { return paused; }
        @Override public synchronized void pause() { paused = true; calls.add(name + " paused"); }
        @Override public synchronized void resume() { paused = false; notifyAll(); calls.add(name + " resumed"); }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 400 times at 5 ms, about two seconds, then asserts, so a condition that
        // never holds fails the test instead of hanging it.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) Thread.sleep(5);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aStartedTaskReportsItsEventsAndTheManagerPausesAndResumesIt() throws InterruptedException {
        final List<Integer> events = Collections.synchronizedList(new ArrayList<Integer>());
        final Step step = new Step("a");
        step.configure((id, task) -> events.add(id), TaskListener.START | TaskListener.COMPLETE);
        step.start(manager);
        await(() -> step.isRunning());
        assertEquals(List.of(TaskListener.START), events);

        // Pausing before the latch is released makes the step reach its wait loop while paused; 50
        // ms later it must still be running.
        manager.pauseAll();
        step.go.countDown();
        Thread.sleep(50);
        assertTrue(step.isRunning());
        manager.resumeAll();
        await(() -> events.size() == 3);
        assertEquals(List.of(TaskListener.START, TaskListener.STOP, TaskListener.COMPLETE), events);
        assertEquals(List.of("a runs", "a paused", "a resumed", "a ends"), calls);
    }

    @Test
    public void aResumableSequenceRunsItsStepsInTurnAndPausesTheRunningOne() throws InterruptedException {
        final Step a = new Step("a");
        final Step b = new Step("b");
        final ResumableTaskSequence<Step> sequence = new ResumableTaskSequence<Step>(a, b);
        manager.execute(sequence);
        await(() -> a.isRunning());
        // While the sequence is paused, "a" getting past its latch does not let "b" start.
        sequence.pause();
        a.go.countDown();
        Thread.sleep(50);
        assertFalse(b.isRunning());
        assertTrue(sequence.isPaused());

        sequence.resume();
        await(() -> b.isRunning());
        assertTrue(sequence.isRunning());
        b.go.countDown();
        await(() -> !sequence.isRunning());
        assertEquals(List.of("a runs", "a paused", "a resumed", "a ends", "b runs", "b ends"), calls);
    }

    @Test
    public void tasksSubmittedTogetherRunInOrderAndTheLastOneNotifies() throws InterruptedException {
        // the game's thread runs what is posted to it at once
        Gdx.app = stub(Application.class, (name, args) -> {
            // postRunnable runs its argument at once on the calling thread, and every other
            // Application method returns null, so onMainThread is logged without a game loop.
            if (name.equals("postRunnable")) ((Runnable) args[0]).run();
            return null;
        });
        final CountDownLatch done = new CountDownLatch(1);
        // Expected in this order: the plain lambda, a 0.05 s sleep, then prepare and onMainThread;
        // the listener counts down once, after the last.
        manager.submitAll(List.of(() -> calls.add("first"), new SleepRunnable(0.05f), new MainThreadRunnable() {
            @Override public void prepare() { calls.add("prepared"); }
            @Override public void onMainThread() { calls.add("on the game's thread"); }
        }), (id, task) -> done.countDown());
        assertTrue(done.await(2, TimeUnit.SECONDS));
        assertEquals(List.of("first", "prepared", "on the game's thread"), calls);

        calls.clear();
        // Two counts, for "two" and "three", so the wait ends only once the step added after
        // construction has run as well.
        final CountDownLatch all = new CountDownLatch(2);
        new TaskSequence(new RunnableTask(() -> calls.add("one")), new RunnableTask(() -> { calls.add("two"); all.countDown(); }))
                .add(new RunnableTask(() -> { calls.add("three"); all.countDown(); })).run();
        assertTrue(all.await(2, TimeUnit.SECONDS));
        assertEquals(List.of("one", "two", "three"), calls);
    }
}
