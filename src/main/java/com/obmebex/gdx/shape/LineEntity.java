/*
 * Entity for a LineShape segment with a width, drawn as a filled rectangle between its two ends.
 * The segment's start serves as the entity's x and y, and setting either one moves both ends, so
 * length and direction stay fixed.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

public class LineEntity extends ShapeEntity<LineShape>{
	
	/**
	 * Scratch vectors reused on each draw so drawing does not allocate.
	 */
	private Vector2 mPHVector1 = new Vector2(); 
	private Vector2 mPHVector2 = new Vector2(); 
	private Vector2 mPHVector = new Vector2(); 
	
	public LineShape line;

	public LineEntity(LineShape shape) {
		super(shape);
		this.line = shape;
	}
	
	public LineEntity(final Vector2 start, final Vector2 end, final float width) {
		// The endpoints are copied, so later changes to the caller's vectors do not move the line.
		this(new LineShape(start.cpy(), end.cpy(), width));
	}
	
	public LineEntity(final float startX, final float startY, final float endX, final float endY, final float width) {
		this(new LineShape(new Vector2(startX, startY), new Vector2(endX, endY), width));
	}

	@Override
	public void drawShape(ShapeRenderer shapeRenderer) {
		// Both endpoints are offset by the vector getPosition() returns before drawing.
		mPHVector = getPosition();
		mPHVector1.x = line.start.x + mPHVector.x;
		mPHVector1.y = line.start.y + mPHVector.y;
		mPHVector2.x = line.end.x + mPHVector.x;
		mPHVector2.y = line.end.y + mPHVector.y;
		shapeRenderer.rectLine(mPHVector1, mPHVector2, line.width );
	}
	
	@Override
	public float getX(){
		return line.start.x;
	}
	
	@Override
	public float getY(){
		return line.start.y;
	}
	
	@Override
	public void setX(float x) {
		// Shifts the end first by the distance from the old start: with start 2 and end 5,
		// setX(10) moves the end to 13 and then the start to 10.
		line.end.x += (x - line.start.x);
		line.start.x = x;
	}

	@Override
	public void setY(float y) {
		line.end.y += (y - line.start.y);
		line.start.y = y;
	}

}
