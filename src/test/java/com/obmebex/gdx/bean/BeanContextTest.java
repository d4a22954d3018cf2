package com.obmebex.gdx.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obmebex.gdx.game.GameHarness;
import com.obmebex.gdx.jade.JadeAssetInfo;

import org.junit.Test;

/** A Jade project runs as a game, named by its asset directory and typed by its config directory. */
public class BeanContextTest {

    /** The "bean" configuration of the project in the "harness" directory, with no layout. */
    public static class Project extends BeanContext<BeanWorld, BeanAsset> {
        public Project() {
            // "harness" is the asset directory and "bean" the configuration; they make the name
            // "harness.bean" and the package dir "harness/bean".
            super("harness", "bean");
        }

        @Override
        public BeanAsset createScene() {
            return new BeanAsset(this) {
                @Override
                public JadeAssetInfo[] getAssetInfos() {
                    // The asset list is empty, so starting loads no files.
                    return new JadeAssetInfo[0];
                }
            };
        }

        @Override
        public BeanWorld createWorld() {
            return new BeanWorld(getAsset());
        }
    }

    @Test
    public void aProjectStartsWithItsWorldAndItsFilesUnderItsDirectory() {
        GameHarness host = new GameHarness();
        Project project = host.start(new Project());
        assertSame(project, host.launcher.getCurrentGame());
        assertEquals("harness.bean", project.getFullName());
        assertEquals("harness/ui/base", project.getAsset().uiBaseDir);
        assertEquals("harness/bean", project.getAsset().getPackageDir());
        // These frames let the world reach its running state.
        host.frames(2);
        assertTrue(project.getWorld().isRunning());
    }
}
