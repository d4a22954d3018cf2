/*
 * Makes a new Shape2D of the same concrete type as the one given, for the six types it handles.
 * Rectangle, Circle and Ellipse use their copy constructors.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;

public class ShapeCopier {
    public static Shape2D copy(Shape2D shape) {
        if (shape instanceof Rectangle) {
            return new Rectangle((Rectangle) shape);
        }
        if (shape instanceof Circle) {
            return new Circle((Circle) shape);
        }
        if (shape instanceof Ellipse) {
            return new Ellipse((Ellipse) shape);
        }
        if (shape instanceof Polygon) {
            Polygon polygon = (Polygon) shape;
            // The vertex array is cloned, and position, origin, rotation and scale are copied, so
            // the copy's transformed vertices match the source's.
            Polygon polygonCopy = new Polygon(polygon.getVertices().clone());
            polygonCopy.setPosition(polygon.getX(), polygon.getY());
            polygonCopy.setOrigin(polygon.getOriginX(), polygon.getOriginY());
            polygonCopy.setRotation(polygon.getRotation());
            polygonCopy.setScale(polygon.getScaleX(), polygon.getScaleY());
            return polygonCopy;
        }
        if (shape instanceof LineShape) {
            LineShape shapeLine = (LineShape) shape;
            return new LineShape(shapeLine.start, shapeLine.end,
                    shapeLine.width);
        }
        if (shape instanceof CompositeShape) {
            return new CompositeShape(((CompositeShape) shape).getShapes());
        }
        // Any other Shape2D type, PathShape among them, returns null, so callers must check the
        // result.
        return null;
    }
}
