/*
 * Builds a three-slot Spine skeleton in code and drives a SpineAnimationEntity over it. One test
 * feeds frame times through update and records what an AnimationListener hears; the other draws
 * layers into a proxy Batch and records which slot each drawn quad belongs to. Both tests write
 * into the shared calls list, which each fresh test instance starts empty.
 */
package com.obmebex.gdx.animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.BlendMode;
import com.esotericsoftware.spine.BoneData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.EventData;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.SlotData;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A Spine entity reports its events and its end to the listener, and draws only the slots of a layer. */
public class SpineAnimationEntityTest {

    /**
     * Filled by the listener as "clip action" or "end", and by the batch proxy with the slot name
     * of each drawn quad.
     */
    private final List<String> calls = new ArrayList<>();

    /** Slots part0..part2, each an image 100 units right of the one before; "sail" lasts 1s with "splash" at 0.5s. */
    private static SpineDrawable boat() {
        SkeletonData data = new SkeletonData();
        BoneData root = new BoneData(0, "root", null);
        data.getBones().add(root);
        Skin skin = new Skin("default");
        for (int i = 0; i < 3; i++) {
            SlotData slot = new SlotData(i, "part" + i, root);
            slot.setAttachmentName("part" + i);
            slot.setBlendMode(BlendMode.normal);
            data.getSlots().add(slot);
            RegionAttachment image = new RegionAttachment("part" + i);
            image.setRegion(new TextureRegion());
            // Slot i's image is centred at 100*i along x and is 10 wide, so no quads overlap and
            // the proxy can name a slot from its centre: part2's centre of 200 gives
            // round(200/100) = 2.
            image.setX(100 * i);
            image.setWidth(10);
            image.setHeight(10);
            // Recomputes the corner offsets from the x, width and height just set, since the drawn
            // vertices come from these offsets.
            image.updateOffset();
            skin.addAttachment(i, "part" + i, image);
        }
        data.setDefaultSkin(skin);
        EventData splash = new EventData("splash");
        data.getEvents().add(splash);
        Animation.EventTimeline events = new Animation.EventTimeline(1);
        // A single event frame at 0.5s; with the 1s duration below, a looping clip crosses it once
        // per second.
        events.setFrame(0, new Event(0.5f, splash));
        data.getAnimations().add(new Animation("sail", Array.with(events), 1));
        return new SpineDrawable(new SpineAsset(null, "boat", data));
    }

    @Test
    public void theListenerHearsTheEventsAndTheEndOnceAndALoopNeverEnds() {
        SpineAnimationEntity boat = new SpineAnimationEntity(boat());
        boat.addListener(new AnimationListener() {
            @Override
            public void onAnimationComplete(AnimationEntity entity) {
                calls.add("end");
            }

            @Override
            public void onAnimationEvent(AnimationEntity entity, String clip, String action) {
                calls.add(clip + " " + action);
            }
        });
        boat.setAnimation("sail");
        boat.play();
        // At 0.3s the splash at 0.5s is not yet reached, so nothing is heard.
        boat.update(0.3f);
        assertEquals(List.of(), calls);
        // At 0.6s the splash has been passed once.
        boat.update(0.3f);
        assertEquals(List.of("sail splash"), calls);
        // By 1.6s the 1s clip has ended: "end" is heard once, no second splash follows, and
        // playing stops.
        boat.update(0.5f);
        boat.update(0.5f);
        assertEquals(List.of("sail splash", "end"), calls);
        assertFalse(boat.isPlaying());

        calls.clear();
        // Looping: 8 updates of 0.3s reach 2.4s, passing the splash at 0.5s and 1.5s but not at
        // 2.5s, and no end is ever reported.
        boat.setAnimation("sail", true);
        boat.play();
        for (int i = 0; i < 8; i++) {
            boat.update(0.3f);
        }
        assertEquals(List.of("sail splash", "sail splash"), calls);
    }

    @Test
    public void aLayerDrawsOnlyItsRangeOfSlotsLessTheHiddenOnes() {
        // each drawn image is named by its slot, found from where it is drawn
        Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] {Batch.class},
                (proxy, method, args) -> {
                    // Only draws given a vertex array are recorded. args[1] holds 5 floats per
                    // corner (x, y, colour, u, v), so indices 0, 5, 10 and 15 are the four x
                    // values, and their mean is the quad's centre.
                    if (method.getName().equals("draw") && args[1] instanceof float[]) {
                        float[] vertices = (float[]) args[1];
                        float centre = (vertices[0] + vertices[5] + vertices[10] + vertices[15]) / 4;
                        calls.add("part" + Math.round(centre / 100));
                    }
                    return null;
                });
        SpineAnimationEntity boat = new SpineAnimationEntity(boat());
        // The draws below show that index 0 yields part0 and part1 and index 2 yields part2, with
        // a hidden slot left out of its layer.
        boat.setLayers(new SpineAnimationEntity.DrawLayer2(0, 0, 2), new SpineAnimationEntity.DrawLayer2(2, 2));
        boat.setSlotVisible("part1", false);
        assertArrayEquals(new int[] {0, 2}, boat.getIndices());

        boat.draw(batch, 0);
        assertEquals(List.of("part0"), calls);
        boat.draw(batch, 2);
        assertEquals(List.of("part0", "part2"), calls);

        calls.clear();
        boat.setSlotVisible("part1", true);
        boat.draw(batch, 0);
        assertEquals(List.of("part0", "part1"), calls);
        // Index 1 draws nothing, because part1 is drawn only as part of layer 0.
        boat.draw(batch, 1);
        assertEquals(List.of("part0", "part1"), calls);
    }
}
