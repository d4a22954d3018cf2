/*
 * Drives a GameWorld as a libGDX Screen, owning the SpriteBatch and ShapeRenderer it draws with.
 * render updates both cameras, sets the projection matrices, advances the world, clears the
 * screen, draws the background and then the world, and ends the batch. It skips the frame when
 * there is no world or the world is not running, including when the update itself stops the world.
 * beginShapes and endShapes switch between batch and shape drawing around blending changes, and
 * the shader helpers assemble GLSL source text.
 */
package com.obmebex.gdx.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.obmebex.gdx.config.GameConfig;

/**
 * 场景基类
 *
 * Screen包含一个游戏World及Batch（OpenGL画笔）。
 */
public class WorldScreen implements Screen {

    static final String TAG = "GameScreen";

    /** 游戏世界 */
    private GameWorld world;

    protected SpriteBatch batch;
    protected ShapeRenderer shapeRenderer;

    /** 调试模式下每帧调用 */
    protected com.badlogic.gdx.graphics.FPSLogger renderState;

    /** 不进行清屏 */
    private boolean clearDisabled;

    /**
     * 创建新场景
     * @param world 游戏世界
     */
    public WorldScreen(GameWorld world) {
        this.world = world;

        batch = null;
        batch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();
        // Logs frame rate only when GameConfig.debug is set, once per rendered frame.
        renderState = new com.badlogic.gdx.graphics.FPSLogger();
    }

    @Override
    public void dispose() {
        // The Gdx.app check lets dispose run without a live application. Only the batch and shape
        // renderer are disposed; the world is left alone.
        if (Gdx.app != null) {
            Gdx.app.log(TAG, "dispose screen");
        }
        batch.dispose();
        shapeRenderer.dispose();
    }

    /**
     * Each texture coordinate adds one attribute, one varying and one assignment. For example,
     * hasColor with one coordinate declares a_position, a_color, a_texCoord0, u_projModelView,
     * v_col and v_tex0. hasNormals only declares a_normal, which main() never reads.
     */
    private String buildVertexShader (boolean hasNormals, boolean hasColor, int numTexCoords) {
        String shader = "attribute vec4 a_position;\n" //
                + (hasNormals ? "attribute vec3 a_normal;\n" : "") //
                + (hasColor ? "attribute vec4 a_color;\n" : "");

        for (int i = 0; i < numTexCoords; i++) {
            shader += "attribute vec2 a_texCoord" + i + ";\n";
        }
        shader += "uniform mat4 u_projModelView;\n";
        shader += (hasColor ? "varying vec4 v_col;\n" : "");
        for (int i = 0; i < numTexCoords; i++) {
            shader += "varying vec2 v_tex" + i + ";\n";
        }
        shader += "void main() {\n" //
                + "   gl_Position = u_projModelView * a_position;\n";
        shader += (hasColor ? "   v_col = a_color;\n" : "");
        for (int i = 0; i < numTexCoords; i++) {
            shader += "   v_tex" + i + " = a_texCoord" + i + ";\n";
        }
        shader += "   gl_PointSize = 1.0;\n";
        shader += "}\n";
        return shader;
    }

    /**
     * The colour is v_col, or white when there is no colour, multiplied by one texture2D term per
     * coordinate. Two coordinates yield v_col * texture2D(u_sampler0, v_tex0) *
     * texture2D(u_sampler1, v_tex1). hasNormals is not used.
     */
    private String buildFragmentShader (boolean hasNormals, boolean hasColor, int numTexCoords) {
        String shader = "#ifdef GL_ES\n" //
                + "precision mediump float;\n" //
                + "#endif\n";

        shader += (hasColor ? "varying vec4 v_col;\n" : "");
        for (int i = 0; i < numTexCoords; i++) {
            shader += "varying vec2 v_tex" + i + ";\n";
            shader += "uniform sampler2D u_sampler" + i + ";\n";
        }
        shader += "void main() {\n" + "   gl_FragColor = " + (hasColor ? "v_col" : "vec4(1, 1, 1, 1)");
        if (numTexCoords > 0) {
            shader += " * ";
        }
        for (int i = 0; i < numTexCoords; i++) {
            if (i == numTexCoords - 1) {
                shader += " texture2D(u_sampler" + i + ",  v_tex" + i + ")";
            } else {
                shader += " texture2D(u_sampler" + i + ",  v_tex" + i + ") *";
            }
        }
        shader += ";\n";
        shader += "}";

        return shader;
    }

    @Override
    public void resume() {
        if (GameConfig.debug) {
            if (Gdx.app != null) {
                Gdx.app.log(TAG, "resume screen");
            }
        }
    }

    /**
     * 设置游戏世界
     * @param world 游戏世界
     */
    public void setWorld(GameWorld world) {
        this.world = world;
    }

    /**
     * 创建Shader
     */
    public ShaderProgram createDefaultShader() {
        String vertexShader = "attribute vec4 a_position;\n" + "attribute vec4 a_color;\n"
                + "attribute vec2 a_texCoord0;\n" + "uniform mat4 u_projTrans;\n" + "varying vec4 v_color;\n"
                + "varying vec2 v_texCoords;\n" + "\n" + "void main()\n" + "{\n" + "   v_color = a_color;\n"
                + "   v_color.a = v_color.a * (255.0/254.0);\n" + "   v_texCoords = a_texCoord0;\n"
                + "   gl_Position =  u_projTrans * a_position;\n" + "}\n";
        String fragmentShader = "#ifdef GL_ES\n" + "#define LOWP lowp\n"
                + "precision mediump float;\n" + "#else\n" + "#define LOWP \n" + "#endif\n" + "varying LOWP vec4 v_color;\n"
                + "varying vec2 v_texCoords;\n" + "uniform sampler2D u_texture;\n" + "void main()\n" + "{\n"
                + "  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n" + "}";

        ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
        // Compilation is checked here and failure throws with the GL log; createShader returns its
        // program without this check.
        if (shader.isCompiled() == false)
            throw new IllegalArgumentException("Error compiling shader: " + shader.getLog());
        return shader;
    }

