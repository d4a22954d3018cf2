/*
 * A treasure box drawn from a levelled frame animation, with an item sprite drawn above its
 * centre. Touch can move it through a tween move handler, and a press plays a sound. When the
 * proximity action fires, it stops the mountain and 0.2 s later asks the world whether the box's
 * item name is correct. A correct item opens the box and fires the correct bullet; a wrong one
 * shows the empty box and fires the wrong bullet. Levels 1, 2 and 3 show closed, open and empty,
 * and itemName stays null until setAttachment runs.
 */
package com.obmebex.lms.enpirate.sea.entity;

import app.touch.action.ProximityAction;
import app.touch.handler.TouchHandler;
import app.touch.handler.TweenMoveHandler;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.animation.FrameAnimation;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.lms.enpirate.sea.SeaAsset;
import com.obmebex.lms.enpirate.sea.SeaGame;
import com.obmebex.lms.enpirate.sea.SeaWorld;

/**
 * 宝箱
 */
public class BoxEntity extends LevelListEntity {

    /**
     * The item is drawn this far above the box centre, and its origin is shifted by the same
     * amount.
     */
    public static final float MARGIN_Y = 34;

    private SeaWorld world;
    private SeaAsset asset;
    private SeaGame game;
    private Sprite attachmentSprite;
    private String itemName;

    public BoxEntity(FrameAnimation asset) {
        super(asset);
        world = SeaGame.getInstance().getWorld();
        this.asset = SeaGame.getInstance().getAsset();
        game = SeaGame.getInstance();
        
        addListener(new TweenMoveHandler(this, 0.8f, 0.2f).setCooldown(0.5f));
        addListener(new TouchHandler() {
            @Override
            public void onPress(Entity entity, int pointer, float x, float y) {
                world.playSound("box_touch");
            }

            @Override
            public void onRelease(Entity entity, int pointer, float x, float y) {

            }
        }.setCooldown(0.5f));

        addListener(new ProximityAction() {

            @Override
            public void act(Entity entity) {
                world.stopMountain();
                // The answer is judged 0.2 s after the mountain is stopped, not at the moment of
                // contact.
                world.schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (world.isCorrectAnswer(itemName)) {
                            openBox();
                            world.fireCorrectBullet();
                        } else {
                            showEmptyBox();
                            world.fireWrongBullet();
                        }
                    }
                }, 0.2f);
            }
        }.setCooldown(0.5f));
    }

    public void closeBox() {
        world.playSound("box_close");
        setLevel(1);
    }

    public void openBox() {
        world.playSound("box_open");
        setLevel(2);
    }

    public void showEmptyBox() {
        setLevel(3);
    }

    @Override
    public void draw(Batch batch) {
        super.draw(batch);
        if (attachmentSprite != null) {
            attachmentSprite.setCenterX(getCenterX());
            attachmentSprite.setCenterY(getCenterY() + MARGIN_Y);
            attachmentSprite.setScale(getScale());
            // Lowering the origin by MARGIN_Y makes scaling pivot on the box centre, so the item
            // keeps its place over the box as it scales; a 60-high sprite gets origin y 30 - 34 =
            // -4.
            attachmentSprite.setOrigin(attachmentSprite.getWidth() / 2, attachmentSprite.getHeight() / 2 - MARGIN_Y);
            attachmentSprite.draw(batch);
        }
    }

    /**
     * Builds a new Sprite on each call; the stored name is what isCorrectAnswer is asked about.
     */
    public void setAttachment(String itemName, TextureRegion frame) {
        this.itemName = itemName;
        attachmentSprite = new Sprite(frame);
    }
}
