/*
 * A draggable Spine ball that shows one item's picture and voice and must be dropped on the groove
 * whose item equals that item's first letter. The constructor places the ball hidden at its home
 * position and attaches a drag handler over the given drop boxes. setItem must run before any
 * drop, because the match test reads item and the voice sequence reads music. A correct drop
 * claims the box by removing it from the world's placedDropBoxes, plays the letter voice and then
 * the item voice, and disables the ball; a wrong drop waits one second and bounces the ball home.
 * slideHome, resetToHome, playSpin and stopMusic are public and are not called within the class.
 */
package com.obmebex.lms.enpirate.land.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.equations.Quad;

import app.audio.ManagedMusic;
import app.audio.MusicSequence;
import app.touch.handler.TouchHandler;
import app.tween.ParallelGroup;
import aurelienribon.tweenengine.TweenCallback;
import app.tween.actions.FadeTween;
import app.tween.actions.OpacityTween;
import app.tween.actions.PositionTween;
import app.tween.actions.RotationTween;
import game.tween.effect.BounceTween;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.SpineAsset;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.touch.drag.DropBox;
import com.obmebex.gdx.touch.drag.DropBoxDragHandler;
import com.obmebex.lms.enpirate.land.LandAsset;
import com.obmebex.lms.enpirate.land.LandGame;
import com.obmebex.lms.enpirate.land.LandWorld;

import java.util.List;

public class BallEntity extends SpineAnimationEntity {
    public static final String TAG = BallEntity.class.getSimpleName();

    private static final float TARGET_SCALE = 1.2f;

    /**
     * Draw order that resetToHome sets; a matched ball instead takes the mountain's order plus
     * one.
     */
    private static final int Z_ORDER_START = 900;
    private static final int Z_ORDER_END = 14;

    private LandGame game = LandGame.getInstance();
    private LandWorld world = LandGame.getInstance().getWorld();
    private LandAsset asset = LandGame.getInstance().getAsset();
    /**
     * Home position, kept by reference; each return tween and resetToHome go back here.
     */
    private Vector2 originalPos;
    private String item;
    private ManagedMusic music;
    /**
     * Letter-then-item sequence, built only on a correct drop; it stays null until then, which
     * stopMusic checks for.
     */
    private MusicSequence repeatMusic;
    /**
     * Set on a correct drop and never cleared in this class, not even by resetToHome.
     */
    private boolean isMatched;

