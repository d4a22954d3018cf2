/*
 * Overlap tests for pairs of Rectangle, Circle and Polygon, plus a helper that clamps one
 * rectangle inside another. overlaps() picks a method from the runtime types of both shapes. Each
 * mirrored pair delegates to its partner with the arguments swapped, so each pair of types has one
 * implementation. Rectangle and circle cases call libGDX's Intersector directly, while polygon
 * cases go through its convex-polygon test or an edge-by-edge circle test.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;

/**
 * Extra methods for shape overlap detection
 */
public class ShapeIntersector {

    /**
     * Any other type on either side, such as LineShape, Ellipse, PathShape or CompositeShape,
     * falls through to false instead of throwing. A null argument also gives false, because
     * instanceof fails on null.
     */
    public static boolean overlaps(Shape2D shape1, Shape2D shape2) {
        if (shape1 instanceof Rectangle) {
            if (shape2 instanceof Rectangle) {
                return rectanglesOverlap((Rectangle) shape1,
                        (Rectangle) shape2);
            }
            if (shape2 instanceof Circle) {
                return rectangleOverlapsCircle((Rectangle) shape1,
                        (Circle) shape2);
            }
            if (shape2 instanceof Polygon) {
                return rectangleOverlapsPolygon((Rectangle) shape1,
                        (Polygon) shape2);
            }
        } else if (shape1 instanceof Circle) {
            if (shape2 instanceof Rectangle) {
                return circleOverlapsRectangle((Circle) shape1,
                        (Rectangle) shape2);
            }
            if (shape2 instanceof Circle) {
                return circlesOverlap((Circle) shape1, (Circle) shape2);
            }
            if (shape2 instanceof Polygon) {
                return circleOverlapsPolygon((Circle) shape1, (Polygon) shape2);
            }
        } else if (shape1 instanceof Polygon) {
            if (shape2 instanceof Rectangle) {
                return polygonOverlapsRectangle((Polygon) shape1, (Rectangle)
                        shape2);
            }
            if (shape2 instanceof Circle) {
                return polygonOverlapsCircle((Polygon) shape1, (Circle) shape2);
            }
            if (shape2 instanceof Polygon) {
                return polygonsOverlap((Polygon) shape1, (Polygon) shape2);
            }
        }
        return false;
    }

    public static boolean rectanglesOverlap(Rectangle rectangle1,
                                            Rectangle rectangle2) {
        return Intersector.overlaps(rectangle1, rectangle2);
    }

    public static boolean circlesOverlap(Circle circle1, Circle circle2) {
        return Intersector.overlaps(circle1, circle2);
    }

    public static boolean circleOverlapsRectangle(Circle circle,
	Rectangle rect) {
        return Intersector.overlaps(circle, rect);
    }

    public static boolean circleOverlapsPolygon(Circle circle,
                                                Polygon polygon) {
        // World-space vertices, so the polygon's position, rotation and scale are included.
        float[] polygonVertices = polygon.getTransformedVertices();
        Vector2 circlePosition = new Vector2(circle.x, circle.y);
        // intersectSegmentCircle expects the squared radius, which saves a square root per edge.
        float squareRadius = circle.radius * circle.radius;
        // Walks each edge once, ending at the vertex at index. For four vertices (eight floats),
        // index 0 joins the last vertex to the first and closes the outline, then 2, 4 and 6 join
        // each vertex to the next. It returns true at the first edge that meets the circle.
        for (int index = 0; index < polygonVertices.length; index += 2) {
            if (index == 0) {
                if (Intersector.intersectSegmentCircle(
                        new Vector2(polygonVertices[polygonVertices.length - 2],
                                polygonVertices[polygonVertices.length - 1]),
                        new Vector2(polygonVertices[index],
                                polygonVertices[index + 1]),
                        circlePosition, squareRadius)) {
                    return true;
                }
            } else {
                if (Intersector.intersectSegmentCircle(
                        new Vector2(polygonVertices[index - 2],
                                polygonVertices[index - 1]),
                        new Vector2(polygonVertices[index],
                                polygonVertices[index + 1]),
                        circlePosition, squareRadius)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean rectangleOverlapsCircle(Rectangle rect,
	Circle circle) {
        return circleOverlapsRectangle(circle, rect);
    }

    public static boolean rectangleOverlapsPolygon(Rectangle rect,
                                                   Polygon polygon) {
        // The rectangle's corners relative to its own corner, counter-clockwise; setPosition then
        // moves them into place, so (10, 20, 4, 3) becomes (10, 20), (14, 20), (14, 23), (10, 23).
        Polygon rectPolygon = new Polygon(
                new float[]{
                        0, 0,
                        rect.width, 0,
                        rect.width, rect.height,
                        0, rect.height
                });
        rectPolygon.setPosition(rect.x, rect.y);
        // A separating-axis test, valid for convex polygons.
        if (Intersector.overlapConvexPolygons(rectPolygon, polygon)) {
            return true;
        }
        return false;
    }

    public static boolean polygonsOverlap(Polygon polygon1,
	Polygon polygon2) {
        // Both polygons must be convex for the separating-axis result to hold.
        return Intersector.overlapConvexPolygons(polygon1, polygon2);
    }

    public static boolean polygonOverlapsCircle(Polygon polygon,
                                                Circle circle) {
        return circleOverlapsPolygon(circle, polygon);
    }

    public static boolean polygonOverlapsRectangle(Polygon polygon,
                                                   Rectangle remt) {
        return rectangleOverlapsPolygon(remt, polygon);
    }

    /**
     * Moves viewRect so it lies within mapRect, without resizing it; mapRect is not changed.
     */
    public static void keepInside(Rectangle viewRect, Rectangle mapRect) {
        // The far edges are checked before the near ones, so when the view is larger than the map,
        // the near edge wins: with map x 0 and width 100, a view of width 120 at x 10 goes to -20
        // and then to 0.
        if ((viewRect.x + viewRect.width) > (mapRect.x + mapRect.width)) {
            viewRect.x = (mapRect.x + mapRect.width) - viewRect.width;
        }
        if (viewRect.x < mapRect.x) {
            viewRect.x = mapRect.x;
        }
        if ((viewRect.y + viewRect.height) > (mapRect.y + mapRect.height)) {
            viewRect.y = (mapRect.y + mapRect.height) - viewRect.height;
        }
        if (viewRect.y < mapRect.y) {
            viewRect.y = mapRect.y;
        }
    }

}
