/*
 * Draws a circle as a shader-shaded quad. getMeshVertices turns the shared Circle, moved by the
 * values from setTransform, into a center and radius and builds the quad around them.
 * applyExtraUniforms then sends that same center and radius to the circle shaders, together with
 * the screen aspect ratio and the batch projection. setTransform keeps the vectors it is given
 * rather than copies.
 */
package com.obmebex.gdx.shape.mesh;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.game.GameAsset;
import com.obmebex.gdx.shader.mesh.MeshShaderDrawable;

public class CircleDrawable extends MeshShaderDrawable {

	private Circle circle;
	private Vector2 offset = new Vector2(0, 0);
	private float scale = 1.0f;
	private Vector2 origin = new Vector2(0, 0);

	/**
	 * Set only by getMeshVertices and read by applyExtraUniforms, so the uniforms rely on the
	 * vertices having been built first; before that, center is null.
	 */
	private Vector2 center;
	private float radius;

	public CircleDrawable(GameAsset asset, Circle circle) {
		super(asset.getTransparentTexture(), asset.loadText("shader/circle.vert"), asset.loadText("shader/circle.frag"));
		this.circle = circle;
	}

	public void setTransform(Vector2 offset, float scale, Vector2 origin) {
		this.offset = offset;
		this.scale = scale;
		this.origin = origin;
	}

	@Override
	protected void applyExtraUniforms(com.badlogic.gdx.graphics.g2d.Batch batch) {
		// Height over width: a 800x480 screen gives 0.6, so a radius of 30 is sent to the shader
		// as 50.
		float ratio = (float)Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
		shaderProgram.setUniformf("u_scale", ratio);
		shaderProgram.setUniformf("u_pos_center", center);
		shaderProgram.setUniformf("u_radius", radius / ratio);
		shaderProgram.setUniformMatrix("u_combine_matrix", batch.getProjectionMatrix());
	}

	@Override
	public Mesh createMesh() {
		Mesh mesh = new Mesh(true, 4, 6, new VertexAttribute(1, 2, "a_position"));
		// Two triangles over the four corners, which getMeshVertices orders bottom-left, top-left,
		// bottom-right, top-right.
		mesh.setIndices(new short[] { 0, 1, 2, 1, 2, 3 });
		return mesh;
	}

	@Override
	protected float[] getMeshVertices() {
		// Scales the circle's position about offset, then shifts it by origin: position (10,0),
		// offset (4,0), scale 2 and origin (1,1) give ((10-4)*2+4+1, 0+1) = (17,1), and a radius
		// of 5 becomes 10.
		center = new Vector2(circle.x, circle.y).sub(offset).scl(scale).add(offset).add(origin);
		radius = circle.radius * scale;

		// quad reaching 1.5 radii from the center in each direction
		float[] vertices = {
			center.x - 1.5f * radius, center.y - 1.5f * radius,
			center.x - 1.5f * radius, center.y + 1.5f * radius,
			center.x + 1.5f * radius, center.y - 1.5f * radius,
			center.x + 1.5f * radius, center.y + 1.5f * radius,
		};
		return vertices;
	}
}
