/*
 * Runs the pause dialog by swapping three scene sprites for press-animated buttons, dimming the
 * background and rolling the buttons in from the left. Each button, and the back, backspace and
 * escape keys, maps to resume, replay or go-home. Each of these closes the dialog through
 * dialogGame, has the launcher resume games and notifies the PauseListener held by
 * UiDialogPauseGame, so dialogGame must be a UiDialogPauseGame for the casts to hold. initialize
 * must run before start, which reads the button fields it sets.
 */
package com.obmebex.lib.gdx.core.ui.dialog.pause;

import app.touch.action.EntityAction;
import app.input.key.KeyListener;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.lib.gdx.core.dialog.DialogGame;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;
import app.tween.accessor.EntityAccessor;

/**
 * 暂停弹出框
 */
public class UiDialogPauseWorld extends DialogWorld {

    /**
     * Dim level passed to fadeDim in start, reached over DURATION_DIM seconds.
     */
    public final static float MAX_DIM = 0.8f;
    public final static float DURATION_DIM = 1f;
    public final static float DURATION_BUTTON_TWEEN = 0.85f;
    /**
     * Target rotation in degrees: 360 × 4 = 1440, four full turns while the buttons slide in.
     */
    public final static float ROTATION_BUTTON_TWEEN = 360f * 4f;

    public UiDialogPauseWorld(DialogGame game) {
        super(game);
    }

    public ButtonEntity replayButton;
    public ButtonEntity resumeButton;
    public ButtonEntity homeButton;

    private void bindBackKeys() {
        // Key-down on these keys triggers resume; key-up asks libGDX to catch the back key so the
        // platform does not act on it; both report the key as consumed.
        this.setStage(new KeyListener() {
            @Override
            public boolean onKeyDown(int keycode) {
                switch (keycode) {
                    case 4: // back
                    case 67: // backspace
                    case 131: // escape
                        resume();
                        return true;
                }
                return false;
            }

            @Override
            public boolean onKeyUp(int keycode) {
                switch (keycode) {
                    case 4: // back
                    case 67: // backspace
                    case 131: // escape
                        Gdx.input.setCatchBackKey(true);
                        return true;
                }
                return false;
            }

            @Override
            public boolean onChar(char character) {
                return false;
            }
        });
    }

    /**
     * Listener first, then close and resume the launcher's games; a null listener is skipped.
     */
    private void resume() {
        if (((UiDialogPauseGame) dialogGame).getListener() != null) {
            ((UiDialogPauseGame) dialogGame).getListener().onResume();
        }
        dialogGame.close();
        GameLauncher.getInstance().resumeGames();
    }


    private void goHome() {
        if (((UiDialogPauseGame) dialogGame).getListener() != null) {
            ((UiDialogPauseGame) dialogGame).getListener().onHome();
        }
        // After the listener, the dialog closes, overlays are cleared and games resumed, and only
        // then is the top game closed.
        dialogGame.close();
        GameLauncher.getInstance().clearOverlays();
        GameLauncher.getInstance().resumeGames();


        GameLauncher.getInstance().closeTopGame();
    }

    private void replay() {
        // Unlike resume and goHome, the listener hears onReplay last, after the dialog is closed,
        // overlays cleared and games resumed.
        dialogGame.close();
        GameLauncher.getInstance().clearOverlays();
        GameLauncher.getInstance().resumeGames();
        if (((UiDialogPauseGame) dialogGame).getListener() != null) {
            ((UiDialogPauseGame) dialogGame).getListener().onReplay();
        }
    }

