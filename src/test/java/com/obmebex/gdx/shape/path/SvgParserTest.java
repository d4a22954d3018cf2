/*
 * Parses an SVG holding a path, a line, a polygon and a rect, and checks each shape's segments by
 * their start and end points. It also checks the control points of a smooth curve, and that
 * drawing a segment with more steps renders more shapes through the GameHarness draw count.
 */
package com.obmebex.gdx.shape.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.game.GameHarness;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** An SVG letter outline becomes segments in document order, relative commands resolved, and a segment draws as a curve. */
public class SvgParserTest {

    /**
     * Joins each segment as start-end, space separated, using Vector2's (x,y) text, so a whole
     * outline compares as one string; an empty list gives an empty string.
     */
    private static String ends(List<PathSegment> segments) {
        List<String> points = new ArrayList<>();
        for (PathSegment segment : segments) {
            points.add(segment.start + "-" + segment.end);
        }
        return String.join(" ", points);
    }

    @Test
    public void theShapesOfAnSvgBecomeSegmentsThatDraw() {
        String svg = "<svg width=\"100\" height=\"100\">\n"
                + "<path d=\"M10,10C20,20,30,20,40,10s10,-10,20,0L80,10h10v10\"/>\n"
                + "<line x1=\"0\" y1=\"0\" x2=\"5\" y2=\"5\"/>\n"
                + "<polygon points=\"0,0 10,0 10,10\"/>\n"
                + "<rect x=\"1\" y=\"2\" width=\"3\" height=\"4\"/>\n</svg>";
        List<List<PathSegment>> shapes = new SvgParser().parse(svg);

        assertEquals(4, shapes.size());
        List<PathSegment> path = shapes.get(0);
        // Traced: M10,10 moves; C ends at 40,10; relative s adds 20,0 to reach 60,10; L goes to
        // 80,10; relative h adds 10 to x for 90,10; relative v adds 10 to y for 90,20.
        assertEquals("(10.0,10.0)-(40.0,10.0) (40.0,10.0)-(60.0,10.0) (60.0,10.0)-(80.0,10.0) (80.0,10.0)-(90.0,10.0)"
                + " (90.0,10.0)-(90.0,20.0)", ends(path));
        // the smooth curve mirrors the control point before it
        assertEquals(new Vector2(50, 0), path.get(1).control1);
        // Control1 is the previous control 30,20 reflected about 40,10, giving 50,0; control2 is
        // the relative 10,-10 added to 40,10, also 50,0.
        assertEquals(new Vector2(50, 0), path.get(1).control2);
        assertEquals("(0.0,0.0)-(5.0,5.0)", ends(shapes.get(1)));
        // The polygon gets a closing segment back to its first point.
        assertEquals("(0.0,0.0)-(10.0,0.0) (10.0,0.0)-(10.0,10.0) (10.0,10.0)-(0.0,0.0)", ends(shapes.get(2)));
        // The rect at 1,2 with width 3 and height 4 gives corners 1,6, 4,6 and 4,2, then closes at
        // 1,2.
        assertEquals("(1.0,2.0)-(1.0,6.0) (1.0,6.0)-(4.0,6.0) (4.0,6.0)-(4.0,2.0) (4.0,2.0)-(1.0,2.0)", ends(shapes.get(3)));

        // half of the curve's steps are drawn, each a band and a dot
        GameHarness host = new GameHarness();
        ShapeRenderer renderer = new ShapeRenderer();
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        CurveRenderer.drawSegment(renderer, path.get(0), 4, 20, 10);
        renderer.end();
        // host.drawn is cumulative, so the second draw's share is the difference from this count.
        int half = host.drawn;
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        CurveRenderer.drawSegment(renderer, path.get(0), 4, 20, 20);
        renderer.end();
        // The draw with 20 as its last argument must add more than one and a half times what the
        // draw with 10 added.
        assertTrue(host.drawn - half > half * 3 / 2);
    }
}
