/*
 * Tests the level picker that home's start button opens: setUp taps the start icon and collects
 * every CategoryEntity, which the tests expect to be 66 items in index order. Badges are read by
 * drawing an item into a proxy Batch and matching the texture coordinates of the second sprite
 * against the dialog atlas's lock and download regions. Cases are the badges before and after the
 * pack is bought, a free level starting the sea stage, and a locked level going through the
 * parental gate to payment.
 */
package com.obmebex.lms.enpirate.ui.dialog.select;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalGame;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalWorld;
import com.obmebex.lib.gdx.core.ui.dialog.payment.UiDialogPaymentGame;
import com.obmebex.lms.enpirate.android.AppDriver;
import com.obmebex.lms.enpirate.android.Outside;
import com.obmebex.lms.enpirate.sea.SeaGame;
import com.obmebex.lms.enpirate.ui.dialog.select.entity.CategoryEntity;
import com.obmebex.lms.enpirate.ui.home.UiHomeGame;
import com.obmebex.lms.enpirate.ui.home.UiHomeWorld;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Job 4: the level picker that the home's start button opens. */
@RunWith(RobolectricTestRunner.class)
public class UiDialogSelectWorldTest {

    private final AppDriver app = new AppDriver().agreed();
    private UiDialogSelectWorld world;
    /**
     * Filled in setUp in the order getAllEntities gives; tests index it by level id.
     */
    private final List<CategoryEntity> items = new ArrayList<CategoryEntity>();

    @Before
    public void setUp() {
        app.startHome();
        UiHomeWorld home = UiHomeGame.getInstance().getWorld();
        app.tap(home, home.findEntity("icon_start"));
        // Three seconds of game time let the picker dialog open before its world is read.
        app.run(3);
        world = UiDialogSelectGame.getInstance().getWorld();
        for (Entity entity : world.getAllEntities()) {
            if (entity instanceof CategoryEntity) {
                items.add((CategoryEntity) entity);
            }
        }
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The badge the item draws over its picture: a region of the dialog's atlas, or none. */
    private String badge(CategoryEntity item) {
        // Each draw call whose second argument is a float array is taken as a sprite's vertices
        // and cloned, in case the caller reuses the array.
        final List<float[]> drawn = new ArrayList<float[]>();
        item.draw((Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] {Batch.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("draw") && args[1] instanceof float[]) {
                        drawn.add(((float[]) args[1]).clone());
                    }
                    // Methods returning int get 0, since null cannot be unboxed to a primitive;
                    // every other call returns null.
                    return method.getReturnType() == int.class ? 0 : null;
                }));
        for (String name : new String[] {"lock", "download"}) {
            TextureRegion region = world.getAsset().getTextureRegion(name);
            // the sprite's first vertex: x, y, colour, u, v
            if (drawn.size() == 2 && drawn.get(1)[3] == region.getU() && drawn.get(1)[4] == region.getV2()) {
                return name;
            }
        }
        // With no badge recognised, exactly one sprite, the picture, may have been drawn.
        assertEquals("the picture alone", 1, drawn.size());
        return null;
    }

    private void assertBadges(String locked) {
        // Each item's index text must equal its id; items 0 to 2 show no badge and every later one
        // shows the expected badge.
        for (int id = 0; id < 66; id++) {
            assertEquals(String.valueOf(id), items.get(id).getIndexText());
            assertEquals("item " + id, id < 3 ? null : locked, badge(items.get(id)));
        }
    }

    @Test
    public void everyCategoryHasThreeLevelsLockedUntilThePackIsBoughtAndDownloaded() {
        // 22 categories with three levels each.
        assertEquals(22 * 3, items.size());
        assertBadges("lock");

        // the server knows the user owns the word pack, which is not downloaded yet
        Outside.packBought(app);
        // Once the purchase is loaded, the locked items show the download badge instead of the
        // lock.
        assertBadges("download");
    }

    @Test
    public void aFreeLevelStartsTheSeaStageWithItsCategoryAndLevel() {
        // Item 1 is the second level of the first category, so the sea stage gets "animal", "2".
        app.tap(world, items.get(1));
        assertTrue(app.runUntil(30, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.top() == SeaGame.getInstance() && !app.launching();
            }
        }));
        assertArrayEquals(new String[] {"animal", "2"}, SeaGame.getInstance().getArgs());
    }

    /** Also the parental gate's job: a wrong answer is refused, the right one runs the guarded action. */
    @Test
    public void aLockedLevelAsksTheParentalGateThenOpensPayment() throws Exception {
        UiDialogPaymentGame payment = UiDialogPaymentGame.getInstance();
        // Modes are cleared first, so null after a wrong answer shows payment was not opened.
        payment.setModes((String[]) null);
        app.tap(world, items.get(3));
        app.run(2);
        UiDialogParentalGame gate = UiDialogParentalGame.getInstance();
        assertTrue(app.overlays().contains(gate));

        String[] question = ((TextEntity) gate.getWorld().questionSet.get(0)).getText().split(" ");
        // The question reads "a x b + c" with numbers at positions 0, 2 and 4; for example "3 x 4
        // + 5" gives 17.
        int answer = Integer.parseInt(question[0]) * Integer.parseInt(question[2]) + Integer.parseInt(question[4]);
        // answer + 1 is always wrong; it must be refused, the first digit cleared and the gate
        // kept.
        type(gate.getWorld(), answer + 1);
        app.run(1);
        assertTrue(app.overlays().contains(gate));
        assertEquals("", gate.getWorld().digitEntities[0].getText());
        assertNull(payment.getModes());

        type(gate.getWorld(), answer);
        // The gate must close within three seconds of the right answer.
        assertTrue(app.runUntil(3, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !app.overlays().contains(UiDialogParentalGame.getInstance());
            }
        }));
        // the payment dialog is shown for the whole word pack
        assertArrayEquals(new String[] {"bundle"}, payment.getModes());
        // The mode is the module id of this game.
        assertEquals("enpirate", payment.getMode());
    }

    private void type(UiDialogParentalWorld gate, int number) throws InterruptedException {
        // Taps the button at each decimal digit's index, e.g. 17 taps button 1 then button 7.
        for (char digit : String.valueOf(number).toCharArray()) {
            // the keys' cooldown runs on the wall clock
            Thread.sleep(500);
            app.tap(gate, gate.numberButtons[digit - '0']);
        }
    }
}
