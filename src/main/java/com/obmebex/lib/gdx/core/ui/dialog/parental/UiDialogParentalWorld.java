/*
 * Runs the parental gate: a panel with ten number buttons, a cancel button, three digit slots and
 * a question answered by tapping digits. initialize binds the layout entities, builds the question
 * and groups everything into panelSet, which stays hidden until start slides it in and dims the
 * background. Each tap appends a digit. A full match closes the game and calls onSuccess; a wrong
 * prefix shakes the panel and clears the input.
 */
package com.obmebex.lib.gdx.core.ui.dialog.parental;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import app.locale.LocaleManager;
import app.plugin.PluginFactory;
import app.plugin.WorldRouter;
import app.touch.action.EntityAction;
import app.touch.action.ProximityAction;
import app.input.key.HintSelectionHandler;
import app.input.touch.TouchListener;
import app.tween.action.Action;
import app.tween.action.WaveAction;
import app.tween.action.WobbleAction;
import app.util.RandomUtils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.config.DebugFlags;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.text.FontConfig;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.lib.gdx.core.ProductCodes;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import app.tween.accessor.EntityAccessor;
import app.tween.accessor.FloatHolderAccessor;

public class UiDialogParentalWorld extends DialogWorld {

	static final String TAG = "UiDialogParentalWorld";

	static final int BUTTON_COUNT = 10;
	static final int QUESTION_COUNT = 3;
	static final float SHORT_DELAY = 0.25f;
	static final float LONG_DELAY = 0.75f;
	static final int FONT_SIZE = 48;
	public static final float DURATION_DIM = 1.0f;
	public static final float MAX_DIM = 0.6f;

	public EntitySet panelSet;
	public EntitySet questionSet;

	public ButtonEntity cancelButton;
	public ButtonEntity[] numberButtons;

	public SpriteEntity inputEntity;
	public TextEntity[] digitEntities;

	/**
	 * The expected digit string is two characters for the arithmetic question and three for the
	 * picture question. It is compared with the concatenated digit slots.
	 */
	public String answer;
	public FontConfig font;
	public UiDialogParentalGame parentalGame;
	private int debugTapCount;

	public UiDialogParentalWorld(DialogAsset asset) {
		super(asset, GdxConfig.designWidth, GdxConfig.designHeight);
		parentalGame = (UiDialogParentalGame) game;
	}

	@Override
	public void initialize() {
		super.initialize();

		if (PluginFactory.create(WorldRouter.class) != null) {
			PluginFactory.create(WorldRouter.class).navigateTo(TAG);
		}

		loadSound("click_1");

		// Order matters here. These calls set inputEntity, questionSet, cancelButton and the
		// button and digit arrays that panelSet is built from below.
		bindCancelButton();
		bindNumberButtons();
		initInputAndDigits();
		createQuestion();

		// 创建总容器

		panelSet = new EntitySet(findEntity("frame"), inputEntity, questionSet, cancelButton);

		for (int i = 0; i < numberButtons.length; i++) {
			panelSet.add(numberButtons[i]);
		}

		for (int i = 0; i < digitEntities.length; i++) {
			panelSet.add(digitEntities[i]);
		}

		// The panel is hidden so nothing shows before start animates it in.
		panelSet.setVisibility(Entity.INVISIBLE);

		// On TV codes, selection moves over the ten number buttons and then cancel. The hint stays
		// hidden until the entrance animation finishes.
		if (ProductCodes.isTvCode(GdxConfig.appId)) {
			List<ButtonEntity> list = new ArrayList<ButtonEntity>();
			list.addAll(Arrays.asList(numberButtons));
			list.add(cancelButton);

			setStage(new HintSelectionHandler(parentalGame, list));
			((HintSelectionHandler) getStage()).hideHint();
		}

	}

