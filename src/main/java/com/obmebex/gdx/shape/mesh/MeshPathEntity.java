/*
 * Polyline entity that keeps one MeshCircleEntity per path point, with half the path width as its
 * radius. It draws a rectangle between consecutive points and each point's circle through a
 * ShapeRenderer. Circle i is read for point i, so points must come in through addPoint to keep the
 * two lists the same length.
 */
package com.obmebex.gdx.shape.mesh;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.shape.PathEntity;
import com.obmebex.gdx.shape.PathShape;

import java.util.ArrayList;
import java.util.List;

public class MeshPathEntity extends PathEntity {

	private List<MeshCircleEntity> mCircles;
	private ShaderProgram mShader;

	public MeshPathEntity(float width, ShaderProgram shader) {
		this(new PathShape(width), shader);
	}

	public MeshPathEntity(PathShape path, ShaderProgram shader) {
		super(path);
		this.path = path;
		this.mShader = shader;

		mCircles = new ArrayList<MeshCircleEntity>();
		for (Vector2 point : path.getPoints()) {
			mCircles.add(new MeshCircleEntity(point.x, point.y, path.getWidth() / 2));
		}
	}

	@Override
	public void drawShape(ShapeRenderer shapes) {
		drawPath(shapes, 0, path.getPointCount());
	}

	@Override
	public void addPoint(Vector2 point) {
		path.addPoint(point);
		mCircles.add(new MeshCircleEntity(point.x, point.y, path.getWidth() / 2));
	}

	@Override
	public void dispose() {
		super.dispose();
		// The circles are drawn by the path, not added to the scene, so the path releases them.
		for (MeshCircleEntity circle : mCircles) {
			circle.dispose();
		}
	}

	@Override
	public void drawPath(ShapeRenderer shapes, int begin, int end) {
		drawSegments(shapes, begin, end, mShader);
	}

	public void drawSegments(ShapeRenderer shapes, int begin, int end, ShaderProgram shader) {
		Vector2 last = null;
		for (int i = begin; i < end; ++i) {
			// Copied so that scaling and the offset leave the stored path point unchanged; e.g.
			// (5,0) with origin (1,0) and scale 2 becomes (9,0), and then mOffset is added.
			Vector2 point = path.getPoint(i).cpy();
			// scale
			if (getScale() != 1.0f) {
				point.sub(origin).scl(getScale()).add(origin);
			}

			// offset
			point.add(mOffset);

			// Index 0 has no predecessor, so it gets only its circle.
			if (i != 0) {
				float width = path.getWidth();
				if (getScale() != 1.0f) {
					// A width of 6 at scale 2 draws a segment 12 wide.
					width *= getScale();
				}
				shapes.rectLine(last, point, width);
			}

			mCircles.get(i).setScale(mScale);
			// The circle gets the path's scale and an origin already shifted by mOffset, so it
			// lines up with the transformed segment ends.
			mCircles.get(i).setOrigin(origin.x + mOffset.x, origin.y + mOffset.y);
			if (shader != null) {
				mCircles.get(i).drawShape(shapes);
			} else {
				mCircles.get(i).drawShape(shapes);
			}

			last = point;
		}
	}
}
