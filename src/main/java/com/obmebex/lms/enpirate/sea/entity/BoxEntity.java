package com.obmebex.lms.enpirate.sea.entity;

import app.touch.action.ProximityAction;
import app.touch.handler.TouchHandler;
import app.touch.handler.TweenMoveHandler;

import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.p;
import com.badlogic.gdx.graphics.g2d.t;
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

    public static final float MARGIN_Y = 34;

    private SeaWorld world;
    private SeaAsset asset;
    private SeaGame game;
    private p attachmentSprite;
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
                world.playSoundEffect("box_touch");
            }

            @Override
            public void onRelease(Entity entity, int pointer, float x, float y) {

            }
        }.setCooldown(0.5f));

        // When the chest reaches its target, the mountain is stopped, and after a 0.2 s delay the
        // answer is checked. A correct item opens the chest and fires the correct bullet;
        // otherwise the chest shows empty and the wrong bullet is fired.
        addListener(new ProximityAction() {

            @Override
            public void act(Entity entity) {
                world.stopMountain();
                world.schedule(new Runnable() {
                    @Override
                    public void run() {
                        // itemName is null until setAttachment is called.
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
        setFrameIndex(1);
    }

    public void openBox() {
        world.playSound("box_open");
        setFrameIndex(2);
    }

    public void showEmptyBox() {
        setFrameIndex(3);
    }

    /**
     * The attachment is drawn centered MARGIN_Y (34) above the chest center and scaled with the
     * chest. Its origin is moved down by the same 34, so scaling pivots about the chest center.
     */
    @Override
    public void draw(a_2 batch) {
        super.draw(batch);
        if (attachmentSprite != null) {
            attachmentSprite.C(getCenterX());
            attachmentSprite.D(getCenterY() + MARGIN_Y);
            attachmentSprite.r(getScale());
            attachmentSprite.d(attachmentSprite.b() / 2, attachmentSprite.a() / 2 - MARGIN_Y);
            attachmentSprite.a(batch);
        }
    }

    public void setAttachment(String itemName, t frame) {
        this.itemName = itemName;
        attachmentSprite = new p(frame);
    }
}