	@Override
	public void start() {

		reset();

		fade.value = 0.0f;
		panelSet.setVisibility(Entity.VISIBLE);

		// The panel is moved one panel height below zero and wobbles back to its laid-out y. For a
		// panel 400 high at y 200, it starts at -400 and end - start is 600.
		float start = -1.0f * panelSet.getHeight();
		float end = panelSet.getY();
		panelSet.setY(start);

		/** 面板入场动画 **/
		Action action = new WobbleAction(end - start, 30.0f, 0.15f).setDuration(0.75f);
		// Only after the entrance ends does the background dim to MAX_DIM over DURATION_DIM and
		// the cancel button grow from scale 0 to 1. After that the TV hint appears.
		panelSet.startTween(action).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				Tween.to(fade, FloatHolderAccessor.VALUE, DURATION_DIM).target(MAX_DIM).start(getTweenManager());
				Timeline timeline = Timeline.createParallel();

				timeline.push(Tween.to(cancelButton, EntityAccessor.SCALE, 0.2f).target(1.0f));

				timeline.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						if (getStage() instanceof HintSelectionHandler) {
							((HintSelectionHandler) getStage()).showHint();
						}
					}
				});

				timeline.start(getTweenManager());
			}
		});

	}

	private void bindCancelButton() {
		cancelButton = (ButtonEntity) findEntity("cancel");
		// The button starts at scale 0 so it can grow in at the end of start's animation.
		cancelButton.setScale(0.0f);
		cancelButton.addListener(new EntityAction() {

			@Override
			public void act(Entity entity) {
				playSound("click_1");
				// The game is closed before the callback is notified.
				parentalGame.close();

				if (parentalGame.getCallback() != null) {
					parentalGame.getCallback().onCancel();
				}
			}

		});
	}

	private void bindNumberButtons() {
		numberButtons = new ButtonEntity[BUTTON_COUNT];
		for (int i = 0; i < numberButtons.length; ++i) {
			numberButtons[i] = (ButtonEntity) findEntity("button" + i);
			numberButtons[i].setClickDisableDuration(0.05f);
			numberButtons[i].setDimValue(0.5f);
			// User data holds the button's digit, which is appended to the input on tap; button3
			// adds 3.
			numberButtons[i].setUserData(i);
			numberButtons[i].addListener(new EntityAction() {

				@Override
				public void act(Entity entity) {
					playSound("click_1");

					String enteredText = getEnteredText();
					// Taps are ignored once all three slots are filled.
					if (enteredText.length() < QUESTION_COUNT) {
						enteredText = enteredText + entity.getUserData();
						showDigits(enteredText);

						// check answer
						if (answer.equals(enteredText)) {
							// A full match closes the game after SHORT_DELAY and then calls
							// onSuccess. For example, with answer 17, tapping 1 then 7 succeeds.
							schedule(new Timer.Task() {

								@Override
								public void run() {
									parentalGame.close();

									if (parentalGame.getCallback() != null) {
										parentalGame.getCallback().onSuccess();
									}
								}

							}, SHORT_DELAY);
						} else if (!answer.startsWith(enteredText)) {
							// A wrong prefix, such as 2 when the answer is 17, stops any running
							// panel tween and waves the panel about its bottom centre. The slots
							// are then cleared after LONG_DELAY. A correct prefix such as 1 just
							// waits for more digits.
							getTweenManager().killTarget(panelSet);
							panelSet.setRotation(0.0f);
							panelSet.setOrigin(panelSet.getWidth() / 2.0f, 0);

							Action action = new WaveAction(1, 5.0f).setDuration(0.2f).setRepeatCount(3);
							panelSet.startTween(action);

							schedule(new Timer.Task() {

								@Override
								public void run() {
									showDigits("");
								}

							}, LONG_DELAY);
						}

					}
				}

			});
		}
	}

	private void initInputAndDigits() {
		font = Fonts.sourceSansPro;
		inputEntity = (SpriteEntity) findEntity("input");

		digitEntities = new TextEntity[QUESTION_COUNT];
		for (int i = 0; i < digitEntities.length; ++i) {
			digitEntities[i] = new TextEntity("0", FONT_SIZE, Color.BLACK, font);
			addEntity(digitEntities[i]);
			// Each slot is centred horizontally on the matching question marker and vertically on
			// the input field. Slots start as 0 and are blanked by showDigits below.
			digitEntities[i].setCenterX(getEntityByIndex("question", i).getCenterX());
			digitEntities[i].setCenterY(inputEntity.getCenterY());
		}

		inputEntity.addListener((TouchListener) new ProximityAction() {

			@Override
			public void act(Entity entity) {
				// Every sixth tap on the input field toggles DebugFlags.verbose, resets the count
				// and shows a toast with the new state.
				debugTapCount++;
				if (debugTapCount > 5) {
					debugTapCount = 0;
					if (DebugFlags.verbose) {
						DebugFlags.verbose = false;
					} else {
						DebugFlags.verbose = true;
					}
					PluginFactory.getSharePlugin().showToast("Debug mode is " + (DebugFlags.verbose ? "ON" : "OFF"));
				}
			}

		});

		showDigits("");
	}

	@Override
	public void draw(Batch batch) {
		super.draw(batch);
	}

	private String getEnteredText() {
		// Empty slots add nothing, so the length equals the number of digits entered so far.
		return digitEntities[0].getText() + digitEntities[1].getText() + digitEntities[2].getText();
	}

	private void createQuestion() {
		// The locale is compared by identity with Locale.CHINESE, so only that exact instance
		// selects the picture question.
		if (LocaleManager.getDisplayLocale() == Locale.CHINESE) {
			createChineseQuestion();
		} else {
			createEnglishQuestion();
		}
	}

	private void createEnglishQuestion() {
		int range = 9;
		int number1 = 0;
		int number2 = 0;
		int number3 = 0;
		int result = -1;

		// Retries until the result reaches at least 10, so the answer always has two digits.
		// Example: 3 x 4 + 5 gives "17"; the largest possible is 8 x 8 + 8 = 72.
		while (result < 10) {
			number1 = RandomUtils.randomIntInRange(2, range);
			number2 = RandomUtils.randomIntInRange(2, range);
			number3 = RandomUtils.randomIntInRange(1, range);
			result = number1 * number2 + number3;
		}

		answer = String.valueOf(result);

		// query displayed
		TextEntity questionEntity = new TextEntity("", FONT_SIZE, Color.valueOf("5A448D"), font);
		questionEntity.setText(number1 + " x " + number2 + " + " + number3 + " =");
		// The question is centred on the question_b marker and wrapped in questionSet so it moves
		// with the panel.
		questionEntity.setCenter(findEntity("question_b").getPosition());
		addEntity(questionEntity);

		questionSet = new EntitySet(questionEntity);
	}

	private void createChineseQuestion() {
		questionSet = new EntitySet();
		answer = "";

		SpriteEntity[] q = new SpriteEntity[QUESTION_COUNT];
		for (int i = 0; i < QUESTION_COUNT; i++) {
			// Each drawn digit is appended to answer and shown as the atlas region named question
			// plus that digit. For example, digits 4, 0 and 7 give answer 407 and regions
			// question4, question0 and question7.
			int value = RandomUtils.randomIntInRange(0, 10);
			answer = answer + value;
			TextureRegion t = asset.loadAtlasRegionByName(dialogAsset.getPath() + "/static.txt", "question" + value);
			q[i] = new SpriteEntity(getEntityByIndex("question", i).getPosition(), new Sprite(t));
			q[i].setCenter(getEntityByIndex("question", i).getPosition());
			addEntity(q[i]);
			questionSet.add(q[i]);
		}
	}

	private void showDigits(String enteredText) {
		// Each slot gets the matching character or is blanked. Characters past the third are
		// ignored, and an empty string clears all three slots.
		if (enteredText.length() > 0) {
			digitEntities[0].setText(String.valueOf(enteredText.charAt(0)));
		} else {
			digitEntities[0].setText("");
		}

		if (enteredText.length() > 1) {
			digitEntities[1].setText(String.valueOf(enteredText.charAt(1)));
		} else {
			digitEntities[1].setText("");
		}

		if (enteredText.length() > 2) {
			digitEntities[2].setText(String.valueOf(enteredText.charAt(2)));
		} else {
			digitEntities[2].setText("");
		}
	}

}
