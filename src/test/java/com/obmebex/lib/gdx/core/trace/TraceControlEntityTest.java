package com.obmebex.lib.gdx.core.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.input.touch.GameTouch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.game.GameHarness;
import com.obmebex.gdx.jade.JadeWorld;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A child traces a two-stroke letter with a finger: marks, strokes and the end are reported, the pen draws the path. */
public class TraceControlEntityTest {

    private final List<String> calls = new ArrayList<>();

    private static void drag(int x, int y) {
        GameHarness.touch(GameTouch.ACTION_DRAG, x, y);
    }

    @Test
    public void aLetterTracedAlongItsStrokesIsFinishedAndAStrayFingerAborts() {
        GameHarness host = new GameHarness();
        JadeWorld world = host.start(new GameHarness.Game()).getWorld();
        // an L: across to the right, then up from where the first stroke ended
        TraceData letter = new TraceData("100,100;300,100\r\n300,100;300,300");
        TraceDrawEntity pen = new TraceDrawEntity(1200, 800);
        // The null texture is enough, since the knob's picture plays no part in these checks.
        TraceControlEntity knob = new TraceControlEntity(new TextureRegion(world.getAsset().getNullTexture()), pen, letter);
        world.addEntity(pen);
        world.addEntity(knob);
        knob.setTraceCallback(new TraceControlEntity.TraceCallback() {
            public void onTraceFinished(TraceData traceData) { calls.add("finished"); }
            public void onStrokeStarted(TraceData traceData, int stroke) { calls.add("stroke " + stroke); }
            public void onStrokeEnded(TraceData traceData, int stroke, boolean go) { calls.add("end " + stroke + " " + go); }
            public void onMarkReached(TraceData traceData, int stroke, int mark) { calls.add("mark " + stroke + " " + mark); }
            public void onTraceAborted(TraceData traceData, int stroke, int mark) { calls.add("aborted " + stroke + " " + mark); }
        });
        knob.startStroke();
        assertEquals(new Vector2(100, 100), knob.getCenter());

        // off the line: the trace stops and the knob goes back to the stroke's start
        GameHarness.touch(GameTouch.ACTION_DOWN, 100, 100);
        drag(100, 250);
        GameHarness.touch(GameTouch.ACTION_UP, 100, 250);
        // Starting the drag reports stroke 0 before the abort.
        assertEquals(List.of("stroke 0", "aborted 0 1"), calls);
        assertEquals(new Vector2(100, 100), knob.getCenter());

        // along the line and on past the corner: the first stroke ends and the second goes on without lifting
        calls.clear();
        GameHarness.touch(GameTouch.ACTION_DOWN, 100, 100);
        drag(300, 100);
        // A single drag past the corner ends stroke 0 and starts stroke 1; the finger never lifts.
        drag(300, 150);
        assertEquals(List.of("mark 0 1", "end 0 true", "stroke 1"), calls);
        drag(300, 300);
        GameHarness.touch(GameTouch.ACTION_UP, 300, 300);
        // The end flag is true for the first stroke and false for the last one here.
        assertEquals(List.of("mark 0 1", "end 0 true", "stroke 1", "mark 1 1", "end 1 false", "finished"), calls);

        // the pen keeps one path per reached mark and draws them
        assertEquals(2, pen.getPreviousPaths().size());
        // Each path holds the sampled points of a drag, more than ten for the first stroke's 200
        // units.
        assertTrue(pen.getPreviousPaths().get(0).getPointCount() > 10);
        // host.drawn is a running count; its rise over one frame is how much that frame drew.
        int before = host.drawn;
        host.frames(1);
        int full = host.drawn - before;
        assertTrue(full > 100);
        // a replay starts empty and draws the paths point by point
        pen.startRedraw(1);
        before = host.drawn;
        host.frames(1);
        // Just after startRedraw, a frame draws under a tenth of the full amount; 40 frames later,
        // over half.
        assertTrue(host.drawn - before < full / 10);
        host.frames(40);
        before = host.drawn;
        host.frames(1);
        assertTrue(host.drawn - before > full / 2);
    }

    @Test
    public void aPointIsNearAStrokeWithinTheDistanceOfItsSegment() {
        Vector2[] stroke = {new Vector2(0, 0), new Vector2(100, 0)};
        // On the segment from mark 0 to mark 1, a point 8 off is within the distance 10, but a
        // point 12 off is not.
        assertTrue(TraceHitTest.isNearStroke(stroke, 1, new Vector2(50, 8), 10));
        assertFalse(TraceHitTest.isNearStroke(stroke, 1, new Vector2(50, 12), 10));
        // the first mark is a point, and a mark past the end is near nothing
        assertTrue(TraceHitTest.isNearStroke(stroke, 0, new Vector2(5, 5), 10));
        // Mark 0 is the single point (0, 0): (5, 5) lies about 7.07 from it, and (50, 0) lies 50
        // away.
        assertFalse(TraceHitTest.isNearStroke(stroke, 0, new Vector2(50, 0), 10));
        // Mark 2 is past the two points, so not even the endpoint (100, 0) counts as near.
        assertFalse(TraceHitTest.isNearStroke(stroke, 2, new Vector2(100, 0), 10));
    }
}
