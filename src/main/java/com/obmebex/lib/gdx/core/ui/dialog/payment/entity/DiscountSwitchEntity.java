/*
 * Shows a two-state sprite that flips between two regions on each touch, then hands control to the
 * subclass through onToggled.
 */
package com.obmebex.lib.gdx.core.ui.dialog.payment.entity;

import app.input.touch.TouchListener;
import app.touch.action.ProximityAction;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.lib.gdx.core.ui.dialog.payment.UiDialogPaymentGame;
import com.obmebex.lib.gdx.core.ui.dialog.payment.UiDialogPaymentWorld;

public abstract class DiscountSwitchEntity extends SpriteEntity {


    private UiDialogPaymentWorld world;
    /**
     * True while the off region is shown; a touch shows the on region and sets it false, and the
     * next touch restores both.
     */
    private boolean isEnable = true;

    public DiscountSwitchEntity(final TextureRegion onRegion, final TextureRegion offRegion) {
        super(offRegion);

        // Goes through UiDialogPaymentGame.getInstance, which creates the game if none is cached.
        world = UiDialogPaymentGame.getInstance().getWorld();

        this.addListener((TouchListener) new ProximityAction() {
            @Override
            public void act(Entity entity) {
                if (isEnable) {
                    setRegion(onRegion);
                    isEnable = false;
                } else {
                    setRegion(offRegion);
                    isEnable = true;
                }
                // Called after the flag and region change, so isEnable() already returns the new
                // state.
                onToggled();
            }
        });
    }


    public boolean isEnable() {
        return isEnable;
    }

    public abstract void onToggled();

}
