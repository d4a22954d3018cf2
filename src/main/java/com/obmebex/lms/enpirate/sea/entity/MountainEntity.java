/*
 * A Spine mountain carrying a rendered word enters at the world's right edge and slides left to a
 * fixed x over ten seconds. It crashes into the boat unless it is destroyed first. The constructor
 * places it just past the right edge and renders the word into a texture on its "att_word" slot,
 * and startMoving then starts the linear tween. explode flags it destroyed and plays the effect;
 * on completion it kills the movement, removes the mountain from the world and frees the word
 * texture. moveAndNotify replaces the movement with a one-second rise by its own height and
 * reports through Callback.
 */
package com.obmebex.lms.enpirate.sea.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.equations.Quart;

import app.graphics.util.PixmapUtils;
import aurelienribon.tweenengine.TweenCallback;
import app.tween.actions.PositionTween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.AnimationCompleteListener;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.SpineAsset;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.lms.enpirate.sea.SeaAsset;
import com.obmebex.lms.enpirate.sea.SeaGame;
import com.obmebex.lms.enpirate.sea.SeaWorld;

/**
 * 山
 */
public class MountainEntity extends SpineAnimationEntity {

    public static final String TAG = MountainEntity.class.getSimpleName();
    public static final int FAST_SPEED_RATE = 5;
    /**
     * The stopping x before the world's x offset is added; SURVIVAL_TIME is the seconds taken to
     * reach it.
     */
    private static final float TARGET_X = 620f;
    private static final float SURVIVAL_TIME = 10f;

    /**
     * Units per second, set by startMoving; it stays zero until then.
     */
    private float speed;
    private SeaWorld world;
    private SeaAsset asset;
    private SeaGame game;
    private boolean isDestroyed;
    private PositionTween movingAnimation;
    private Texture wordTexture;

    public MountainEntity(SpineAsset asset, Vector2 pos, String word) {
        super(asset);
        game = SeaGame.getInstance();
        world = game.getWorld();
        this.asset = game.getAsset();

        setDestroyed(false);
        setAnimation("idle", true);
        // A centre at world width plus half the width puts the left edge exactly on the right
        // edge; with a world 1280 wide and a mountain 200 wide, the centre is 1380 and x is 1280.
        setCenter(world.getWorldWidth() + getWidth() / 2, pos.y);
        play();

        createWordAttachment(word);
    }

    private void createWordAttachment(String word) {
        // Words of 13 or more characters use size 30 instead of 40.
        int size = word.length() < 13 ? 40 : 30;
        TextEntity name = new TextEntity(word, size, com.badlogic.gdx.graphics.Color.WHITE, asset.loadFont(Fonts.arialFont));
        name.setBorderWidth(8f);
        name.updateFont();
        // The text is captured to a pixmap and uploaded as a texture, and the pixmap is freed once
        // the texture is built. The texture lives in wordTexture until explode's completion
        // disposes it.
        Pixmap pixmap = PixmapUtils.captureEntity(name, game.getScreen(), true);
        wordTexture = new Texture(pixmap);
        TextureRegion wordFrame = new TextureRegion(wordTexture);
        pixmap.dispose();
        // Any failure to swap the region is caught so the mountain still builds; only in debug
        // mode is an IllegalArgumentException printed with the skeleton name.
        try {
            replaceAttachmentRegion("att_word", "word", "ph_word", wordFrame);
        } catch (Throwable t) {
            if (GameConfig.DEBUG) {
                if (t instanceof IllegalArgumentException) {
                    t.printStackTrace();
                    Gdx.app.log(TAG, "attachment is incorrect in " + mAnimation.getSkeletonName());
                }
            }
        }
    }

    /**
     * Marks the mountain destroyed before the effect plays, so a movement callback that ends
     * meanwhile skips crashBoat. On completion, listeners are cleared and movement is killed
     * before the world removes it.
     */
    public void explode() {
        this.isDestroyed = true;
        setAnimation("effect", false);
        setPlaybackRate(0.9f);

        addListener(new AnimationCompleteListener() {
            @Override
            public void onComplete(AnimationEntity entity) {
                clearListener();
                if (movingAnimation != null) {
                    movingAnimation.kill();
                }
                world.removeEntity(MountainEntity.this);
                // Nulling the field after dispose means the texture is disposed at most once.
                if (wordTexture != null) {
                    wordTexture.dispose();
                    wordTexture = null;
                }
            }
        });
        play();
        world.playSound("mountain_explode");
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isDestroyed() {
        return isDestroyed;
    }

    public void startMoving() {
        // Speed is taken from x at call time; at x 1280 it is (620 - 1280) / 10 = -66 units per
        // second.
        float shortestDis = TARGET_X - getX();
        speed = shortestDis / SURVIVAL_TIME;
        movingAnimation = (PositionTween) new PositionTween(this)
                .moveTo(TARGET_X + world.getOffsetX(), getY())
                .setDuration(SURVIVAL_TIME)
                .setEase(aurelienribon.tweenengine.equations.Linear.INOUT)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        // The boat is crashed only when the tween ends on a mountain not yet
                        // destroyed.
                        if (!isDestroyed()) {
                            world.crashBoat();
                        }
                    }
                }).start();
    }

    public void setDestroyed(boolean destroyed) {
        isDestroyed = destroyed;
    }

    public void setItem(TextureRegion frame) {
        replaceAttachmentRegion("asset", "item", "new_item", frame);
    }

    /**
     * Any running movement is killed and replaced by a one-second Quart-in rise by the mountain's
     * height; the callback may be null.
     */
    public void moveAndNotify(final Callback callback) {
        if (movingAnimation != null) {
            movingAnimation.kill();
        }
        movingAnimation = (PositionTween) new PositionTween(this)
                .moveTo(getX(), getY() + getHeight())
                .setDuration(1f)
                .setEase(Quart.IN)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        if (callback != null) {
                            callback.onFinished();
                        }
                    }
                }).start();
    }

    /**
     * Used by moveAndNotify to report that the rise has finished.
     */
    public interface Callback {
        void onFinished();
    }
}
