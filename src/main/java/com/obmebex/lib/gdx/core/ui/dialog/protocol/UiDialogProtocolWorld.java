/*
 * Builds the protocol dialog's scene at design resolution from named entities in the loaded asset.
 * The privacy and terms labels open the agreement pages, and the agree and exit buttons call the
 * game's listener after a short delay. initialize gathers the frame, title, text, links and
 * buttons into one entity set, and start slides that set in. The listener is reached through the
 * owning UiDialogProtocolGame, which is cast from the inherited game field.
 */
package com.obmebex.lib.gdx.core.ui.dialog.protocol;

import app.touch.action.EntityAction;
import app.touch.action.ProximityAction;
import app.touch.handler.PlaySoundHandler;
import app.touch.handler.TweenMoveHandler;
import app.input.key.BackKeyHandler;
import app.plugin.ServiceLocator;
import app.tween.actions.PositionTween;
import game.tween.effect.BounceTween;

import com.badlogic.gdx.graphics.Color;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

public class UiDialogProtocolWorld extends DialogWorld {

    public static final String TAG = "UiDialogUsercenterWorld";

    public static final Color COLOR = new Color(0x4A0000FF);

    public static final float MAX_DIM = 0.8f;
    public static final float DURATION_APPEAR = 0.75f;
    public static final float DURATION_EXIT = 0.25f;

    private EntitySet entities;

    private SpriteEntity frame;

    private UiDialogProtocolGame protocolGame;

    /**
     * The asset must belong to a UiDialogProtocolGame, because the inherited game field is cast to
     * that type here.
     */
    public UiDialogProtocolWorld(DialogAsset asset) {
        super(asset, GdxConfig.designWidth, GdxConfig.designHeight);

        protocolGame = (UiDialogProtocolGame) game;
    }

    private void initProtocolLinks() {
        SpriteEntity textProtocol = (SpriteEntity) findEntity("text");
        SpriteEntity labelPrivacy = (SpriteEntity) findEntity("privacy");
        // Both link labels get a touch offset of 10; the user-center links set none.
        labelPrivacy.setTouchOffsets(10);
        labelPrivacy.addListener(new ProximityAction() {
            @Override
            public void act(Entity entity) {
                playSound("click_1");
                ServiceLocator.agreementLinks.openPrivacyPolicy();
            }
        }.setRadius(0.5f));

        SpriteEntity labelTerms = (SpriteEntity) findEntity("terms");
        labelTerms.setTouchOffsets(10);
        labelTerms.addListener(new ProximityAction() {
            @Override
            public void act(Entity entity) {
                playSound("click_1");
                ServiceLocator.agreementLinks.openUserAgreement();
            }
        }.setRadius(0.5f));

        entities.addAll(textProtocol, labelPrivacy, labelTerms);
    }

    @Override
    public void initialize() {
        super.initialize();

        // entities must exist before initProtocolLinks and initAgreeExitButtons run, since both
        // add to it; otherwise they would throw a NullPointerException.
        entities = new EntitySet();
        frame = (SpriteEntity) findEntity("frame");
        initProtocolLinks();
        initAgreeExitButtons();
        Entity title = findEntity("title");

        entities.addAll(frame, title);

        // Back key is ignored while the protocol dialog is shown
        setStage(new BackKeyHandler() {
            @Override
            public void onBackUp() {

            }
        });
    }

    @Override
    public void start() {
        // Resumes updates, then bounces the whole set from y equal to minus its height up to its
        // laid-out position over DURATION_APPEAR (0.75 s); the set is complete only after
        // initialize, so start must follow it.
        resumeUpdates();

        ((PositionTween) new BounceTween(entities)
                .moveFrom(entities.getX(), -entities.getHeight()).moveTo(entities.getX(), entities.getY())
                .setDuration(DURATION_APPEAR))
                .start();
    }

    public void initAgreeExitButtons() {
        Entity agree = (SpriteEntity) findEntity("agree");
        // Each button gets a press animation with a 0.5 s cooldown, a click sound from the asset,
        // and the action below.
        agree.addListener(new TweenMoveHandler(agree, MAX_DIM, 0.2f).setCooldown(0.5f));
        agree.addListener(new PlaySoundHandler(null, asset.getSound("click_1")));
        agree.addListener(new EntityAction() {
            @Override
            public void act(Entity entity) {
                // Runs 0.4 s after the press; the dialog is closed before onAgree is called, and a
                // null listener is skipped.
                schedule(new Runnable() {
                    @Override
                    public void run() {
                        protocolGame.close();
                        if (protocolGame.getListener() != null) {
                            protocolGame.getListener().onAgree();
                        }
                    }
                }, 0.4f);
            }
        });

        Entity exit = (SpriteEntity) findEntity("exit");
        exit.addListener(new TweenMoveHandler(exit, MAX_DIM, 0.2f).setCooldown(0.5f));
        exit.addListener(new PlaySoundHandler(null, asset.getSound("click_1")));
        exit.addListener(new EntityAction() {
            @Override
            public void act(Entity entity) {
                schedule(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike agree, this path does not close the dialog; it only calls onExit
                        // when a listener is set.
                        if (protocolGame.getListener() != null) {
                            protocolGame.getListener().onExit();
                        }
                    }
                }, 0.4f);
            }
        });

        // Adds both buttons to the set that start animates.
        entities.addAll(agree, exit);
    }

}
