package com.obmebex.gdx.jade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameHarness;

import org.junit.Test;

/** A game's class, layout and content captured from a game make a new game of that class with them. */
public class JadeGameInfoHelperTest {

    /** A game the loader can make by its class name; it has no layout of its own. */
    public static class Saved extends GameHarness.Game {
        public static Saved newInstance() {
            return new Saved();
        }

        @Override
        public JadeAsset createScene() {
            return new JadeAsset(this);
        }
    }

    @Test
    public void aCapturedGameIsRestoredAsANewGameWithItsContentAndLayout() {
        // The harness is made only for its Gdx stubs and service slots.
        new GameHarness();
        Saved game = new Saved();
        // create() builds the world without going through the launcher.
        game.create();
        game.getWorld().addEntity(new SpriteEntity(10, 10, 50, 50, new Sprite()));
        JadeGameInfo info = JadeGameInfoHelper.captureGameInfo(game);
        assertEquals(Saved.class.getName(), info.getGameClassName());

        // the restored game takes the layout the info brings
        info.setAssetInfo(new JadeAssetInfo[] {new JadeAssetInfo("sea", "Image", "harness/sea.png")});
        JadeGame<?, ?> restored = JadeGameInfoHelper.restoreGame(info, true);
        assertNotSame(game, restored);
        // With true, the game comes back already started.
        assertTrue(restored.isStarted());
        // The captured content panel object itself becomes the main layer, so the sprite comes
        // along.
        assertSame(info.getContentPanel(), restored.getWorld().getMainLayer());
        assertEquals(1, restored.getWorld().getMainLayer().getChildren().size());
        assertEquals("sea", restored.getScene().getAssetInfos()[0].Name);
    }
}
