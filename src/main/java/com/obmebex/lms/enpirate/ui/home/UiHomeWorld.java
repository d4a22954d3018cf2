/*
 * Runs the home screen. initialize registers a cancel listener on the shared select dialog, sets
 * up a pulsing start button and plays the intro Spine layers. Tapping start stops both music
 * tracks and shows the select dialog; cancelling it resumes only the background music. start plays
 * music unless the dialog is an overlay game, and corner buttons are repositioned in the
 * add*Button overrides. When coming back from SeaGame or LandGame, the cover entity is used as the
 * transition animation.
 */
package com.obmebex.lms.enpirate.ui.home;

import aurelienribon.tweenengine.equations.Linear;

import app.audio.ManagedMusic;
import app.touch.action.ProximityAction;
import app.tween.Sequence;
import aurelienribon.tweenengine.TweenCallback;
import app.tween.actions.RotationTween;

import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.lms.enpirate.BaseEnpirateWorld;
import com.obmebex.lms.enpirate.land.LandGame;
import com.obmebex.lms.enpirate.sea.SeaGame;
import com.obmebex.lms.enpirate.ui.dialog.select.UiDialogSelectGame;

public class UiHomeWorld extends BaseEnpirateWorld {

    private ButtonEntity startButton;

    private UiDialogSelectGame selectGame;


    private ManagedMusic bgMusic;
    private ManagedMusic titleMusic;

    public UiHomeWorld(JadeAsset asset) {
        super(asset);
    }

    private void playIntroAnimations() {
        // These four layers loop "idle" from the start; the title plays its "effect" first.
        for (String name: new String[] {"scene", "boat", "kids", "water"}) {
            SpineAnimationEntity entity = (SpineAnimationEntity) findEntity(name);
            entity.setAnimation("idle", true);
            entity.play();
        }

        final SpineAnimationEntity entity = (SpineAnimationEntity) findEntity("title");

        entity.setAnimation("effect");
        // When the title's effect finishes, the world is marked ready and the title switches to a
        // looping idle.
        entity.addListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity animation) {
                setReady();

                entity.setAnimation("idle", true);
                entity.play();
            }
        });
        // The title effect starts 0.2 s after the other layers.
        runLater(new Runnable() {
            @Override
            public void run() {
                entity.play();
            }
        }, 0.2f);
    }

    /**
     * 设置开始按钮
     */
    private void setupStartButton() {
        startButton = (ButtonEntity) findEntity("icon_start");
        startButton.addListener(new ProximityAction() {
            @Override
            public void act(Entity actor) {
                playSound("click_1");
                // After a 0.5 s delay, music stops before the dialog appears. The button's 0.5 s
                // cooldown limits repeat taps.
                runLater(new Runnable() {
                    @Override
                    public void run() {
                        bgMusic.stop();
                        titleMusic.stop();
                        selectGame.show();
                    }
                }, 0.5f);
            }
        }.setCooldown(0.5f));

        pulseStartButton();
    }

    /**
     * 播放开始按钮动画
     */
    private void pulseStartButton() {
        // Tweens rotation to 1.1 and back to 1, 0.6 s each. The callback starts a new sequence, so
        // the pulse repeats in 1.2 s cycles.
        new Sequence()
                .add(new RotationTween(startButton).setEndValue(1.1f).setDuration(0.6f).setEase(Linear.INOUT))
                .add(new RotationTween(startButton).setEndValue(1f).setDuration(0.6f).setEase(Linear.INOUT))
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int i, aurelienribon.tweenengine.BaseTween<?> baseTween) {
                        pulseStartButton();
                    }
                })
                .start();
    }

    @Override
    public void initialize() {

        super.initialize();

        //点击按钮
        loadSound("click_1");

        selectGame = UiDialogSelectGame.getInstance();
        // Cancelling the dialog restarts only bgMusic; titleMusic stays stopped.
        selectGame.setDismissListener(new UiDialogSelectGame.CancelListener() {
            @Override
            public void onCancel() {
                bgMusic.play();
            }
        });

        setupStartButton();
        playIntroAnimations();

        // bgMusic and titleMusic are assigned after the start-button and cancel listeners are
        // registered. Those listeners read them only when they fire, so they rely on initialize
        // having finished.
        bgMusic = getMusic("bg");
        bgMusic.setLooping(true);

        titleMusic = getSound("title");
    }

    @Override
    public void start() {
        // Music plays only when the launcher exists and the select dialog is not among its overlay
        // games; input resumes either way.
        if (GameLauncher.getInstance() != null
                && !GameLauncher.getInstance().getOverlayGames().contains(UiDialogSelectGame.getInstance())) {
            bgMusic.play();
            titleMusic.play();
        }

        resumeInput();
    }

    @Override
    protected void addContactButton() {
        super.addContactButton();

        // Anchors on the more button's left edge, or on the world width when there is none. For
        // example, more at x 1100 with contact width 60 puts contact at x 1020. This relies on
        // addMoreButton having run first.
        float x = (moreButton != null ? moreButton.getX() : getWidth());
        contactButton.setRegion(asset.getTextureRegion("contact"));
        contactButton.setX(x - 20 - contactButton.getWidth());
        contactButton.setY(getOffsetY() + 755);
    }

    @Override
    protected void addMoreButton() {
        super.addMoreButton();

        if (moreButton != null) {
            moreButton.setRegion(asset.getTextureRegion("more"));
            // Top-right corner, 20 units from the right and top edges.
            moreButton.setX(getWidth() - moreButton.getWidth() - 20);
            moreButton.setY(getHeight() - moreButton.getHeight() - 20);
        }
    }

    @Override
    protected void addUserButton() {
        super.addUserButton();

        userButton.setRegions(
                asset.getTextureRegion("restore"),
                asset.getTextureRegion("logout"));
        userButton.syncSprite();
        userButton.setX(20);
        userButton.setY(getHeight() - userButton.getHeight() - 20);
    }

    @Override
    protected void addUserCenterButton() {
        super.addUserCenterButton();

        userCenterButton.setRegion(asset.getTextureRegion("usercenter"));
        // Same top-left spot as userButton, 20 units from the left and top edges.
        userCenterButton.setX(20);
        userCenterButton.setY(getHeight() - userCenterButton.getHeight() - 20);
    }

    /**
     * 获取场景切入动画。
     */
    @Override
    public SpineAnimationEntity getTransitionAnimation(JadeGame previous, JadeGame next) {
        // Returns the cover only when entering this home game from SeaGame or LandGame; all other
        // transitions get null.
        if (next == game
                && (previous == SeaGame.getInstance()
                || previous == LandGame.getInstance())) {
            return coverEntity;
        }
        return null;
    }

    @Override
    public boolean shouldStartGame() {
        return true;
    }

    @Override
    public boolean isHomeWorld() {
        return true;
    }
}
