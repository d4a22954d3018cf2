package com.obmebex.gdx.isometric;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A block draws its three faces, each sheared or moved onto its place, and gives the batch back its matrix. */
public class IsometricBlockTest {

    @Test
    public void theFacesAreDrawnShearedIntoABlock() {
        final Matrix4 matrix = new Matrix4();
        final List<Matrix4> drawnWith = new ArrayList<>();
        Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] {Batch.class},
                (proxy, method, args) -> {
                    // The batch keeps this single matrix; the copy made on set lets the last
                    // assert see what the block gave back.
                    if (method.getName().equals("getTransformMatrix")) return matrix;
                    if (method.getName().equals("setTransformMatrix")) matrix.set((Matrix4) args[0]);
                    return null;
                });
        Entity[] faces = new Entity[3];
        for (int i = 0; i < 3; i++) {
            // each face notes the matrix it is drawn with
            faces[i] = new SpriteEntity(0, 0, 100, i < 2 ? 80 : 60, new Sprite()) {
                @Override
                public void draw(Batch batch) {
                    // The copy is taken because the matrix object is changed again after each face
                    // draws.
                    drawnWith.add(batch.getTransformMatrix().cpy());
                }
            };
        }
        IsometricBlock block = new IsometricBlock(faces[0], faces[1], faces[2], 45);
        block.setPosition(500, 400);
        block.setBlockHeight(160);

        block.draw(batch);
        assertEquals(3, drawnWith.size());
        // the left face rises from the block's left foot, its far edge 100 up (tan 45); twice as tall
        assertEquals(new Vector3(400, 240, 0), new Vector3(0, 0, 0).mul(drawnWith.get(0)));
        assertEquals(new Vector3(500, 340, 0), new Vector3(100, 0, 0).mul(drawnWith.get(0)));
        assertEquals(new Vector3(400, 400, 0), new Vector3(0, 80, 0).mul(drawnWith.get(0)));
        // the right face falls from the middle
        assertEquals(new Vector3(500, 340, 0), new Vector3(0, 0, 0).mul(drawnWith.get(1)));
        assertEquals(new Vector3(600, 240, 0), new Vector3(100, 0, 0).mul(drawnWith.get(1)));
        // the top is centred on the block, raised by what a 45 degree view adds to a 30 degree one
        assertEquals(210 + 100 * (1 - Math.tan(Math.PI / 6)), new Vector3(0, 0, 0).mul(drawnWith.get(2)).y, 0.01);
        // and the batch draws on as before
        assertEquals(new Matrix4().toString(), matrix.toString());
    }
}
