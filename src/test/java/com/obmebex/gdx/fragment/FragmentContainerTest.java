package com.obmebex.gdx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameHarness;
import com.obmebex.gdx.jade.JadeWorld;

import java.util.List;

import org.junit.Test;

/** A fragment game inside a container: sized by its world, updated and drawn with it, touched through it. */
public class FragmentContainerTest {

    @Test
    public void theFragmentRunsDrawsAndIsTouchedWhereItIsShown() {
        GameHarness host = new GameHarness();
        JadeWorld world = host.start(new GameHarness.Game()).getWorld();
        GameHarness.Game fragment = new GameHarness.Game();
        new FragmentGameList().addGame(fragment);
        // its world takes touches from the start (a launched game's does once its transition ends)
        fragment.getWorld().resumeUpdates();
        Entity star = new SpriteEntity(100, 100, 80, 80, new TextureRegion(fragment.getAsset().getNullTexture()));
        fragment.getWorld().addEntity(star);

        FragmentContainer container = new FragmentContainer();
        // With -2 for both sizes the container takes its fragment world's size, 1200x800, as
        // asserted below.
        container.setLayoutWidth(-2);
        container.setLayoutHeight(-2);
        container.setPosition(new Vector2(200, 300));
        container.setFragmentGame(fragment);
        host.frames(1);
        // This frame is measured before the container joins the world, to get the vertices drawn
        // without it.
        int before = host.drawn;
        host.frames(1);
        int with = host.drawn - before;
        world.addEntity(container);
        host.frames(2);
        // sized to the fragment's world, and its world runs along
        assertEquals(1200, container.getWidth(), 0);
        assertEquals(800, container.getHeight(), 0);
        assertTrue(fragment.getWorld().getElapsedTime() > 0);
        before = host.drawn;
        host.frames(1);
        // The star adds one quad, which the sprite batch draws as 6 element indices.
        assertEquals(6, host.drawn - before - with);

        // a touch where the star is shown on the screen finds the star in the fragment
        Vector2 shown = fragment.getWorld().getViewport().project(new Vector2(140, 140));
        // project gives a y-up screen point, while unproject takes y down from the top row, hence
        // height - 1 - y.
        Vector2 touched = world.getViewport().unproject(new Vector2(shown.x, Gdx.graphics.getHeight() - 1 - shown.y));
        assertEquals(List.of(star), container.findEntitiesAt(touched.x, touched.y));
    }
}
