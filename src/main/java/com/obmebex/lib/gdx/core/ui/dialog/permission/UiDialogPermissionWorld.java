/*
 * Builds the permission dialog by placing one icon per entry in PERMISSIONS at the scene's marker
 * positions and wiring the confirm button. It groups those with the frame and title so start can
 * bounce the whole group in from below. On confirm it closes the game and calls its
 * PermissionListener.
 */
package com.obmebex.lib.gdx.core.ui.dialog.permission;

import app.touch.action.EntityAction;
import app.touch.handler.PlaySoundHandler;
import app.touch.handler.TweenMoveHandler;
import app.input.key.BackKeyHandler;
import game.tween.effect.BounceTween;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

import java.util.ArrayList;
import java.util.List;

public class UiDialogPermissionWorld extends DialogWorld {

    public static final String TAG = "UiDialogUsercenterWorld";
    public final static String READ_PHONE_STATE = "read_phone_state";
    public final static String STORAGE = "storage";
    public final static String MICROPHONE = "microphone";
    /**
     * Region names for the icons; at most three fit, since only markers pos1 to pos3 are
     * collected.
     */
    public final static String[] PERMISSIONS = new String[]{READ_PHONE_STATE, STORAGE};

    public final static float MAX_DIM = 0.8f;
    public final static float DURATION_APPEAR = 0.75f;

    /**
     * Read when the field is initialised, so it holds whatever dialogGame is at construction time.
     */
    private UiDialogPermissionGame permissionGame = (UiDialogPermissionGame) dialogGame;

    public UiDialogPermissionWorld(DialogAsset asset) {
        super(asset, GdxConfig.designWidth, GdxConfig.designHeight);

    }

    private SpriteEntity frame;

    private EntitySet dialogEntities;

    @Override
    public void initialize() {
        super.initialize();

        // Created before the icons and confirm button are added, since both add to it.
        dialogEntities = new EntitySet();

        frame = (SpriteEntity) findEntity("frame");

        addPermissionIcons();
        addConfirmButton();
        dialogEntities.addAll(frame, findEntity("title"));


        // onBackUp is empty, so releasing the back key does nothing here.
        setStage(new BackKeyHandler() {
            @Override
            public void onBackUp() {

            }
        });
    }

    @Override
    public void start() {
        // Updates resume first; the bounce then starts at y equal to minus the group's height,
        // e.g. height 400 and y 200 move the group from -400 to 200 at the same x over
        // DURATION_APPEAR seconds.
        resumeUpdates();

        // the whole dialog bounces in from below the screen
        new BounceTween(dialogEntities).moveFrom(dialogEntities.getX(), -dialogEntities.getHeight()).moveTo(dialogEntities.getX(), dialogEntities.getY()).setDuration(DURATION_APPEAR).start();

    }

    private void addPermissionIcons() {
        List<Vector2> pos = new ArrayList<Vector2>();

        int i = 0;
        // i++ in the test makes the body see 1, 2 and 3, collecting markers pos1 to pos3 into list
        // slots 0 to 2.
        while (i++ < 3) {
            pos.add(findEntity("pos" + i).getPosition());
        }

        // i is reset, so PERMISSIONS[i] goes to marker pos(i+1): read_phone_state at pos1, storage
        // at pos2.
        for (i = 0; i < PERMISSIONS.length; i++) {
            SpriteEntity entity = new SpriteEntity(dialogAsset.getRegion(PERMISSIONS[i]));
            entity.setCenter(pos.get(i));
            entity.setZOrder(10);
            addEntity(entity);
            dialogEntities.add2(entity);
        }

    }

    public void addConfirmButton() {
        SpriteEntity confirm = (SpriteEntity) findEntity("confirm");
        // Press-tween and click-sound handlers come before the action, which runs 0.4 seconds
        // later and closes the dialog before notifying the listener.
        confirm.addListener(new TweenMoveHandler(confirm, 0.8f, 0.2f).setCooldown(0.5f));
        confirm.addListener(new PlaySoundHandler(null,
            dialogAsset.getSound("click_1")));
        confirm.addListener(new EntityAction() {
            @Override
            public void act(Entity entity) {
                schedule(new Runnable() {
                    @Override
                    public void run() {
                        UiDialogPermissionWorld.this.permissionGame.close();
                        if (UiDialogPermissionWorld.this.permissionGame.getListener() != null) {
                            UiDialogPermissionWorld.this.permissionGame.getListener().onConfirm();
                        }
                    }
                }, 0.4f);
            }
        });
        dialogEntities.add2(confirm);

    }
}
