package com.obmebex.gdx.shader.mesh;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.a_2;
import com.obmebex.gdx.shader.ShaderDrawable;

/**
 * 使用网格绘制shader
 */
public abstract class MeshShaderDrawable extends ShaderDrawable {

    protected Mesh mesh;

    /**
     * createMesh() runs from the superclass-chained constructor. Subclass fields initialised in
     * their own declarations or constructors are not yet set when it runs.
     */
    public MeshShaderDrawable(Texture texture, String vertexShader, String fragmentShader) {
        super(texture, vertexShader, fragmentShader);
        mesh = createMesh();
    }

    @Override
    public void S() {
        super.S();
        mesh.S();
    }

    @Override
    public void draw(a_2 spriteBatch) {
        // Bypasses the sprite batch entirely. The vertices are re-uploaded on every draw, and
        // exactly 6 indices (two triangles) are rendered.
        shaderProgram.begin();
        mesh.c(getVertices());
        applyUniforms(spriteBatch);
        applyExtraUniforms(spriteBatch);
        // 4 = GL_TRIANGLES
        mesh.a(shaderProgram, 4, 0, 6);
        shaderProgram.c();
    }

    protected abstract Mesh createMesh();

    protected abstract void applyExtraUniforms(a_2 spriteBatch);

    protected abstract float[] getVertices();

}
