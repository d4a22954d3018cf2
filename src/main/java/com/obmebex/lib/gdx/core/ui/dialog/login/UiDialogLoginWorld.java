/*
 * Builds and animates the login dialog scene. initialize places labels, two text fields, a confirm
 * button and the close button at marker entities from the layout. It gathers them with the frame
 * into one EntitySet, and start slides that set into place while the overlay fades in. Confirm
 * forwards the typed id and password to the game's LoginListener, and close shuts the game and
 * then reports cancel.
 */
package com.obmebex.lib.gdx.core.ui.dialog.login;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

import app.touch.action.EntityAction;
import app.touch.handler.PlaySoundHandler;
import app.touch.handler.TweenMoveHandler;
import aurelienribon.tweenengine.TweenCallback;
import game.tween.effect.BounceTween;

import com.badlogic.gdx.graphics.Color;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.gdx.widget.TextFieldEntity;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

public class UiDialogLoginWorld extends DialogWorld {

    public static final String TAG = "UiDialogLoginWorld";

    public static final float DURATION_APPEAR = 0.75f;
    public static final float DURATION_EXIT = 0.25f;
    public static final float MAX_DIM = 0.8f;

    /**
     * Holds the frame plus the widgets added in initialize; the entry tween moves this set as one,
     * so anything left out of it would stay put while the rest slides in.
     */
    private EntitySet entities;
    private String defaultAccount = "sample-user";
    private String defaultPassword = "sample-user";
    private UiDialogLoginGame loginGame;

    private TextFieldEntity idField;
    private TextFieldEntity passwordField;

    public UiDialogLoginWorld(DialogAsset d) {
        super(d, GdxConfig.designWidth, GdxConfig.designHeight);

        // The cast assumes the asset belongs to a UiDialogLoginGame, which holds when the world
        // comes from UiDialogLoginGame.createWorld.
        loginGame = (UiDialogLoginGame) game;
    }
    /**
     * The dialog is closed before the listener is told, so onCancel runs with the game already
     * closed; with no listener it only closes.
     */
    private void cancel() {
        loginGame.close();
        if (loginGame.getListener() != null) {
            loginGame.getListener().onCancel();
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        // The set must exist before the add methods run, because each of them appends to it.
        entities = new EntitySet(findEntity("frame"));

        addInputFields();
        addConfirmButton();
        // When the game is not cancelable the close button is hidden and gets no handlers.
        configureCloseButton(loginGame.isCancelable());
    }

    private void addConfirmButton() {
        ButtonEntity confirm = new ButtonEntity(asset.getTextureRegion("confirm"), asset.getTextureRegion("confirm_hot"));
        confirm.setDimValue(0.2f);
        confirm.setScaleDuration(0.2f);
        confirm.setCenter(findEntity("pos_confirm").getPosition());
        confirm.addListener(new PlaySoundHandler(null, asset.getSound("click")));
        confirm.addListener(new EntityAction() {
            @Override
            public void act(Entity entity) {
                // Submission is deferred 0.1 s through the world's scheduler instead of running
                // inside the touch action itself.
                UiDialogLoginWorld.this.schedule(new Runnable() {
                    @Override
                    public void run() {
                        submit();
                    }
                }, 0.1f);
            }
        });
        addEntity(confirm);
        entities.add(confirm);
    }

    private void addInputFields() {
        // The account heading is added only when the game has an account; otherwise the
        // label_title marker is never used.
        if (loginGame.getAccount() != null) {
            Entity label_title = new TextEntity(loginGame.getAccount(),
                    32, Color.BLACK, Fonts.sourceHanSans);
            label_title.setCenterX(findEntity("label_title").getX());
            label_title.setCenterY(findEntity("label_title").getY());
            addEntity(label_title);
            entities.add(label_title);
        }

        // Labels and fields align their left edge to the marker's x and centre vertically on its
        // y; the fields also get a 350-unit layout width.
        TextEntity label_id = new TextEntity("用户名", 32, Color.BLACK, Fonts.sourceHanSans);
        label_id.setX(findEntity("label_id").getX());
        label_id.setCenterY(findEntity("label_id").getY());
        addEntity(label_id);

        TextEntity label_password = new TextEntity("密码", 32, Color.BLACK, Fonts.sourceHanSans);
        label_password.setX(findEntity("label_password").getX());
        label_password.setCenterY(findEntity("label_password").getY());
        addEntity(label_password);

        idField = new TextFieldEntity("", 32, Color.BLACK, Fonts.sourceSansPro);
        idField.setBorderWidth(20.0f);
        idField.setLayoutWidth(350);
        idField.setX(findEntity("field_id").getX());
        idField.setCenterY(findEntity("field_id").getY());
        addEntity(idField);

        passwordField = new TextFieldEntity("", 32, Color.BLACK, Fonts.sourceSansPro);
        passwordField.setBorderWidth(20.0f);
        passwordField.setLayoutWidth(350);
        passwordField.setX(findEntity("field_password").getX());
        passwordField.setCenterY(findEntity("field_password").getY());
        addEntity(passwordField);

        entities.addAll(label_id, label_password, idField, passwordField);
    }

    /**
     * Passes both field texts as typed, with no checks and without closing the dialog; closing or
     * retrying is left to the listener, and with no listener nothing happens.
     */
    private void submit() {
        String id = idField.getText();
        String password = passwordField.getText();
        if (loginGame.getListener() != null) {
            loginGame.getListener().onLogin(id, password);
        }
    }

    /**
     * The set is moved from (x, -height) to its laid-out position over 0.75 s; a 400-high set
     * starts at y = -400. Meanwhile the overlay goes from 0 to MAX_DIM over the same time.
     */
    @Override
    public void start() {
        super.start();

        // 隐藏入场
        setDim(0.0f);

        // 入场动画
        new BounceTween(entities).moveFrom(entities.getX(), -entities.getHeight())
                .moveTo(entities.getX(), entities.getY()).setDuration(DURATION_APPEAR).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
            }
        }).start();

        // 开启蒙版
        fadeOverlay(MAX_DIM, DURATION_APPEAR);
    }

    /**
     * Both field getters return null until initialize has run.
     */
    public TextFieldEntity getIdField() {
        return idField;
    }

    public TextFieldEntity getPasswordField() {
        return passwordField;
    }

    /**
     * 配置关闭按钮
     */
    private void configureCloseButton(boolean canCancel) {
        // The cast requires the layout's close entity to be a SpriteEntity.
        SpriteEntity close = (SpriteEntity) findEntity("close");
        if (canCancel) {
            close.addListener(new PlaySoundHandler(null, asset.getSound("click")));
            close.addListener(new TweenMoveHandler(close, 0.8f, 0.2f));
            close.addListener(new EntityAction() {
                @Override
                public void act(Entity entity) {
                    UiDialogLoginWorld.this.cancel();
                }
            });
        } else {
            // 关闭按钮不可见
            close.setVisibility(Entity.INVISIBLE);
        }
        // The button joins the set even when hidden, so it still moves with the frame.
        entities.add(close);
    }


}
