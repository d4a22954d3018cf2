/*
 * Pause button sprite: a tap plays a click sound, then a scheduled Runnable shows the continue
 * image, calls suspendGames and opens the pause dialog. Closing that dialog puts the pause image
 * back, so the button's image follows whether the dialog is open. The public image and pause
 * methods act only while the entity is enabled.
 */
package com.obmebex.lib.gdx.core.entity.pause;

import app.touch.action.ProximityAction;
import app.touch.handler.TweenMoveHandler;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.lib.gdx.core.dialog.DialogGame;
import com.obmebex.lib.gdx.core.rad.RadWorld;
import com.obmebex.lib.gdx.core.ui.dialog.pause.UiDialogPauseGame;

/**
 * 暂停键对象
 */
public class PauseButton extends SpriteEntity {

    protected TextureRegion regionContinue;

    protected TextureRegion regionPause;

    /**
     * Dialog that quitGame opens; its dismiss listener restores regionPause.
     */
    protected UiDialogPauseGame pauseGame;

    protected JadeWorld world;

    /**
     * @param regionPause 暂停
     */
    public PauseButton(final TextureRegion regionPause, final TextureRegion regionContinue, UiDialogPauseGame dialog, RadWorld world) {
        super(regionPause);
        this.regionPause = regionPause;
        this.regionContinue = regionContinue;
        this.world = world;
        this.pauseGame = dialog;

        // 游戏暂停关闭时自动还原按钮图片
        pauseGame.setDismissListener(new DialogGame.DismissListener() {

            @Override
            public void onDismiss() {
                PauseButton.this.setRegion(regionPause);
            }

        });

        syncSprite();
    }

    /**
     * 显示暂停键 的 正常状态
     */
    public void showPauseRegion() {
        if (isEnabled()) {
            this.setRegion(regionPause);
        }
    }

    /**
     * 点击按钮事件的处理
     */
    public void quitGame() {
        // suspendGames runs before show, so the dialog opens only after the games have been told
        // to suspend.
        if (isEnabled()) {
            GameLauncher.getInstance().suspendGames();
            pauseGame.show();
        }
    }

    protected void syncSprite() {
        // The press handler and the tap action share a cooldown of 0.5, the same figure as the
        // delay scheduled before pausing.
        addListener(new TweenMoveHandler(this, 0.8f, 0.2f).setCooldown(0.5f));

        addListener(new ProximityAction() {

            @Override
            public void act(Entity entity) {
                world.playSoundLegacy("click_1");

                // 延迟0.5秒后切换图片并暂停游戏
                world.schedule(new Runnable() {
                    @Override
                    public void run() {
                        setRegion(regionContinue);
                        quitGame();
                    }
                }, 0.5F);
            }
        }.setCooldown(0.5f));

        // 游戏暂停关闭时自动还原按钮图片
        pauseGame.setDismissListener(new DialogGame.DismissListener() {

            @Override
            public void onDismiss() {
                setRegion(regionPause);
            }

        });
    }

    /**
     * 显示返回键
     */
    public void showContinueRegion() {
        if (isEnabled()) {
            this.setRegion(regionContinue);
        }
    }
}
