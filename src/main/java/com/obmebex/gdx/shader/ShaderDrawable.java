/*
 * Draws a texture through a custom GLSL shader program inside a sprite batch, feeding the program
 * a fixed set of per-entity uniforms. The constructor compiles the program and throws on failure,
 * update() adds up elapsed time, and draw() switches the batch onto the program, writes the
 * uniforms through applyUniforms(), draws the texture over the sprite's bounds and switches back
 * to the default shader. Subclasses can override applyUniforms() to change which values are sent.
 * dispose() releases the compiled program.
 */
package com.obmebex.gdx.shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.game.GameAsset;
import app.drawable.Animation2;
import app.drawable.sprite.DrawableSprite;

public class ShaderDrawable extends DrawableSprite implements Animation2, Disposable {

    static final String TAG = "ShaderDrawable";

    /**
     * Uniform names the shader may declare; applyUniforms() sets each one by name. With pedantic
     * mode off, a name the shader lacks is skipped instead of raising an error.
     */
    public static final String U_TIME = "u_time";
    public static final String U_ENTITY_POSITION = "u_entity_position";
    public static final String U_ENTITY_SIZE = "u_entity_size";
    public static final String U_ZOOM = "u_zoom";
    public static final String U_COLOR = "u_color";
    /**
     * Path handed to GameAsset.loadText by the two-argument constructor.
     */
    public static final String DEFAULT_VERTEX_SHADER = "shader/default.vert";

    protected Texture texture;
    protected ShaderProgram shaderProgram;
    /**
     * Sum of every delta passed to update(), sent as u_time; it starts at zero.
     */
    protected float time;
    protected float zoom = 1.0f;

    public ShaderDrawable(Texture texture, String vertexShader, String fragmentShader) {
        this.texture = texture;
        // A global libGDX switch that affects every ShaderProgram. With it off, setting a uniform
        // the shader does not declare, or that the compiler removed, is skipped instead of
        // throwing, so one set of uniforms can serve shaders that use only some of them.
        ShaderProgram.pedantic = false;
        shaderProgram = new ShaderProgram(vertexShader, fragmentShader);
        // A failed compile throws with the compiler log, so construction never finishes with an
        // uncompiled program.
        if (!shaderProgram.isCompiled()) {
            String msg = shaderProgram.getLog();
            throw new GdxRuntimeException(msg);
        }
        // Even a successful compile can leave warnings in the log; they are printed only when the
        // config flag is on.
        if (GameConfig.SHADER_LOG) {
            String logs = shaderProgram.getLog();
            if (logs != null && logs.length() != 0)
                Gdx.app.log(TAG, "shader Log: " + logs);
        }
    }

    public ShaderDrawable(GameAsset gameAsset, String fragmentShader) {
        // Pairs the shared default vertex shader with the given fragment source, and draws the
        // texture the asset returns.
        this(gameAsset.getNullTexture(), gameAsset.loadText(DEFAULT_VERTEX_SHADER), fragmentShader);
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    @Override
    public void dispose() {
        shaderProgram.dispose();
    }

    @Override
    public void draw(Batch batch) {
        if (shaderProgram != null) {
            // Precondition: the batch must be between begin() and end(). Ending flushes the
            // sprites queued so far with the previous shader, and beginning again binds this
            // program, which must be bound before applyUniforms() writes to it.
            batch.end();
            batch.setShader(shaderProgram);
            batch.begin();

            applyUniforms(batch);

            // The texture fills the sprite's position and size; rotation, scale and origin are not
            // passed here.
            batch.draw(texture, this.getX(), this.getY(), this.getWidth(), this.getHeight());

            // Ending flushes this one quad with its uniforms. The default shader is then restored
            // so later sprites draw normally, and the batch is left begun, as the caller expects.
            batch.end();
            batch.setShader(null);
            batch.begin();
        }
    }

    /**
     * 如果shader包含的必要的成员变量将自动赋予，例如累计的时间。
     * 将自动在draw()调用，可通过重写改变此行为。
     */
    protected void applyUniforms(Batch batch) {
        // Values are read on every draw, so changes to position, size, zoom or the batch tint made
        // before draw() appear in that frame.
        shaderProgram.setUniformf(U_TIME, this.time);
        shaderProgram.setUniformf(U_ENTITY_POSITION, getX(), getY());
        shaderProgram.setUniformf(U_ENTITY_SIZE, getWidth(), getHeight());
        shaderProgram.setUniformf(U_ZOOM, this.zoom);
        shaderProgram.setUniformf(U_COLOR, batch.getColor());
    }

    public float getZoom() {
        return zoom;
    }

    @Override
    public void update(float deltaTime) {
        // Each call adds its delta; three frames of 0.016 give a u_time of 0.048.
        this.time += deltaTime;
        if (GameConfig.DEBUG && GameConfig.LOG_SHADER_CHANGE)
            Gdx.app.log(TAG, "change shader, time passed:" + this.time + ", delta time:" + deltaTime);
    }

    @Override
    public int getLoopCount() {
        return 0;
    }

    @Override
    public void rewind() {

    }

    @Override
    public boolean isPremultipliedAlpha() {
        return false;
    }

    @Override
    public float getLoopGap() {
        return 0;
    }

    @Override
    public float getTime() {
        return 0;
    }

    @Override
    public void setLoopCount(int loopCount) {

    }

    @Override
    public void setPremultipliedAlpha(boolean premultipliedAlpha) {

    }

    @Override
    public boolean willFinish(float delta) {
        return false;
    }

    @Override
    public void setTime(float time) {

    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public float getDuration() {
        return 0;
    }

    @Override
    public void setPlaybackRate(float rate) {

    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public float getPlaybackRate() {
        return 0;
    }

    @Override
    public void pause() {

    }

    @Override
    public void play() {

    }

    @Override
    public void setLoopGap(float gap) {

    }

    @Override
    public void stop() {

    }
}
