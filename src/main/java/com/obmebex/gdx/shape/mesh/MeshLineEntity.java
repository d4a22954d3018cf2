/*
 * Line entity drawn through a LineDrawable that shares the entity's LineShape. Each draw sets the
 * batch color and hands the scene camera to the drawable. The drawable is disposed together with
 * the entity.
 */
package com.obmebex.gdx.shape.mesh;

import app.plugin.ServiceLocator;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.shape.LineEntity;
import com.obmebex.gdx.shape.LineShape;

public class MeshLineEntity extends LineEntity {

	static final String TAG = MeshLineEntity.class.getSimpleName();

	private LineDrawable lineDrawable;

	public MeshLineEntity(float startX, float startY, float endX, float endY, float width) {
		this(new LineShape(new Vector2(startX, startY), new Vector2(endX, endY), width));
	}

	public MeshLineEntity(LineShape line) {
		super(line);
		// The shaders come from the running game's asset, the same as MeshCircleEntity.
		lineDrawable = new LineDrawable(ServiceLocator.asset, line);
	}

	@Override
	public void dispose() {
		super.dispose();
		lineDrawable.dispose();
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
		batch.setColor(color);
		// The entity must belong to a scene when drawn, because the camera is fetched from it on
		// every draw.
		lineDrawable.setCamera(getScene().getCamera());
		lineDrawable.draw(batch);
	}
}
