package com.obmebex.gdx.shape.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.game.GameHarness;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.shader.ShaderDrawable;
import com.obmebex.gdx.shader.ShaderEntity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Mesh and shader entities load their shaders from the game's files and each draws its quad; a mesh path draws and releases its circles. */
public class MeshEntityTest {

    /** The vertices a frame draws. */
    private static int frame(GameHarness host) {
        int before = host.drawn;
        host.frames(1);
        return host.drawn - before;
    }

    @Test
    public void meshCircleLineAndShaderEntitiesDrawAQuadEach() {
        GameHarness host = new GameHarness();
        JadeWorld world = host.start(new GameHarness.Game()).getWorld();
        int empty = frame(host);

        MeshCircleEntity circle = new MeshCircleEntity(300, 300, 40);
        world.addEntity(circle);
        assertEquals(6, frame(host) - empty);
        world.addEntity(new MeshLineEntity(0, 0, 100, 100, 8));
        assertEquals(12, frame(host) - empty);

        // a fragment shader of the caller's over the default vertex shader, drawn as one sprite
        ShaderEntity glow = new ShaderEntity(new ShaderDrawable(world.getAsset(), world.getAsset().loadText("shader/line.frag")));
        glow.setPosition(new Vector2(10, 20));
        world.addEntity(glow);
        assertEquals(18, frame(host) - empty);

        // a path with a circle at each point, scaled about its origin (as the tracing pen sets it)
        MeshPathEntity path = new MeshPathEntity(6, null);
        path.setOrigin(0, 0);
        path.addPoint(new Vector2(10, 10));
        path.addPoint(new Vector2(60, 40));
        world.addEntity(path);
        assertTrue(frame(host) - empty > 18);

        // disposing the path releases its circles' shader programs
        final GL20 gl = Gdx.gl20;
        final List<Object> deleted = new ArrayList<>();
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
            if (method.getName().equals("glDeleteProgram")) deleted.add(args[0]);
            return method.invoke(gl, args);
        });
        path.dispose();
        assertEquals(2, deleted.size());
    }
}
