/*
 * Renders a shader straight onto a Mesh built by a subclass instead of drawing through the sprite
 * batch. Subclasses supply the mesh once, fresh vertex data on each draw and any extra uniforms.
 * draw() uploads the vertices, sets the base and extra uniforms, and renders six indices or
 * vertices as two triangles.
 */
package com.obmebex.gdx.shader.mesh;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.obmebex.gdx.shader.ShaderDrawable;

/**
 * 使用网格绘制shader
 */
public abstract class MeshShaderDrawable extends ShaderDrawable {

    protected Mesh mesh;

    public MeshShaderDrawable(Texture texture, String vertexShader, String fragmentShader) {
        super(texture, vertexShader, fragmentShader);
        // createMesh() runs before the subclass constructor body and the subclass's field
        // initialisers, so it must not rely on the subclass's own fields.
        mesh = createMesh();
    }

    @Override
    public void dispose() {
        super.dispose();
        mesh.dispose();
    }

    @Override
    public void draw(Batch spriteBatch) {
        shaderProgram.begin();
        // Vertices are uploaded again on every draw, and the returned array must fit within the
        // capacity the mesh was created with.
        mesh.setVertices(getMeshVertices());
        // The batch serves only as the source of the u_color tint here.
        applyUniforms(spriteBatch);
        applyExtraUniforms(spriteBatch);
        // 4 = GL_TRIANGLES
        mesh.render(shaderProgram, 4, 0, 6);
        shaderProgram.end();
    }

    protected abstract Mesh createMesh();

    protected abstract void applyExtraUniforms(Batch spriteBatch);

    protected abstract float[] getMeshVertices();

}
