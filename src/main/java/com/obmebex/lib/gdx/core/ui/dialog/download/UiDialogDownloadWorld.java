/*
 * Draws the download dialog: a board with a progress bar, a percentage readout and a cancel
 * button, all hidden until start slides them up from below the screen. When that slide ends, the
 * background darkens to 60% black over one second and the cancel button grows from zero scale.
 * After that a TV key hint appears if one was set. Progress reported by the game is applied on the
 * rendering thread, updating the text and animating the bar.
 */
package com.obmebex.lib.gdx.core.ui.dialog.download;

import app.input.key.HintSelectionHandler;
import app.touch.action.EntityAction;
import app.tween.action.Action;
import app.tween.action.WobbleAction;
import game.tween.value.FloatHolder;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.text.FontConfig;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.gdx.widget.ProgressBar;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.lib.gdx.core.ProductCodes;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;
import app.tween.accessor.EntityAccessor;
import app.tween.accessor.FloatHolderAccessor;

public class UiDialogDownloadWorld extends DialogWorld {

	public static final String TAG = "UiDialogDownloadWorld";

	/**
	 * Also read by UiDialogDownloadAsset when it requests its extra generated font.
	 */
	public static final FontConfig FONT_CONFIG = Fonts.centuryGothic;
	public static final int FONT_SIZE = 42;
	public static final float DURATION_DIM = 1f;
	public static final float MAX_DIM = 0.6f;

	protected UiDialogDownloadGame downloadGame;
	public EntitySet contentSet;
	public ButtonEntity cancelButton;
	public ProgressBar progressBar;
	public TextEntity percentText;
	public FloatHolder dimEffect;

	public UiDialogDownloadWorld(UiDialogDownloadGame game) {
		super(game);
		this.downloadGame = game;
	}

	@Override
	public void initialize() {
		super.initialize();
		// 取消按钮 
		cancelButton = (ButtonEntity) findEntity("button_cancel");
		// Starts at zero scale so the button stays hidden until the sequence in start grows it to
		// 1.
		cancelButton.setScale(0);
		cancelButton.addListener(new EntityAction() {

			@Override
			public void act(Entity entity) {
				playSound("button_2");
				downloadGame.close();
			}

		});
		// 进度条
		progressBar = new ProgressBar(findEntity("progress_position").getX(), findEntity("progress_position").getY(),   
				dialogAsset.getRegion("progress_container"), dialogAsset.getRegion("progress_bar"), null);
		progressBar.setCenter(findEntity("progress_position").getCenter());
		progressBar.setIndicatorMinX(12f);
		progressBar.setIndicatorMaxX(388f);
		addEntity(progressBar);
		
		// 百分比文字
		BitmapFont font = asset.loadBitmapFont(dialogAsset.getPath() + "/font.fnt");
		for (TextureRegion img : font.getRegions())
		{
			// Linear filtering on every font page texture smooths the glyphs when the text is
			// scaled.
			img.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		// Created with five characters so its width can place the % symbol before the real text is
		// set.
		percentText = new TextEntity("00.00", font);
		percentText.setCenter(progressBar.getCenter());
		addEntity(percentText);
		
		TextEntity percentSymbol = new TextEntity("%", font);
		// Example: with the bar centred at x 400 and "00.00" 100 wide, the symbol centres at 400 +
		// 50 + 20 = 470.
		percentSymbol.setCenter(progressBar.getCenterX() + percentText.getWidth() / 2 + 20, progressBar.getCenterY());
		addEntity(percentSymbol);
		
		// Placeholder until the first progress update replaces it.
		percentText.setText("- - -");
		
		// 内容
		contentSet = new EntitySet( 
									findEntity("board"), 
									findEntity("loading"), 
									findEntity("waiting"),  
									progressBar, 
									percentText, 
									percentSymbol,
									cancelButton);
		// Hidden here and made visible only in start, so nothing shows between initialize and
		// start.
		contentSet.setVisibility(Entity.INVISIBLE);

		if (ProductCodes.isTvCode(GdxConfig.appId)) {
			// On TV builds the cancel button is reachable with a key selection hint, which is
			// shown once the button has appeared.
			setStage(new HintSelectionHandler(downloadGame, cancelButton));
			((HintSelectionHandler) getStage()).hideHint();
		} 
	}

	@Override
	public void start() {
		resumeUpdates();

		// draw reads this holder, so start must run before the first draw; it begins at 0, so no
		// shade is drawn until the dim tween runs.
		dimEffect = new FloatHolder(0);

		loadSound("button_2");

		// 内容佣懒出现
		contentSet.setVisibility(Entity.VISIBLE);

		// Example: with the content at y 250 and 300 tall, the set moves to y -300 and wobbles up
		// by 250 - (-300) = 550 back to 250.
		float dy = -1.0f * contentSet.getHeight();
		float y = contentSet.getY();
		contentSet.setY(dy);

		Action contentAction = new WobbleAction(y - dy, 30, 0.150f).setDuration(0.75f);
		// Runs once the slide-in tween finishes, starting both the dim tween and the button
		// sequence on the world's tween manager.
		contentSet.startTween(contentAction).setCallback(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// 背景变暗
				Tween.to(dimEffect, FloatHolderAccessor.VALUE, DURATION_DIM).target(MAX_DIM)
						.start(UiDialogDownloadWorld.this.getTweenManager());

				Timeline tween = Timeline.createSequence();

				// 按钮出现
				tween.push(Tween.to(cancelButton, EntityAccessor.SCALE, 0.2f).target(1.0f));
				tween.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						// The stage is a HintSelectionHandler only on TV builds, as set in
						// initialize, so other builds skip the hint.
						if (getStage() instanceof HintSelectionHandler) {
							((HintSelectionHandler) getStage()).showHint();
						} 
					}
				});

				tween.start(UiDialogDownloadWorld.this.getTweenManager());
			}
		});

	}

	@Override
	public void draw(Batch batch) {
		// SpriteBatch and ShapeRenderer cannot draw at the same time. The batch is ended, the
		// whole world is covered in black at the current dim alpha, and the batch is restarted
		// before the entities draw over the shade.
		if (dimEffect.value > 0) {
			batch.end();

			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			ShapeRenderer shapeRenderer = getShapeRenderer();
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			shapeRenderer.setColor(new Color(0, 0, 0, dimEffect.value));
			shapeRenderer.rect(0, 0, getWorldWidth(), getWorldHeight());
			shapeRenderer.end();
			Gdx.gl.glDisable(GL20.GL_BLEND);

			batch.begin();
		}
		super.draw(batch);
	}
	
	/**
	 * @param progress 0~1
	 */
	public void setProgress(final float progress) {
		// Posted to the rendering thread because download progress may be reported from another
		// thread while the entities are drawn there.
		Gdx.app.postRunnable(new Runnable() {
			
			@Override
			public void run() {
				// Values of 1 or more show a plain 100 instead of a decimal.
				if (progress >= 1) {	
				    percentText.setText("100");
				} else {
					// Truncates to two decimals: 0.12345 gives 1234.5, cast to 1234, then divided
					// to 12.34.
					percentText.setText(String.valueOf((int) (progress * 10000) / 100.0f));
				}
				// The text width changes with each value, so it is recentred on the bar every
				// update.
				percentText.setCenter(progressBar.getCenter());
				progressBar.animateProgress(progress, 1, 0.1f);	
			}
		});
	}
	
}