    /**
     * Safe to call when the batch is not drawing, since it only ends an open batch.
     */
    public void endBatch() {
        if (batch.isDrawing()) {
            batch.end();
        }
    }

    /**
     * This is the counterpart of beginShapes: it ends the shapes, turns blending off again and
     * reopens the batch.
     */
    public void endShapes() {
        if (shapeRenderer.isDrawing()) {
            shapeRenderer.end();
        }
        Gdx.gl.glDisable(3042); // GL_BLEND
        beginBatch();
    }

    /**
     * @return 当前场景的游戏画笔
     */
    public Batch getBatch() {
        return batch;
    }

    /**
     * @return 当前场景代表的游戏世界
     */
    public GameWorld getWorld() {
        return world;
    }

    /**
     * @return 图形渲染器
     */
    public ShapeRenderer getShapeRenderer() {
        return shapeRenderer;
    }

    /**
     * @return 清屏是否被禁用
     */
    public boolean isClearDisabled() {
        return clearDisabled;
    }

    @Override
    public void pause() {
        if (GameConfig.debug) {
            if (Gdx.app != null) {
                Gdx.app.log(TAG, "pause screen");
            }
        }
    }

    @Override
    public void show() {
        if (GameConfig.debug) {
            if (Gdx.app != null) {
                Gdx.app.log(TAG, "show screen");
            }
        }
    }

    /**
     * @param clearDisabled
     *          清屏是否被禁用
     */
    public void setClearDisabled(boolean clearDisabled) {
        this.clearDisabled = clearDisabled;
    }

    /**
     * 更新游戏逻辑并渲染整个场景
     */
    @Override
    public void render(float delta) {
        // A frame is dropped entirely, with no clear and no draw, when there is no world or it is
        // not running.
        if (world == null || !world.isRunning()) {
            return;
        }

        // 调试模式下记录性能
        if (GameConfig.debug) {
            renderState.log();
        }

        // Cameras are updated before their matrices are read, so position and zoom changes made
        // since the last frame show up in this one. The default camera is updated for the back
        // layer.
        world.getCamera().update();
        world.getDefaultCamera().update();
        batch.setProjectionMatrix(world.getCamera().combined);
        shapeRenderer.setProjectionMatrix(world.getCamera().combined);

        // 更新世界逻辑
        world.update(delta);

        // 当世界逻辑更新后，不在运行中，更新后逻辑需要省略
        if (!world.isRunning()) {
            return;
        }

        // 清屏
        if (!clearDisabled) {
            // Clears to opaque black unless setClearDisabled(true) was called.
            Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
            Gdx.gl.glClear(16384); // GL_COLOR_BUFFER_BIT
        }

        // 设置ShapeRenderer
        world.setShapeRenderer(shapeRenderer);

        // 开始绘图
        beginBatch();

        // 绘制背景图片
        if (world.getBackground() != null) {
            // The background is drawn opaque, stretched to the world size at 0,0, and before the
            // world, so everything else lands on top of it.
            batch.disableBlending();
            batch.draw(world.getBackground(), 0, 0, world.getWorldWidth(), world.getWorldHeight());
            batch.enableBlending();
        }

        // 绘制世界
        world.draw(batch);

        // 结束绘图
        endBatch();
    }

    /**
     * 开始绘图，若已在绘图中则不做处理
     */
    public void beginBatch() {
        // Guarding on isDrawing lets endShapes and render both call this without a double begin.
        if (!batch.isDrawing()) {
            batch.begin();
        }
    }

    /**
     * 尺寸发生改变时被调用
     */
    @Override
    public void resize(int screenWidth, int screenHeight) {
        if (GameConfig.debug) {
            if (Gdx.app != null) {
                Gdx.app.log(TAG, "resize screen, new screen width: " + screenWidth + ", new screen height: " + screenHeight);
            }
        }
        // Unlike render, there is no null check here, so a world must be set before resize
        // arrives.
        world.resize(screenWidth, screenHeight);
    }

    /**
     * 当切换新场景后旧场景被调用
     */
    @Override
    public void hide() {
        if (GameConfig.debug) {
            if (Gdx.app != null) {
                Gdx.app.log(TAG, "hide screen");
            }
        }
    }

    /**
     * 创建Shader
     */
    public ShaderProgram createShader(boolean hasNormals, boolean hasColors, int numTexCoords) {
        String vertexShader = buildVertexShader(hasNormals, hasColors, numTexCoords);
        String fragmentShader = buildFragmentShader(hasNormals, hasColors, numTexCoords);
        // The program is returned without checking isCompiled(); callers must check it themselves.
        return new ShaderProgram(vertexShader, fragmentShader);
    }

    /**
     * 初始化图形渲染
     */
    public ShapeRenderer beginShapes(ShapeRenderer.ShapeType type) {
        // The batch is ended first so the shape renderer can draw, and alpha blending is enabled.
        // begin runs only if shapes are not already drawing, so a second call with another type
        // keeps the first type.
        endBatch();
        Gdx.gl.glEnable(3042); // GL_BLEND
        Gdx.gl.glBlendFunc(770, 771); // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
        if (!shapeRenderer.isDrawing()) shapeRenderer.begin(type);
        return shapeRenderer;
    }

}
