/*
 * Builds tasks that fail a set number of times before they load, and runs them through TaskBatch
 * with and without retries. One shared log records every attempt and the final outcome, in order.
 */
package app.task;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A batch succeeds once every task has loaded, retrying a failing one up to its limit. */
public class TaskBatchTest {

    private final List<String> calls = new ArrayList<>();

    /** A task that fails the given number of times before it loads. */
    private Task failing(final String name, final int failures) {
        return new Task() {
            int tries;

            @Override
            public void load(CompletionListener callback) {
                calls.add(name);
                // The count rises on every call, so with failures 2, tries 0 and 1 report an error
                // and the third call succeeds.
                if (tries++ < failures) {
                    callback.onError(new IllegalStateException(name + " failed"));
                } else {
                    callback.onSuccess();
                }
            }
        };
    }

    private CompletionListener result() {
        return new CompletionListener() {
            public void onSuccess() { calls.add("all loaded"); }
            public void onError(Throwable t) { calls.add(t.getMessage()); }
        };
    }

    @Test
    public void failingTasksAreRetriedUpToTheLimit() {
        // With a limit of 3, "b" fails twice and then loads on its third attempt.
        TaskBatch.loadAllWithRetries(result(), 3, failing("a", 0), failing("b", 2));
        assertEquals(List.of("a", "b", "b", "b", "all loaded"), calls);

        calls.clear();
        // The limit counts attempts, so "c" fails both of its 2 tries and its own error message
        // ends the batch.
        TaskBatch.loadAllWithRetries(result(), 2, failing("c", 2));
        assertEquals(List.of("c", "c", "c failed"), calls);

        calls.clear();
        // loadAll gives each task one attempt, so "e" failing once ends the batch with its error.
        TaskBatch.loadAll(result(), failing("d", 0), failing("e", 1));
        assertEquals(List.of("d", "e", "e failed"), calls);
    }
}