    @Override
    public void initialize() {
        super.initialize();

        // Loaded before the buttons are built because each press callback plays it.
        loadSound("click_1");

        // The scene sprite is wrapped in a ButtonEntity and the original removed, so only the
        // button stays in the world; replay and home repeat this pattern.
        resumeButton = new ButtonEntity((SpriteEntity) findEntity("resume"));
        removeEntity(findEntity("resume"));
        addEntity(resumeButton);
        resumeButton.pressAnimate(0.8f, 0.2f, new Runnable() {
            @Override
            public void run() {
                playSound("click_1");
            }
        });
        resumeButton.addListener(new EntityAction() {
            @Override
            public void act(Entity entity) {
                // The action is deferred 0.2 seconds through schedule rather than run inside the
                // touch callback.
                schedule(new Runnable() {
                    @Override
                    public void run() {
                        resume();
                    }
                }, 0.2f);

            }
        });

        replayButton = new ButtonEntity((SpriteEntity) findEntity("replay"));
        removeEntity(findEntity("replay"));

        addEntity(replayButton);
        replayButton.pressAnimate(0.8f, 0.2f, new Runnable() {
            @Override
            public void run() {
                playSound("click_1");
            }
        });
        replayButton.addListener(new EntityAction() {
            @Override
            public void act(Entity entity) {
                schedule(new Runnable() {
                    @Override
                    public void run() {
                        replay();
                    }
                }, 0.2f);

            }
        });


        homeButton = new ButtonEntity((SpriteEntity) findEntity("home"));
        removeEntity(findEntity("home"));
        addEntity(homeButton);
        homeButton.pressAnimate(0.8f, 0.2f, new Runnable() {
            @Override
            public void run() {
                playSound("click_1");
            }
        });
        homeButton.addListener(new EntityAction() {
            @Override
            public void act(Entity entity) {
                schedule(new Runnable() {
                    @Override
                    public void run() {
                        goHome();
                    }
                }, 0.2f);

            }
        });

        bindBackKeys();
    }

    @Override
    public void start() {
        resumeUpdates();

        fadeDim(UiDialogPauseWorld.MAX_DIM, UiDialogPauseWorld.DURATION_DIM);


        // buttons start off-screen to the left and roll back into place
        float slideDistance = replayButton.getX() + replayButton.getWidth();
        // The shift is replay's x plus its width, which puts replay's right edge at 0: x 300 and
        // width 120 give 420, moving it to -120. Resume and home shift by the same amount, so they
        // are fully off-screen only if their right edges lie no further right than replay's.
        replayButton.setX(replayButton.getX() - slideDistance);

        resumeButton.setX(resumeButton.getX() - slideDistance);

        homeButton.setX(homeButton.getX() - slideDistance);

        // All six tweens run at once; each x target adds slideDistance back, returning the button
        // to its scene position, and Quad.OUT slows each motion toward its end.
        Timeline trans = Timeline.createParallel();

        trans.push(Tween.to(resumeButton, EntityAccessor.X, DURATION_BUTTON_TWEEN).target(resumeButton.getX() + slideDistance).ease(Quad.OUT));
        trans.push(Tween.to(replayButton, EntityAccessor.X, DURATION_BUTTON_TWEEN).target(replayButton.getX() + slideDistance).ease(Quad.OUT));
        trans.push(Tween.to(homeButton, EntityAccessor.X, DURATION_BUTTON_TWEEN).target(homeButton.getX() + slideDistance).ease(Quad.OUT));
        // Rotation tweens go from each button's current rotation to ROTATION_BUTTON_TWEEN over the
        // same duration as the slide.
        trans.push(Tween.to(resumeButton, EntityAccessor.ROTATION, DURATION_BUTTON_TWEEN).target(ROTATION_BUTTON_TWEEN).ease(Quad.OUT));
        trans.push(Tween.to(replayButton, EntityAccessor.ROTATION, DURATION_BUTTON_TWEEN).target(ROTATION_BUTTON_TWEEN).ease(Quad.OUT));
        trans.push(Tween.to(homeButton, EntityAccessor.ROTATION, DURATION_BUTTON_TWEEN).target(ROTATION_BUTTON_TWEEN).ease(Quad.OUT));

        trans.start(getTweenManager());
    }
}
