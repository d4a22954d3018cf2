/*
 * Builds the QR-code login screen on initialize. It takes the "cancel" sprite from the loaded
 * layout and makes it visible and touchable, so that a touch closes the top game. It then
 * generates a 375×375 QR code with the "yangyang" region as its logo and places it over the
 * "background" entity. start only resumes the update loop, and update and finish defer to
 * JadeWorld.
 */
package com.obmebex.lib.gdx.core.ui.login.qrcode;

import app.plugin.ServiceLocator;
import app.input.touch.TouchListener;
import app.touch.action.ProximityAction;
import app.touch.handler.TweenMoveHandler;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.lib.gdx.core.account.qrcode.QrCodeGenerator;

import java.util.ArrayList;
import java.util.List;

public class UiLoginQrcodeWorld extends JadeWorld {
	private EntitySet entitySet;
	private List<Entity> buttons;
	private String qrcodeText;
	private SpriteEntity qrcodeEntity;
	private static final float SCALE_DOWN = 0.6f;
	private static final float SCALE_UP = 1.0f;
	private boolean initialized;

	public UiLoginQrcodeWorld(UiLoginQrcodeAsset asset) {
		super(asset);

	}

	private void addCancelButton() {
		// The cast expects the layout to hold a SpriteEntity named "cancel".
		SpriteEntity cancel = (SpriteEntity) findEntity("cancel");
		cancel.setZOrder(0);
		cancel.setVisibility(Entity.VISIBLE);
		buttons.add(cancel);
		cancel.addListener(new TweenMoveHandler(cancel, 0.8f, 0.2f));
		cancel.addListener((TouchListener) new ProximityAction() {
			@Override
			public void act(Entity entity) {
				ServiceLocator.gdxGame.closeTopGame();
			}
		});
	}

	private void addQrCode() {
		int QR_CODE_SIZE = 375;
		Pixmap qrcodePixmap = QrCodeGenerator.createQrCodeWithLogo("https://api.dev.example/payment/version", QR_CODE_SIZE, QR_CODE_SIZE, asset.getTextureRegion("yangyang"));

		// The generated pixmap is registered with the asset under the key "qrcode" before it is
		// wrapped as a sprite.
		TextureRegion texture = new TextureRegion(asset.registerTexture("qrcode", qrcodePixmap));
		SpriteEntity qrcode = new SpriteEntity(texture);
		qrcode.setCenterX(findEntity("background").getCenterX());
		// Centred horizontally on the background and shifted by +68.5 on the y axis.
		qrcode.setCenterY(findEntity("background").getCenterY() + 68.5f);
		qrcode.setZOrder(100);

		addEntity(qrcode);
	}

	@Override
	public void initialize() {
		super.initialize();

		// The list must exist before addCancelButton runs, because that method appends to it.
		buttons = new ArrayList<Entity>();
		initialized = false;
		addCancelButton();
		addQrCode();
	}

	@Override
	public void start() {
		resumeUpdates();
	}

	@Override
	public synchronized void update(float delta) {
		super.update(delta);
	}

	@Override
	public void finish() {
		super.finish();
	}
}
