/*
 * Circle entity drawn through a CircleDrawable built on the entity's own Circle. Each draw puts
 * the entity's color into the batch and its pivot, scale and offset into the drawable's transform.
 * The drawable is disposed together with the entity.
 */
package com.obmebex.gdx.shape.mesh;

import app.plugin.ServiceLocator;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.shape.CircleEntity;

public class MeshCircleEntity extends CircleEntity {

	static final String TAG = MeshCircleEntity.class.getSimpleName();

	private CircleDrawable circleDrawable;
	private Vector2 offset = new Vector2(0, 0);

	public MeshCircleEntity(float x, float y, float radius) {
		this(new Circle(x, y, radius));
	}

	public MeshCircleEntity(Circle circle) {
		super(circle);
		// An entity gets its scene only when it is added, so the shaders come from the running
		// game's asset.
		circleDrawable = new CircleDrawable(ServiceLocator.asset, circle);
	}

	@Override
	public void dispose() {
		super.dispose();
		circleDrawable.dispose();
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
		batch.setColor(color);
		// The pivot is the point that scaling happens about, and offset is added after scaling.
		circleDrawable.setTransform(getPivot(), getScale(), offset);
		circleDrawable.draw(batch);
	}

	public void setOffset(Vector2 offset) {
		this.offset = offset;
	}

	public Vector2 getOffset() {
		return offset;
	}
}
