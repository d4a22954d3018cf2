/*
 * Wires up the dialog's scene during initialize. The cancel entity gets press feedback, a click
 * sound and a delayed close. The text and cancel entities are then grouped so that start can
 * bounce them in from below the bottom edge. Pressing cancel closes the shared game instance.
 */
package com.obmebex.lib.gdx.core.ui.dialog.deleteaccount;

import app.touch.action.EntityAction;
import app.touch.handler.PlaySoundHandler;
import app.touch.handler.TweenMoveHandler;
import app.tween.actions.PositionTween;
import game.tween.effect.BounceTween;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

public class UiDialogDeleteaccountWorld extends DialogWorld {
    public static final String TAG = "UiDialogDeleteaccountWorld";
    public static final float DURATION_APPEAR = 0.75f;
    public static final float MAX_DIM = 0.8f;

    private EntitySet buttons;

    /**
     * Runs after the DialogWorld constructor returns, so it casts whatever game that constructor
     * left in the inherited field.
     */
    private UiDialogDeleteaccountGame deleteaccountGame = (UiDialogDeleteaccountGame) game;

    public UiDialogDeleteaccountWorld(DialogAsset asset) {
        super(asset, GdxConfig.designWidth, GdxConfig.designHeight);
    }

    @Override
    public void initialize() {
        super.initialize();
        setupCancelButton();
        // Built after the listeners are attached and read by start, so initialize has to run
        // before start.
        this.buttons = new EntitySet(this.findEntity("text"), this.findEntity("cancel"));
    }

    @Override
    public void start() {
        this.resumeUpdates();

        // Example: with the group at y 300 and 200 tall, it starts at y -200 and bounces up to 300
        // after the 0.75 s delay.
        PositionTween buttonAction = (PositionTween) new BounceTween(buttons)
                .moveFrom(buttons.getX(), -buttons.getHeight())
                .moveTo(buttons.getX(), buttons.getY())
                .setDelay(DURATION_APPEAR);
        buttonAction.start();
    }

    public void setupCancelButton() {
        final SpriteEntity cancelButton = (SpriteEntity) this.findEntity("cancel");
        cancelButton.addListener(new TweenMoveHandler(cancelButton, MAX_DIM, 0.2f).setCooldown(0.5f));
        cancelButton.addListener(new PlaySoundHandler(null, this.asset.getSound("click_1")));
        cancelButton.addListener(new EntityAction() {
            @Override
            public void act(final Entity entity) {
                // The close is scheduled 0.4 s later rather than run at once, leaving the click
                // sound and the press tween time to play.
                schedule(new Runnable() {
                    @Override
                    public void run() {
                        deleteaccountGame.close();
                    }
                }, 0.4f);
            }
        });
    }
}
