/*
 * Entity that draws and hit-tests a libGDX Circle, whose x and y mark its centre.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;

public class CircleEntity extends ShapeEntity<Circle> {

    public Circle circle;

    public CircleEntity(float x, float y, float radius) {
        this(new Circle(x, y, radius));
    }

    public CircleEntity(Circle shape) {
        super(shape);
        // The same Circle backs both this field and the inherited shape, so setRadius() changes
        // drawing and containsPoint() together.
        this.circle = shape;
    }

    @Override
    public void drawShape(ShapeRenderer shapeRenderer) {
        shapeRenderer.circle(circle.x, circle.y, circle.radius);
    }
    
	public void setRadius(float radius){
		circle.setRadius(radius);
	}

}
