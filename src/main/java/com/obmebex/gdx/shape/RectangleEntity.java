/*
 * Entity that draws a libGDX Rectangle, scaled and rotated about its centre. Its setters keep the
 * entity's position and size in step with the Rectangle, so drawing and hit-testing agree.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

public class RectangleEntity extends ShapeEntity<Rectangle> {

    public Rectangle rectangle;

    public RectangleEntity() {
        this(new Rectangle(0, 0, 0, 0));
    }

    public RectangleEntity(Rectangle shape) {
        super(shape);
        this.rectangle = shape;
    }

    @Override
    public void drawShape(ShapeRenderer shapeRenderer) {
        // The origin is given relative to x and y, so half the size puts the pivot at the centre:
        // a 10 by 4 rectangle at (0, 0) turns about (5, 2).
        shapeRenderer.rect(rectangle.x, rectangle.y, rectangle.width / 2f, rectangle.height / 2f,
                rectangle.width, rectangle.height, getScale(), getScale(),
                this.getRotation());
    }

    @Override
    public void setHeight(float height) {
        // Each setter updates the base entity first, then copies the value into the Rectangle that
        // containsPoint() tests.
        super.setHeight(height);
        rectangle.height = height;
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        rectangle.width = width;
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        rectangle.x = x;
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        rectangle.y = y;
    }

}
