/*
 * Checks the shape entities against the GameHarness. Each kind of shape added to a running world
 * must add vertices to the next frame. The shapes and the ShapeIntersector and ShapeCopier helpers
 * must also give the expected answers for fixed points and rectangles.
 */
package com.obmebex.gdx.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.game.GameHarness;
import com.obmebex.gdx.jade.JadeWorld;

import org.junit.Test;

/** Shape entities draw through their screen's shape renderer and answer hit and overlap tests. */
public class ShapeEntityTest {

    @Test
    public void eachShapeInAWorldIsDrawnInTheFrame() {
        GameHarness host = new GameHarness();
        JadeWorld world = host.start(new GameHarness.Game()).getWorld();
        PathEntity path = new PathEntity(6);
        path.addPoint(new Vector2(10, 10));
        path.addPoint(new Vector2(60, 40));
        ShapeEntity<?>[] shapes = {new RectangleEntity(new Rectangle(10, 10, 100, 50)), new CircleEntity(300, 300, 40),
                new EllipseEntity(new Ellipse(500, 300, 80, 40)), new PolygonEntity(new Polygon(new float[] {0, 0, 50, 0, 25, 40})),
                new LineEntity(0, 0, 100, 100, 4), path};
        // Each pass measures one frame, adds the shape, and requires the next frame to draw more
        // vertices. The baseline already holds the shapes added before, so each shape is judged
        // only by what it adds, and its class name labels a failure.
        for (ShapeEntity<?> shape : shapes) {
            host.frames(1);
            int before = host.drawn;
            host.frames(1);
            int without = host.drawn - before;
            world.addEntity(shape);
            before = host.drawn;
            host.frames(1);
            assertTrue(shape.getClass().getSimpleName(), host.drawn - before > without);
        }
    }

    @Test
    public void shapesAnswerWhetherTheyHoldAPointOrOverlap() {
        // (50, 51) lies about 0.7 from the diagonal and (50, 55) about 3.5, so only the first is
        // within the line's width of 4.
        LineShape line = new LineShape(new Vector2(0, 0), new Vector2(100, 100), 4);
        assertTrue(new LineEntity(line).containsPoint(50, 51));
        assertFalse(line.contains(50, 55));
        PathShape path = new PathShape(10);
        path.addPoint(new Vector2(0, 0));
        path.addPoint(new Vector2(100, 0));
        path.addPoint(new Vector2(100, 100));
        // (98, 50) is 2 from the vertical segment, while (50, 50) is 50 from both segments, and
        // the open path holds nothing between them.
        assertTrue(path.contains(98, 50));
        assertFalse(path.contains(50, 50));
        // The point is held by the circle: (205, 200) is 5 from its centre and far past the line's
        // end at (100, 100).
        assertTrue(new CompositeShape(line, new Circle(200, 200, 10)).contains(205, 200));

        Polygon triangle = new Polygon(new float[] {0, 0, 100, 0, 50, 100});
        assertTrue(ShapeIntersector.overlaps(new Circle(50, -5, 10), triangle));
        assertFalse(ShapeIntersector.overlaps(triangle, new Circle(150, 50, 10)));
        // The bounding boxes meet here, but at y = 90 the triangle spans only x 45 to 55.
        assertFalse(ShapeIntersector.overlaps(new Rectangle(90, 90, 20, 20), triangle));
        assertTrue(ShapeIntersector.overlaps(new Rectangle(40, 40, 20, 20), triangle));
        Rectangle view = new Rectangle(80, -10, 30, 30);
        // The view is moved, not shrunk: its right edge at 110 pulls x back to 70, and y rises
        // from -10 to 0.
        ShapeIntersector.keepInside(view, new Rectangle(0, 0, 100, 100));
        assertEquals(new Rectangle(70, 0, 30, 30), view);

        Rectangle rect = new Rectangle(1, 2, 3, 4);
        assertEquals(rect, ShapeCopier.copy(rect));
        assertNotSame(rect, ShapeCopier.copy(rect));
    }
}
