/*
 * Treats several Shape2D instances as one area: a point is inside when at least one member
 * contains it.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;

import java.util.List;

public class CompositeShape implements Shape2D {

    private Shape2D[] shapes;

    public CompositeShape(Shape2D... shapes) {
        this.shapes = shapes;
    }

    public CompositeShape(List<Shape2D> shapeList) {
        // The list is copied into a new array, so later changes to the list do not reach this
        // shape.
        this(shapeList.toArray(new Shape2D[0]));
    }

    @Override
    public boolean contains(float x, float y) {
        return this.contains(new Vector2(x, y));
    }

    @Override
    public boolean contains(Vector2 point) {
        // Stops at the first member that contains the point; with no members the result is false.
        for (int i = 0; i < shapes.length; i++) {
            if (shapes[i].contains(point)) {
                return true;
            }
        }
        return false;
    }

    public Shape2D[] getShapes() {
        return shapes;
    }

}
