/*
 * Persistable record of finished levels, kept as a set of names, so adding one name twice counts
 * once in getCompletedCount.
 */
package com.obmebex.lms.enpirate.handler;

import com.obmebex.gdx.proguard.Persistable;

import java.util.HashSet;
import java.util.Set;

public class SessionData implements Persistable {

    private Set<String> completedLevels = new HashSet<String>();

    public SessionData() {
    }

    public int getCompletedCount() {
        return this.completedLevels.size();
    }

    public void addCompletedLevel(String levelName) {
        this.completedLevels.add(levelName);
    }
}
