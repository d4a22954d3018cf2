package app.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A pool hands out its idle objects reset, a fixed pool runs out, an expanding one makes more. */
public class ObjectPoolTest {

    /**
     * Counts each reset, so the tests can see that every hand-out resets the object.
     */
    private static class Ball implements Poolable {
        boolean busy;
        int resets;

        @Override public void reset() { resets++; }
        @Override public boolean isBusy() { return busy; }
    }

    @Test
    public void aFixedPoolRunsOutAndAnExpandingOneGrows() {
        ObjectPool<Ball> pool = new ObjectPool<Ball>(2, Ball::new);
        Ball first = pool.obtain();
        first.busy = true;
        Ball second = pool.obtain();
        assertTrue(first != second);
        // Each obtain resets the object it hands out, so the second ball has been reset once.
        assertEquals(1, second.resets);
        second.busy = true;
        assertFalse(pool.hasFree());
        // A fixed pool of 2 with both balls busy gives null rather than making a third.
        assertNull(pool.obtain());
        // a ball that is let go is handed out again
        first.busy = false;
        assertSame(first, pool.obtain());
        // Handed out twice, so reset twice.
        assertEquals(2, first.resets);

        ExpandingPool<Ball> balls = new ExpandingPool<Ball>(Ball::new);
        Ball made = balls.obtain();
        made.busy = true;
        balls.obtain().busy = true;
        assertEquals(2, balls.getItems().size());
        made.busy = false;
        // An idle item is reused before the pool grows, so the size stays 2.
        assertSame(made, balls.obtain());
        assertEquals(2, balls.getItems().size());
    }
}
