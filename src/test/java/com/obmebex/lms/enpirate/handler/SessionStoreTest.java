/*
 * Checks that completed levels outlive a restart: storage, serializer and task runner are replaced
 * with in-memory stubs, one SessionStore records levels and saves, and a second SessionStore reads
 * them back and sets the progress on UsagePoint.
 */
package com.obmebex.lms.enpirate.handler;

import static com.obmebex.gdx.game.GdxStubs.stub;
import static org.junit.Assert.assertEquals;

import app.plugin.Serializer;
import app.plugin.ServiceLocator;
import app.plugin.Storage;
import app.plugin.TaskRunner;
import com.obmebex.lib.gdx.core.usage.UsagePoint;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The completed levels are saved, read back on the next start, and give the progress through UsagePoint. */
public class SessionStoreTest {

    @Test
    public void theSavedLevelsComeBackAsTheProgressOnTheNextStart() {
        final Map<String, Object> saved = new HashMap<>();
        // The storage stub keeps put values in a map and answers has and getValue from it; every
        // other call returns null.
        ServiceLocator.objectStorage = stub(Storage.class, (name, args) -> {
            if (name.equals("put")) saved.put((String) args[0], args[1]);
            if (name.equals("has")) return saved.containsKey(args[0]);
            return name.equals("getValue") ? saved.get(args[0]) : null;
        });
        ServiceLocator.serializer = new Serializer();
        ServiceLocator.taskRunner = stub(TaskRunner.class, (name, args) -> null);

        SessionStore store = new SessionStore();
        assertEquals(0, UsagePoint.getInstance().getScale(), 0);
        store.getSession().addCompletedLevel("animal1");
        store.getSession().addCompletedLevel("animal2");
        // animal1 is added a second time, yet the expected progress counts two levels, so a repeat
        // counts once.
        store.getSession().addCompletedLevel("animal1");
        store.saveSession();

        new SessionStore();
        // Two distinct levels out of 66 in all, the 22 × 3 items of the level picker: 2 / 66.
        assertEquals(2 / 66f, UsagePoint.getInstance().getScale(), 1e-6);
    }
}
