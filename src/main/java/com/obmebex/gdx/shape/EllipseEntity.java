/*
 * Entity that draws a libGDX Ellipse, whose x and y mark its centre.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Ellipse;

public class EllipseEntity extends ShapeEntity<Ellipse> {
	
    public Ellipse ellipse;
    
    public EllipseEntity(Ellipse shape){
    	super(shape);
    	this.ellipse = shape;
    }

	@Override
	public void drawShape(ShapeRenderer shapeRenderer) {
		// ShapeRenderer wants the lower-left corner, so half the size is subtracted: a 6 by 4
		// ellipse centred at (10, 20) starts at (7, 18). The entity's rotation is passed along.
		shapeRenderer.ellipse(ellipse.x - ellipse.width / 2, ellipse.y - ellipse.height / 2, ellipse.width, ellipse.height, this.mRotation);
	}

}
