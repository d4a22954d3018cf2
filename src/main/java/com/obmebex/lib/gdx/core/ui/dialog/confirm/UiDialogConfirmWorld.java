/*
 * Lays out and animates the confirm dialog: a board, confirm and cancel buttons, and the message,
 * all gathered in boardSet so they move together. initialize builds the entities from the game's
 * state. start slides the board up into place while the dim rises, and animateExit slides it back
 * out before closing the game. Each button notifies the game's listener and then closes the
 * dialog.
 */
package com.obmebex.lib.gdx.core.ui.dialog.confirm;

import app.touch.action.EntityAction;
import app.touch.handler.PlaySoundHandler;
import app.input.key.HintSelectionHandler;
import aurelienribon.tweenengine.TweenCallback;
import app.tween.actions.PositionTween;
import game.tween.effect.BounceTween;
import aurelienribon.tweenengine.BaseTween;

import com.badlogic.gdx.graphics.Color;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.lib.gdx.core.ProductCodes;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;
import app.tween.accessor.FloatHolderAccessor;

public class UiDialogConfirmWorld extends DialogWorld {

    public static final String TAG = "UiDialogConfirmWorld";

    /**
     * The dim level the fade reaches on entry; the exit fades it back to 0.
     */
    public static final float MAX_DIM = 0.8f;
    public static final float DURATION_APPEAR = 0.75f;
    public static final float DURATION_EXIT = 0.25f;

    private UiDialogConfirmGame game;
    /**
     * Groups the board, buttons and message so that tweens move and measure them as one unit.
     */
    private EntitySet boardSet;
    private ButtonEntity cancelButton, confirmButton;

    /**
     * @param asset 游戏所有游戏图片资源管理类
     */
    public UiDialogConfirmWorld(DialogAsset asset) {
        super(asset, GdxConfig.designWidth, GdxConfig.designHeight);
        this.game = (UiDialogConfirmGame) dialogGame;
    }

    @Override
    public void initialize() {
        super.initialize();

        boardSet = new EntitySet();
        boardSet.add(getEntity("board"));

        // The button methods fill the cancelButton and confirmButton fields that the TV handler
        // and the dismissed layout below rely on. The set's bounds are recomputed after every
        // entity is added, because start reads the set's position and height.
        addConfirmButton();
        addCancelButton();
        addMessage();

        // TV builds drive selection between cancel and confirm with a key handler, whose hint stays
        // hidden until the board has landed.
        if (ProductCodes.isTvCode(GdxConfig.appId)) {
            setInputHandler(new HintSelectionHandler(game, cancelButton, confirmButton));
            ((HintSelectionHandler) getInputHandler()).hideHint();
        }

        if (game.isDismissed()) {
            // Example: with confirm centered at x 800 and cancel at x 400, confirm moves to 600,
            // the midpoint, while cancel is hidden.
            confirmButton.setCenterX((confirmButton.getCenterX() + cancelButton.getCenterX()) / 2);
            cancelButton.setVisibility(Entity.INVISIBLE);
        }

        // 更新整体形状大小
        boardSet.updateBounds();
    }

    @Override
    public void start() {
        resumeUpdates();

        // 设置初始状态
        // 实体，初始位置，目标位置，动画时长
        setDim(0);
        // The board starts one full height below zero (at -height) and bounces up to the position
        // it was laid out at.
        new BounceTween(boardSet)
                // 到达时初始位置
                .moveFrom(boardSet.getX(), -boardSet.getHeight())
                // 离开时初始位置
                .moveTo(boardSet.getX(), boardSet.getY())
                // 动画时长
                .setDuration(DURATION_APPEAR)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int callbackType, BaseTween<?> source) {
                        // The TV hint is shown once the board has landed.
                        if (getInputHandler() instanceof HintSelectionHandler) {
                            ((HintSelectionHandler) getInputHandler()).showHint();
                        }
                    }
                })
                .start();

        // The dim rises from 0 to MAX_DIM over the same 0.75 s as the board's entrance.
        aurelienribon.tweenengine.Tween.to(fade, FloatHolderAccessor.VALUE, DURATION_APPEAR).target(MAX_DIM).start(getTweenManager());
    }

    /**
     * 加入取消按钮
     */
    public void addCancelButton() {
        // A press dims the button to 0.2, scales it over 0.2 s and plays the click sound. It then
        // calls onCancel if a listener is set, and closes the game.
        cancelButton = (ButtonEntity) getEntity("cancel");
        cancelButton.setDimValue(0.2f);
        cancelButton.setScaleDuration(0.2f);
        cancelButton.addListener(new PlaySoundHandler(null, asset.getSound("click")));
        cancelButton.addListener(new EntityAction() {
            @Override
            public void act(Entity e) {
                if (game.getListener() != null) {
                    game.getListener().onCancel();
                }
                game.close();
            }
        });

        boardSet.add(cancelButton);
    }

    /**
     * 加入确认按钮
     */
    public void addConfirmButton() {
        // Gives the same press feedback as the cancel button. A press calls the listener's
        // onConfirm, then closes the game.
        confirmButton = (ButtonEntity) getEntity("confirm");
        confirmButton.setDimValue(0.2f);
        confirmButton.setScaleDuration(0.2f);
        confirmButton.addListener(new PlaySoundHandler(null, asset.getSound("click")));
        confirmButton.addListener(new EntityAction() {
            @Override
            public void act(Entity e) {
                game.getListener().onConfirm();
                game.close();
            }
        });

        boardSet.add(confirmButton);
    }

    /**
     * 加入提示信息
     */
    public void addMessage() {
        // Finds the message's index in MESSAGES by exact text match; -1 means it is not a known
        // message.
        int messageIndex = -1;
        for (int i = 0; i < UiDialogConfirmMessages.MESSAGES.length; ++i) {
            if (UiDialogConfirmMessages.MESSAGES[i].equals(game.getMessage())) {
                messageIndex = i;
                break;
            }
        }

        if (messageIndex >= 0) {
            // The image name is one-based: LOGOUT_WARNING at index 1 loads message2.png under the
            // dialog asset path.
            SpriteEntity message = new SpriteEntity(dialogAsset.getRegion(dialogAsset.getPath() + "/message" + (messageIndex + 1) + ".png"));
            message.setCenter(getOffsetX() + 600, getOffsetY() + 330);
            message.setZOrder(100);
            addEntity(message);
            boardSet.add(message);
        } else if (asset.isLoaded(Fonts.sourceHanSans.getPath())) {
            // Unknown messages are rendered as white text wrapped at 500, and only when the font
            // is loaded; otherwise no message is shown.
            TextEntity message = new TextEntity(game.getMessage(), 40, Color.WHITE, Fonts.sourceHanSans);
            message.setWrapWidth(500);
            message.setCenter(getOffsetX() + 600, getOffsetY() + 330);
            message.setZOrder(100);
            addEntity(message);
            boardSet.add(message);
        }

    }

    public void animateExit() {
        // Slides the board down to one height below zero over 0.25 s, while the dim fades to 0
        // alongside. The game closes only once that slide finishes.
        new PositionTween(boardSet)
                .moveTo(boardSet.getX(), -boardSet.getHeight())
                .setDuration(DURATION_EXIT)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int callbackType, BaseTween<?> source) {
                        game.close();
                    }
                })
                .start();

        fadeDim(0, DURATION_EXIT);
    }

}