    public BallEntity(SpineAsset asset, Vector2 originalPos, List<DropBox> boxes) {
        super(asset);
        // The item slot's bone is shrunk to 0.8; resetToHome repeats this so a reset ball matches
        // a new one.
        findSlot("item").getBone().setScale(0.8f);
        setCenter(originalPos);
        // Starts hidden; resetToHome later makes it visible but with alpha zero.
        setVisibility(Entity.INVISIBLE);
        this.originalPos = originalPos;
        this.isMatched = false;

        addListener(new DropBoxDragHandler(boxes) {

            // Used only after a wrong drop: bounces home over one second and re-enables touch only
            // when the bounce ends, undoing the disable done in the wrong-drop branch.
            private void returnToOrigin() {
                new BounceTween(BallEntity.this)
                        .moveTo(BallEntity.this.originalPos)
                        .setDuration(1f)
                        .setEase(Quad.INOUT)
                        .setCallback(new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {
                                BallEntity.this.setEnabled(true);
                            }
                        })
                        .start();
            }


            @Override
            public void onPress(Entity entityPress, int pointer, float x, float y) {
                super.onPress(entityPress, pointer, x, y);

                world.playSound("ball_click_land");

                new RotationTween(entityPress).setEndValue(TARGET_SCALE).setDuration(0.2f).start();
            }


            @Override
            public void onDropInBox(Entity entityDrop, DropBox box, float dropX, float dropY) {

                // The slide onto the box's x and y starts before the box is checked, so it runs
                // for every drop into a box.
                new PositionTween(BallEntity.this)
                        .moveTo(box.getX(), box.getY())
                        .setDuration(0.2f)
                        .setEase(Quad.INOUT)
                        .start();

                // Each box carries its groove under the "tag" property; the cast throws
                // ClassCastException if anything else is stored there.
                GrooveEntity tag = (GrooveEntity) box.getProperty("tag");

                // placedDropBoxes holds the boxes still open; a box leaves it after a correct
                // drop, so a later ball dropped on that box goes through onDropMissed and slides
                // home.
                if (!world.placedDropBoxes.contains(box))
                {
                    onDropMissed(entityDrop, dropX, dropY);
                } else {
                    // Only the first character of item is compared, case-insensitively, so item
                    // must be non-empty and setItem must have run first.
                    if (!tag.getItem().toLowerCase().equals(item.substring(0, 1).toLowerCase())) // 放错box的策略
                    {
                        BallEntity.this.setEnabled(false);// 防止下个touch进来
                        // After a one-second delay the ball bounces home and the wrong sound
                        // plays; touch stays off from now until that bounce completes.
                        world.schedule(new Runnable() {
                            @Override
                            public void run() {
                                returnToOrigin();
                                world.playSound("ball_wrong");// answer 错误的 audio
                            }
                        }, 1f);
                    } else { // 放对box里 答案正确
                        // Example: ball item "Bear" on a groove with item "b" compares "b" with
                        // "b" and lands here; a groove item "bear" never matches, because it is
                        // compared with the single letter "b".
                        isMatched = true;
                        world.playSound("ball_place");// 球落在box里的声音
                        world.placedDropBoxes.remove(box);
                        world.stopBallVoices();

                        // The letter voice is keyed by the lower-cased first character, for
                        // example "b" for "Bear".
                        ManagedMusic audio = world.loadVoice("letter", item.substring(0, 1).toLowerCase());
                        // The letter sound plays first, then the item's own voice loaded in
                        // setItem.
                        repeatMusic = new MusicSequence(audio, music);
                        repeatMusic.play();
                        BallEntity.this.setEnabled(false);// 防止下个touch进来

                        world.onBallMatched();

                        BallEntity.this.setZOrder(world.findEntity("mountain").getZOrder() + 1);// 放对后, 球出现在mountain前一层图层
                    }
                }
            }

            @Override
            public void onRelease(Entity entityRelease, float upX, float upY, float curX, float curY, float dropX, float dropY) {
                super.onRelease(entityRelease, upX, upY, curX, curY, dropX, dropY);// call the default implementation

                new RotationTween(entityRelease).setEndValue(1f).setDuration(0.2f).start();
            }

            @Override
            public void onDropMissed(Entity entity, float dropX, float dropY) {
                // Also called directly from onDropInBox when the box is no longer open; slides
                // home in 0.2 s and re-enables touch when the tween completes.
                new PositionTween(BallEntity.this)
                        .moveTo(BallEntity.this.originalPos)
                        .setDuration(0.2f)
                        .setEase(Quad.INOUT)
                        .setCallback(new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {
                                BallEntity.this.setEnabled(true);
                            }
                        })
                        .start();
            }

        });
    }

    /**
     * Drops the ball from y = 0 to its home y, keeping the current x, with four bounces damped by
     * 0.3 over 1.2 s, and then enables touch; it does not disable touch first, so any locking
     * during the fall is up to the caller.
     */
    public void slideHome() {
        setY(0f);
        new BounceTween(this)
                .setBounces(4)
                .moveTo(getX(), originalPos.y)
                .setDamping(0.3f)
                .setDuration(1.2f)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        BallEntity.this.setEnabled(true);
                    }
                })
                .start();
    }

    /**
     * Shrinks to nothing, spins and fades out together over one second.
     */
    public void playSpin() {
        new ParallelGroup()
                .add(new RotationTween(this).setEndValue(0f).setDuration(1f))
                .add(new FadeTween(this).setEndValue(720f).setDuration(1f))
                .add(new OpacityTween(this).setEndValue(0f).setDuration(1f))
                .start();
    }

    public String getItem() {
        return this.item;
    }

    public boolean isMatched() {
        return isMatched;
    }

    /**
     * Puts the ball back at home, stops its animation, resets scale and rotation and sets the draw
     * order to Z_ORDER_START; alpha 0 with visibility on leaves it unseen until alpha is raised.
     * Touch enablement and isMatched are left unchanged.
     */
    public void resetToHome() {
        setPosition(originalPos);
        stop();
        setAlpha(0f);
        setVisibility(Entity.VISIBLE);
        setScale(1f);
        setRotation(0f);
        setZOrder(Z_ORDER_START);
        findSlot("item").getBone().setScale(0.8f);
    }

    /**
     * Stops only what is currently playing; both fields may be null before setItem runs or before
     * a correct drop.
     */
    public void stopMusic() {
        if (music != null && music.isPlaying()) {
            music.stop();
        }

        if (repeatMusic != null && repeatMusic.isPlaying()) {
            repeatMusic.stop();
        }
    }

    /**
     * Loads the picture into the item slot's "pic" attachment and the voice for this type and
     * item. Each call adds one more press handler, alongside the drag handler added in the
     * constructor.
     */
    public void setItem(String item, String type) {
        this.item = item;

        replaceAttachmentRegion("item", "pic", "new_pic", world.loadGraphic(type, item));
        music = world.loadVoice(type, item);

        addListener(new TouchHandler() {
            @Override
            public void onPress(Entity entityPress, int pointer, float x, float y) {
                world.stopBallVoices();
                // Reads the field, so it plays the voice loaded by the most recent setItem.
                music.play();
            }

            @Override
            public void onRelease(Entity entityRelease, int pointer, float x, float y) {
            }

        });
    }

}
