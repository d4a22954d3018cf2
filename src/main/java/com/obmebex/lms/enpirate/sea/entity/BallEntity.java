/*
 * A Spine-animated ball flies into the scene showing a word's picture, bobs in place until it is
 * pressed, then flies to the boat and hides. flyIn starts it 200 units below the given centre at
 * zero scale and loads the word's image and voice through setWord. It then tweens position and
 * rotation for one second, and the callback enables touch, starts the bob and turns world hints
 * on. A press plays a click sound, the loaded voice and flyToBoat. flyToBoat kills the bob, turns
 * hints off and after half a second hides the ball and asks the world to animate the boxes away.
 */
package com.obmebex.lms.enpirate.sea.entity;

import aurelienribon.tweenengine.BaseTween;

import app.audio.ManagedMusic;
import app.touch.handler.TouchHandler;
import app.tween.ParallelGroup;
import aurelienribon.tweenengine.TweenCallback;
import app.tween.actions.PositionTween;
import app.tween.actions.RotationTween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.SpineAsset;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.lms.enpirate.sea.SeaAsset;
import com.obmebex.lms.enpirate.sea.SeaGame;
import com.obmebex.lms.enpirate.sea.SeaWorld;

/**
 * 球形
 */
public class BallEntity extends SpineAnimationEntity {

    public static final String TAG = BallEntity.class.getSimpleName();

    /**
     * Subtracted from the start centre's y in flyIn, so a pos of (500, 300) starts the ball
     * centred at (500, 100).
     */
    private static final float BALL_START_Y_MODIFY = 200f;

    /**
     * Given in scene coordinates; a copy gets the world offset added on each use, so the constant
     * itself never changes.
     */
    private static final Vector2 SCENE_DEST_POS = new Vector2(600f, 200f);

    private static final Vector2 BOAT_DEST_POS = new Vector2(355f, 443f);

    private static final int Z_ORDER_START = 900;
    private static final int Z_ORDER_END = 14;

    private static final float BALL_FLY_TIME = 1f;

    private SeaGame game;
    private SeaWorld world;
    private SeaAsset asset;

    private PositionTween idleEffect;
    private ManagedMusic music;

    public BallEntity(SpineAsset asset) {
        super(asset);
        game = SeaGame.getInstance();
        world = game.getWorld();
        this.asset = game.getAsset();

        setVisibility(Entity.INVISIBLE);
        // Shrinks the item slot's bone to 0.8 once at construction; setWord later swaps the region
        // drawn in that slot.
        findSlot("item").getBone().setScale(0.8f);

        // A press plays the voice from the latest setWord; music stays null until setWord has run,
        // hence the null check.
        addListener(new TouchHandler() {
            @Override
            public void onPress(Entity entity, int pointer, float x, float y) {
                world.playSound("ball_click_sea");
                flyToBoat();
                if (music != null) {
                    music.play();
                }
            }

            @Override
            public void onRelease(Entity entity, int pointer, float x, float y) {

            }
        }.setCooldown(0.5f));
    }

    private void flyToBoat() {
        // Hints stay off while the ball leaves; flyIn's completion turns them back on.
        world.hintEnabled = false;
        // The endless bob is stopped so it no longer drives the ball's position while the ball
        // flies to the boat.
        if (this.idleEffect != null) {
            idleEffect.kill();
        }

        ParallelGroup animations = new ParallelGroup()
                .add(new PositionTween(this)
                        .moveTo(BOAT_DEST_POS.cpy().add(world.getOffsetX(), world.getOffsetY()))
                        .setDuration(0.5f));
        animations.add(new RotationTween(this)
                .setEndValue(0)
                .setDuration(0.5f));

        // Runs once the half-second move and rotation have finished: the ball disappears and the
        // boxes are sent away.
        animations.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                setVisibility(Entity.INVISIBLE);
                world.animateBoxesAway();
            }
        });
        animations.start();
    }

    /**
     * Replaces any running bob with a new tween from the current position to 10 units higher, one
     * second per leg, repeated 1000 times with no delay; resting at y 200 it moves toward 210.
     */
    public void startIdleEffect() {
        if (GameConfig.DEBUG)
            Gdx.app.log(TAG, "idleEffect stop");
        if (idleEffect != null) {
            idleEffect.kill();
        }
        // The position is read at call time, which is why flyIn starts the bob only from its
        // completion callback, after the ball has arrived.
        float x = getX();
        float y = getY();
        idleEffect = new PositionTween(this)
                .moveTo(x, y + 10)
                .setRepeat((int) 1e3, 0)
                .setDuration(1f);

        if (GameConfig.DEBUG)
            Gdx.app.log(TAG, "idleEffect start");
        idleEffect.start();
    }

    public void flyIn(Vector2 pos, String word, String groupName) {
        setCenter(pos);
        // This changes the caller's vector: its y stays lowered by BALL_START_Y_MODIFY after the
        // call.
        pos.y -= BALL_START_Y_MODIFY;
        setCenter(pos);
        setVisibility(Entity.VISIBLE);
        setScale(0f);
        setWord(word, groupName);
        setAnimation("effect", true);
        play();

        // Touch is off during the one-second entry, so a press cannot start flyToBoat mid-flight.
        setEnabled(false);
        ParallelGroup animations = new ParallelGroup()
                .add(new PositionTween(this)
                        .moveTo(SCENE_DEST_POS.cpy().add(world.getOffsetX(), world.getOffsetY()))
                        .setDuration(BALL_FLY_TIME));

        animations.add(new RotationTween(this)
                .setEndValue(1f)
                .setDuration(BALL_FLY_TIME));
        animations.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                setEnabled(true);
                startIdleEffect();
                world.hintEnabled = true;
            }
        });
        animations.start();
    }

    /**
     * Puts the graphic loaded for this word and group into the "pic" region of the "item" slot,
     * and keeps the matching voice for the next press.
     */
    public void setWord(String text, String groupName) {
        replaceAttachmentRegion("item", "pic", "new_pic", world.loadGraphic(groupName, text));
        music = world.loadVoice(groupName, text);
    }

}
