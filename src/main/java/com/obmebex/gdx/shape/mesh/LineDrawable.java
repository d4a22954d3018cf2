/*
 * Draws a LineShape as a four-vertex quad whose vertices pair an endpoint with a unit normal. The
 * shaders get the camera's view and projection matrices and half the line width. setCamera must be
 * called before a draw, because applyExtraUniforms reads the camera's fields directly.
 */
package com.obmebex.gdx.shape.mesh;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.game.GameAsset;
import com.obmebex.gdx.shader.mesh.MeshShaderDrawable;
import com.obmebex.gdx.shape.LineShape;

public class LineDrawable extends MeshShaderDrawable {

	private LineShape line;
	private com.badlogic.gdx.graphics.Camera camera;

	public LineDrawable(GameAsset asset, LineShape line) {
		super(asset.getTransparentTexture(), asset.loadText("shader/line.vert"), asset.loadText("shader/line.frag"));
		this.line = line;
	}

	public void setCamera(com.badlogic.gdx.graphics.Camera camera) {
		this.camera = camera;
	}

	@Override
	protected void applyExtraUniforms(com.badlogic.gdx.graphics.g2d.Batch batch) {
		shaderProgram.setUniformMatrix("u_mv_matrix", camera.view);
		shaderProgram.setUniformMatrix("u_p_matrix", camera.projection);
		// Half of line.width: a width of 8 is sent as 4.
		shaderProgram.setUniformf("u_line_width", line.width / 2);
	}

	@Override
	public Mesh createMesh() {
		// Each vertex holds a position and a normal, two floats each, which is why getMeshVertices
		// returns 16 floats.
		mesh = new Mesh(true, 4, 6, new VertexAttribute(1, 2, "a_pos"), new VertexAttribute(1, 2, "a_normal"));
		mesh.setIndices(new short[] { 0, 1, 2, 1, 2, 3 });
		return mesh;
	}

	@Override
	protected float[] getMeshVertices() {
		float[] vertices = new float[4 * 4];

		// Unit direction from start to end; when start equals end, libGDX leaves the zero vector
		// unnormalized, so both normals are zero and the quad collapses.
		Vector2 uline = line.end.cpy().sub(line.start).nor();
		// The y component is negated before the normals are derived from it.
		uline.y *= -1;

		// position
		vertices[0] = line.start.x;
		vertices[1] = line.start.y;
		// normal
		Vector2 normal1 = uline.cpy().rotate(-90);
		vertices[2] = normal1.x;
		vertices[3] = normal1.y;
		// position
		vertices[4] = line.start.x;
		vertices[5] = line.start.y;
		// normal
		Vector2 normal2 = uline.cpy().rotate(90);
		vertices[6] = normal2.x;
		vertices[7] = normal2.y;
		// position & normal
		vertices[8] = line.end.x;
		vertices[9] = line.end.y;
		// The end vertices reuse the start normals in the same order, so vertices 0 and 2 share
		// one side and 1 and 3 the other, matching the two triangles in createMesh.
		vertices[10] = vertices[2];
		vertices[11] = vertices[3];
		// position & normal
		vertices[12] = line.end.x;
		vertices[13] = line.end.y;
		vertices[14] = vertices[6];
		vertices[15] = vertices[7];

		return vertices;
	}
}
