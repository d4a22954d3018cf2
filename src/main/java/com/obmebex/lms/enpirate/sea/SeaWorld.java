/*
 * Runs a word round game: each round nextRound puts a mountain with a masked word on screen and
 * fills three boxes with choices. fireCorrectBullet explodes the mountain, advances the progress
 * bar and launches a ball. fireWrongBullet and crashBoat end in a monster or crash sequence and
 * then replayBehindCover. initialize must run first, because it loads assets, words and scene
 * entities that later methods use without null checks. wordIndex, currentWord, mountain and bullet
 * are shared state that advances each round. After maxRounds rounds, showSuccess scrolls the scene
 * away and hands the word list to LandGame.
 */
package com.obmebex.lms.enpirate.sea;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import app.audio.ManagedMusic;
import app.input.key.KeyListener;
import app.touch.action.ProximityAction;
import app.tween.ParallelGroup;
import aurelienribon.tweenengine.TweenCallback;
import app.tween.actions.PositionTween;
import app.util.RandomUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationEventListener;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.SpineAsset;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.lib.gdx.core.entity.pause.PauseButton;
import com.obmebex.lib.gdx.core.ui.dialog.pause.UiDialogPauseGame;
import com.obmebex.lms.enpirate.BaseEnpirateWorld;
import com.obmebex.lms.enpirate.handler.WordDataPicker;
import com.obmebex.lms.enpirate.handler.PickedItem;
import com.obmebex.lms.enpirate.land.LandGame;
import com.obmebex.lms.enpirate.sea.entity.BallEntity;
import com.obmebex.lms.enpirate.sea.entity.BallProgressBar;
import com.obmebex.lms.enpirate.sea.entity.BoxEntity;
import com.obmebex.lms.enpirate.sea.entity.BulletEntity;
import com.obmebex.lms.enpirate.sea.entity.MountainEntity;

import java.util.ArrayList;
import java.util.List;
import app.tween.accessor.EntityAccessor;

public class SeaWorld extends BaseEnpirateWorld {
	public static final String TAG = "SeaWorld";

    /**
     * Negative z orders, lower than every other z order set in this class.
     */
    private static final int SCENE_Z_ORDER = -2;
    private static final int BG_MOUNTAIN_Z_ORDER = -1;

    private static final int BOX_Z_ORDER = 900;
    private static final int BALL_Z_ORDER = 800;
    private static final int PROGRESS_BAR_Z_ORDER = 1000;
    private static final int PROGRESS_INDICATOR_Z_ORDER = 1001;

    /**
     * Units per second for moveSprite; at 50, one 2400-unit background pass takes 2400 / 50 = 48
     * seconds.
     */
    public static final float SCROLL_SPEED = 50f;
	public static final float FOREGROUND_SCROLL_SPEED = 700f;
    public static final float BACKGROUND_SCROLL_SPEED = 600f;
    public static final float HINT_DRAG_MIN_DURATION = 0.5f;
    public static final float HINT_DRAG_SPEED = 800f;
    public static final float DEFAULT_HINT_TRIGGER_TIME = 3f;
    public static final float DEFAULT_HINT_REPEAT_DELAY = 5f;

    /**
     * nextRound reads choice i for each box, so every picked item needs at least this many
     * choices, and createBoxes needs scene entities box_pos_1 to box_pos_3.
     */
    private final int boxCount = 3;
    /**
     * animateBoxesAway starts another round only while wordIndex is below this, so nextRound's
     * words.get needs at least this many picked items.
     */
    private final int maxRounds = 10;
    /**
     * Boxes are offset by this in createBoxes, moved back by it in initialize, and moved by it and
     * back again in animateBoxesAway.
     */
    private final int boxSpacing = 200;
    private final float initialScale = 1;
    /**
     * Distance short of the mountain's center where the correct bullet stops; farShootOffset does
     * the same for the wrong bullet, 20 units earlier.
     */
    private final int nearShootOffset = 120;
    private final int farShootOffset = 140;
    /**
     * Balls ball_1 to ball_5 are built in createBalls; launchBall picks one with wordIndex % 5.
     */
    private final int ballCount = 5;
    private ManagedMusic bgMusic;
    /**
     * 学习单词选择的范围
     */
    private int[] levelChoices = new int[] {2, 1};
    /**
     * Comes from argument 0, or a random pick in debug; it selects word data and graphics and is
     * the first LandGame argument.
     */
    private String category;
    private int level;
    private List<PickedItem> words;
    private PickedItem currentWord;
    /**
     * Count of rounds started: nextRound reads words at this index and then increments it, so
     * during round 1 it is 1.
     */
    private int wordIndex;
    private MountainEntity mountain;
    private SpriteEntity seaside;
    private SpineAnimationEntity water1, water2;
    private SpineAnimationEntity cloud;
    private SpriteEntity stone;
    private SpineAnimationEntity tako;
    private List<BallEntity> balls;
    private BallProgressBar progressBar;
    private SpineAnimationEntity progressIndicator;
    private List<BoxEntity> boxes;
    private TextEntity debugText;
    private BulletEntity bullet;
    public SpineAnimationEntity boat;
    private SpriteEntity boxContainer;
    private SpriteEntity bgMountain;
    private SpineAsset bulletAsset;
    private SpineAsset wrongBulletAsset;
    private PauseButton pauseButton;
    /**
     * Milliseconds of the last shown hint; while null, update skips the repeat-delay check.
     */
    public Long lastHintTime;
	public boolean hintEnabled;
    /**
     * Seconds gathered while hints are enabled and the world runs; it is reset only when a hint is
     * shown.
     */
    public float hintTimer;
    public float hintTriggerTime = DEFAULT_HINT_TRIGGER_TIME;
    public float hintRepeatDelay = DEFAULT_HINT_REPEAT_DELAY;

	public SeaWorld(JadeAsset jadeAsset) {
		super(jadeAsset);
	}
    

	@Override
	public void initialize() {
        super.initialize();
        
        loadSound("mountain_explode");
        loadSound("fire");
        loadSound("bullet_wrong");
        loadSound("box_touch");
        loadSound("box_click");

        // AssetManager.finish blocks until every queued asset is loaded, including the sounds
        // above, so later lookups find them.
        asset.getAssetManager().finish();

        addBackKeyListener();
        
        // Order matters: loadSettings sets category and level for loadWords, createBalls caches
        // the boat, water, cloud and other entities that playIntro uses, and createBoxes must run
        // before applyZOrder and the hover tween.
        loadSettings();
        wordIndex = 0;
        hintEnabled = false;
        loadWords();
        createBalls();
        addHintEntity();
        playIntro();
        createBoxes();
        createProgressBar();
        createPauseButton();
        applyZOrder();
        // Starts the endless background scroll for bgMountain; showSuccess later stops it with
        // killTweens.
        moveSprite(bgMountain, SCROLL_SPEED);

        // play boxes hover effect
        playSound("box_appear");
        // createBoxes left each box boxSpacing away from its slot; this one-second tween moves it
        // back.
        for (BoxEntity box : boxes) {
            PositionTween tween = new PositionTween(box)
                    .moveTo(box.getX(), box.getY() - boxSpacing)
                    .duration(1f);
            tween.start();
        }
        
        // debugText exists only in debug mode; nextRound writes to it under the same check.
        if (GameConfig.debug) {
            // debugText label
            debugText = new TextEntity("", 36, Color.BLACK, asset.loadFont(Fonts.arialFont));
            debugText.setCenter(1150,50);
            addEntity(debugText);
        }
        
        // The first round is set up half a second after initialization rather than at once.
        schedule(new Runnable() {
			
			@Override
			public void run() {
				nextRound();
			}
		}, 0.5f);

    }

    /**
     * Locks the pause button and boxes while the crash plays. replayBehindCover runs only after water1
     * finishes its effect_1 animation.
     */
    public void crashBoat() {
        pauseButton.setEnabled(false);
        disableBoxes();

        // Puts the cloud back to normal speed; showSuccess raises it to 3.
        cloud.setPlaybackRate(1);
        boat.stop();
        boat.setAnimation("collide");
        // Clearing the listener stops playIdleLoop's completion handler from replacing the collide
        // animation.
        boat.clearListener();
        boat.play();
        playSound("boat_crash");

        water1.setAnimation("effect_1");
        water1.play();
        water1.addListener(new AnimationListener() {
            @Override
            public void onAnimationComplete(AnimationEntity animation) {
                // The listener is removed first, so the looping idle animation's completions do
                // not call replayBehindCover again.
                water1.clearListener();
                water1.stop();
                water1.setAnimation("idle", true);
                water1.play();

                replayBehindCover();
            }
        });
    }

    /**
     * Only disables every box.
     */
    public void disableBoxes() {
        for (BoxEntity box : boxes) {
            box.setEnabled(false);
        }
    }

    public void enableBoxes() {
        for (BoxEntity box : boxes) {
            box.setEnabled(true);
        }
    }

    public String getWordIndexText() {
        return String.valueOf(wordIndex);
    }

    public void animateBoxesAway() {
        disableBoxes();
        // group moves every box by boxSpacing. group2 holds tweens back to each box's current
        // position, captured now, and starts only from group's callback.
        ParallelGroup group = new ParallelGroup();
        final ParallelGroup group2 = new ParallelGroup();

        for (BoxEntity box : boxes) {
            box.closeBox();

            PositionTween tween = new PositionTween(box)
                    .moveTo(box.getX(), box.getY() + boxSpacing)
                    .duration(1f);
            group.add(tween);

            tween = new PositionTween(box)
                    .moveTo(box.getX(), box.getY())
                    .duration(1f);
            group2.add(tween);
        }

        // When the boxes are back, they stay disabled for two more seconds.
        group2.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> aTween) {
                schedule(new Runnable() {
                    @Override
                    public void run() {
                        enableBoxes();
                    }
                }, 2);
            }
        });
        
        group.setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int arg0, BaseTween<?> arg1) {
                // The old mountain is only stopped here; createMountain in nextRound removes it
                // and adds a new one.
                mountain.stop();
                mountain.killTweens();

                // nextRound has already incremented wordIndex, so after round 10 it equals
                // maxRounds and showSuccess runs instead; group2 is then never started and the
                // boxes stay moved.
                if (wordIndex < maxRounds) {
                    playSound("box_appear");
                    group2.start();
                    nextRound();
                } else {
                    showSuccess();
                }
			}
		});
		group.start();

        playSoundWithCallback("box_close", null, false, 0.5f);

        schedule(new Runnable() {
            @Override
            public void run() {
                playSound("box_dismiss");
            }
        }, 0.2f);
    }

    public void stopMountain() {
        disableBoxes();
        mountain.setDestroyed(true);
    }

    /**
     * Plays idle1 with a loop count from randomIntRange(1, 2, true), then idle2 once, then
     * recurses. The cycle runs until another method clears the boat's listener, as
     * fireCorrectBullet, fireWrongBullet and crashBoat do.
     */
    private void playIdleLoop() {
        boat.stop();
        boat.setAnimation("idle1");
        int startIndex = RandomUtils.randomIntRange(1, 2, true);
        boat.setLoopCount(startIndex);
        boat.play();
        boat.addListener(new AnimationListener() {
            @Override
            public void onAnimationComplete(AnimationEntity animation) {
                boat.clearListener();
                boat.stop();

                boat.setAnimation("idle2");
                boat.play();
                boat.addListener(new AnimationListener() {
                    @Override
                    public void onAnimationComplete(AnimationEntity animation) {
                        boat.clearListener();
                        boat.stop();
                        playIdleLoop();
                    }
                });
            }
        });
    }

    /**
     * Locks the pause button until the wrong-answer sequence ends in replayBehindCover.
     */
    public void fireWrongBullet() {
        pauseButton.setEnabled(false);
        
        createBullet(wrongBulletAsset);
        // Flight time is distance over 1200 units per second; for example, a 600-unit gap gives
        // 0.5 s.
        float duration = (mountain.getCenterX() - bullet.getCenterX()) / 1200f;
        boat.stop();
        boat.clearListener();
        boat.setAnimation("shoot");
        boat.play();
        boat.addListener(new AnimationListener() {
            @Override
            public void onAnimationComplete(AnimationEntity animation) {
                boat.clearListener();
                boat.stop();
                playIdleLoop();
            }
        });

        bullet.fire(mountain.getCenterX() - farShootOffset, duration, new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> aTween) {
                bullet.playWrongEffect();
                // Sequence: the bullet lands, the mountain moves, and then water1 splashes and
                // tako attacks. An animation event from the attack switches the boat to collide.
                // When the attack completes, tako and water1 return to idle and replayBehindCover
                // follows one second later.
                mountain.moveAndNotify(new MountainEntity.Callback() {
                    @Override
                    public void onFinished() {
                        water1.setAnimation("effect_2");
                        water1.play();
                        tako.setVisibility(Entity.VISIBLE);
                        tako.setAnimation("attack");
                        tako.addListener(new AnimationListener() {
                            @Override
                            public void onAnimationComplete(AnimationEntity animation) {
                                tako.clearListener();
                                tako.setAnimation("idle", true);
                                tako.play();

                                water1.stop();
                                water1.setAnimation("idle", true);
                                water1.play();

                                schedule(new Runnable() {
                                    @Override
                                    public void run() {
                                        replayBehindCover();
                                    }
                                }, 1);
                            }
                        });
                        tako.addListener(new AnimationEventListener() {
                            @Override
                            public void onAnimationEvent(AnimationEntity animation, String name, String value) {
                                // Clears playIdleLoop's listener so the idle cycle does not resume
                                // over the collide animation.
                                boat.clearListener();
                                boat.setAnimation("collide");
                                boat.play();
                            }
                        });
                        tako.play();
                        playSound("monster");
                    }
                });
            }
        });
    }

    public void fireCorrectBullet() {
        // Progress is driven by wordIndex, which already counts the current round.
        progressBar.animateProgress(wordIndex, 10, 1);
        boat.stop();
        boat.clearListener();
        boat.setAnimation("shoot");
        boat.addListener(new AnimationListener() {
            @Override
            public void onAnimationComplete(AnimationEntity animation) {
                boat.clearListener();
                boat.stop();
                playIdleLoop();
            }
        });
        boat.play();

        // Fire 0.25 seconds later
        schedule(new Timer.Task() {
            @Override
            public void run() {
                // The bullet is created when it is fired, so duration is measured from the new
                // bullet's position.
                createBullet(bulletAsset);
                float duration = (mountain.getCenterX() - bullet.getCenterX()) / 1200f;
                bullet.fire(mountain.getCenterX() - nearShootOffset, duration, new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> aTween) {
                        // The bullet is hidden rather than removed; createBullet removes it before
                        // the next shot.
                        bullet.stop();
                        bullet.clearListener();
                        bullet.setVisibility(Entity.INVISIBLE);
                        // launchBall runs 0.1 s after impact, so explode below has already
                        // started.
                        schedule(new Runnable() {
                            @Override
                            public void run() {
                                launchBall();
                            }
                        }, 0.1f);
                        mountain.explode();
                    }
                });
            }
        }, 0.25f);
    }

    private void showSuccess() {
        // Switches to bg2 music and speeds up the clouds while LandGame's assets load
        // asynchronously.
        bgMusic.stop();
        bgMusic = getMusic("bg2");
        bgMusic.setLooping(true);
        bgMusic.play();
        cloud.setPlaybackRate(3);
        
        GameLauncher.getInstance().loadGameAssetAsync(LandGame.getInstance());

        // water1, water2 and seaside move as one set. This set and stone shift 1500 units left
        // over five seconds, which undoes the 1500-unit offset playIntro gave seaside.
        Entity scene = new EntitySet(water1, water2, seaside);
        boxContainer.setVisibility(Entity.INVISIBLE);
        
        PositionTween tween = new PositionTween(scene)
        		.moveTo(scene.getX() - 1500, scene.getY())
        		.duration(5f)
        		.ease(Linear.INOUT);
        tween.setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int arg0, BaseTween<?> arg1) {
				// After the scroll, water1 is removed, the background tween is killed and control
				// passes to LandGame.
				removeEntity(water1);
                bgMountain.killTweens();
                goToLandGame();				
			}
		}).start();
        
        stone.setVisibility(Entity.VISIBLE);
        new PositionTween(stone)
        		.moveTo(stone.getX() - 1500, stone.getY())
        		.duration(5f)
        		.ease(Linear.INOUT)
        		.start();

        if (GameConfig.debug) {
        	Gdx.app.log(TAG, "success");
        }
    }

    private void goToLandGame() {
    	pauseUpdates();
    	
        // The LandGame mode is always 1 here.
        int l = 1;

        // category, level, then the words of every round
        LandGame game = LandGame.getInstance();
        game.setMode(l);
        game.setArguments(buildAnswerList().toArray(new String[0]));

        GameLauncher.getInstance().startGame(game);
    }

    private void playIntro() {
        water1.setAnimation("idle", true);
        water1.play();

        boat.setPremultipliedAlpha(false);
        playIdleLoop();

        cloud.setAnimation("idle", true);
        cloud.play();

        water2.setPosition(water2.getCenterX() + 1500, water2.getCenterY());
        water2.setVisibility(Entity.VISIBLE);
        water2.setAnimation("effect", true);
        water2.play();

        // seaside starts 1500 units to the right, so showSuccess's 1500-unit scroll to the left
        // brings it back to its scene position.
        seaside.setX(seaside.getX() + 1500);
        seaside.setVisibility(Entity.VISIBLE);
    }

    /**
     * level is written back as text, matching how loadSettings parses argument 1. The list covers
     * every picked item, not only the rounds played.
     */
    private List<String> buildAnswerList() {
        List<String> list = new ArrayList<String>();

        list.add(category);
        list.add(String.valueOf(level));

        for (PickedItem item : words) {
            list.add(item.getData().word);
        }

        return list;
    }

    private void createBoxes() {
    	boxes = new ArrayList<BoxEntity>();
        for (int i = 0; i < boxCount; i++) {
            BoxEntity entity = new BoxEntity(asset.getAnimation("box"));
            addEntity(entity);
            boxes.add(entity);
        }

        // Boxes are placed only after refresh, at box_pos_1 to box_pos_3 offset by boxSpacing.
        refresh();

        for (int i = 0; i < boxCount; i++) {
            BoxEntity entity = boxes.get(i);
            entity.setCenter(findEntity("box_pos_" + (i + 1)).getPosition());
            entity.setCenterY(entity.getCenterY() + boxSpacing);
        }
    }

    private void applyZOrder() {
        findEntity("scene").setZOrder(SCENE_Z_ORDER);
        bgMountain.setZOrder(BG_MOUNTAIN_Z_ORDER);

        for (BoxEntity item : boxes) {
            item.setZOrder(BOX_Z_ORDER);
        }
    }

    private void loadSettings() {
    	// Arguments are category then level. With none and debug off, category stays null and
    	// level stays 0. A non-integer level makes parseInt throw NumberFormatException.
    	if (game.getArguments().length == 0) {
    		if (GdxConfig.debug) {
    			category = new String[] { "animal", "body","food","fruit","snack","vegetable","toy" }[RandomUtils.randomIntInRange(0, 7)];
    			level = levelChoices[RandomUtils.randomIntInRange(0, levelChoices.length)];
    		}
    	} else {
    		String[] selectedItem = game.getArguments();
    		category = selectedItem[0];
    		level =Integer.parseInt(selectedItem[1]);
    	}
    }

    private void loadWords() {
        // The word list for all rounds; nextRound indexes it by wordIndex.
        words = WordDataPicker.createPickedItems(WordDataPicker.loadWordData(category, level));

        if (GameConfig.debug) {
        	Gdx.app.log(TAG, new Json().prettyPrint(words));
        }
    }

    private void createBalls() {
        // Besides the balls, this caches the named scene entities used across the class; each cast
        // throws ClassCastException if the named entity has another type.
        bulletAsset = asset.getSpine("bullet");
        wrongBulletAsset = asset.getSpine("bullet_wrong");

        // init scene entities
        boat = (SpineAnimationEntity) findEntity("boat");

        water1 = (SpineAnimationEntity) findEntity("water_1");
        water2 = (SpineAnimationEntity) findEntity("water_2");
        cloud = (SpineAnimationEntity) findEntity("cloud");

        seaside = (SpriteEntity) findEntity("seaside");
        boxContainer = (SpriteEntity) findEntity("box_container");
        bgMountain = (SpriteEntity) findEntity("bg_mountain");
        
        stone = (SpriteEntity) findEntity("stone");
        // stone and tako stay hidden until showSuccess and fireWrongBullet show them.
        stone.setVisibility(Entity.INVISIBLE);
        
        tako = (SpineAnimationEntity) findEntity("tako");
        tako.setVisibility(Entity.INVISIBLE);

        balls = new ArrayList<BallEntity>();

        for (int i = 0; i < ballCount; ++i) {
            BallEntity entity = new BallEntity(loadAnimation("ball_" + (i + 1)));
            balls.add(entity);
            addEntity(entity);
            entity.setZOrder(BALL_Z_ORDER);
        }
    }

    private void createProgressBar() {
        Vector2 position = findEntity("progress_pos").getPosition();

        progressBar = new BallProgressBar(0, 0,
                asset.getTextureRegion("progress_container"),
                asset.getTextureRegion("progress_bar"),
                asset.getTextureRegion("ph_indicator")
        );
        progressBar.setZOrder(PROGRESS_BAR_Z_ORDER);
        // The bar is centered on progress_pos, shifted by getOffsetX.
        progressBar.setCenter(position.x + getOffsetX(), position.y);
        addEntity(progressBar);
        
        Entity fg = new SpriteEntity(asset.getTextureRegion("progress_flag"));
        fg.setZOrder(100);
        fg.setCenter(0, 0);
        addEntity(fg);

        progressIndicator = new SpineAnimationEntity(asset.getSpine("progress_indicator"));
        progressIndicator.setZOrder(PROGRESS_INDICATOR_Z_ORDER);
        progressIndicator.setAnimation("effect");
        // A loop count of Integer.MAX_VALUE keeps the effect running; draw moves the indicator to
        // follow the bar every frame.
        progressIndicator.setLoopCount(Integer.MAX_VALUE);
        progressIndicator.play();
        addEntity(progressIndicator);
    }

    private void createPauseButton() {
    	UiDialogPauseGame uiDialogPauseGame =UiDialogPauseGame.getInstance();
        uiDialogPauseGame.setDismissListener(new UiDialogPauseGame.PauseListener() {
            @Override
            public void onResume() {
            }

            @Override
            public void onReplay() {
            	// Replay from the pause dialog takes the same replayBehindCover path that
            	// crashBoat and fireWrongBullet end on.
            	replayBehindCover();
            }

            @Override
            public void onHome() {
            }
        });
        TextureRegion pBtn = asset.getTextureRegion("pause");
        TextureRegion conBtn = asset.getTextureRegion("continue");
        pauseButton = new PauseButton(pBtn, conBtn, uiDialogPauseGame, this);
        pauseButton.setPosition(30, 30);
        pauseButton.setTouchOffsets(20);
        // One below coverEntity's z order.
        pauseButton.setZOrder(coverEntity.getZOrder() - 1);
        pauseButton.addListener(new ProximityAction() {
            @Override
            public void act(Entity entity) {
                // The pause sound plays half a second after the button is touched.
                schedule(new Timer.Task() {
                             @Override
                             public void run() {
                            	 playSound("pause");
                             }
                         }
                        , 0.5f);
            }
        }.setRadius(0.5f));
        getBackLayer().addChild(pauseButton);
    }

    private void nextRound() {
        // words.get throws IndexOutOfBoundsException if words has fewer entries than the rounds
        // started.
        currentWord = words.get(wordIndex);
        ++wordIndex;

        if (GameConfig.debug) {
            debugText.setText(String.valueOf(wordIndex));
        }

        createMountain(currentWord);

        // boxes
        for (int i = 0; i < boxCount; ++i) {
            // Choice i goes to box i. Whole-word items take graphics from the word category and
            // other kinds from "letter". The cast assumes choices hold Strings.
            final String letter = (String) currentWord.getChoices().get(i);
            String category = currentWord.getKind() == PickedItem.KIND_WHOLE?this.category:"letter";

            BoxEntity boxEntity = boxes.get(i);
            boxEntity.setAttachment(letter, loadGraphic(category, letter));
        }

    }

    private void createBullet(SpineAsset texture) {
        // Only one bullet exists at a time; the previous one is removed from the world.
        if (bullet != null) {
            removeEntity(bullet);
        }

        bullet = new BulletEntity(texture);
        addEntity(bullet);
    }

    private void createMountain(PickedItem item) {
        if (mountain != null) {
            removeEntity(mountain);
        }
        // randomIntRange(1, 3, true) picks which mountain spine asset this round uses.
        int mountainIndex = RandomUtils.randomIntRange(1, 3, true);
        mountain = new MountainEntity(asset.getSpine("mountain_" + mountainIndex), findEntity("mountain_pos").getPosition(), item.getMaskedWord());
        // One above the cloud's z order.
        mountain.setZOrder(cloud.getZOrder() + 1);

        // currentWord, set by nextRound just before this call, is the same as item. KIND_BLANK
        // items show the word's picture, and other kinds hide the paper and asset slots.
        if (currentWord.getKind() == PickedItem.KIND_BLANK) {
            TextureRegion region = loadGraphic(category, currentWord.getData().word);
            mountain.setItem(region);
        } else {
            mountain.setSlotVisible("paper", false);
            mountain.setSlotVisible("asset", false);
        }

        addEntity(mountain);
        refresh();
        mountain.startMoving();
    }

    // 背景滚动
    public void moveSprite(final SpriteEntity entity, final float speed) {
        // Each pass jumps to the world width, slides 2400 units left in 2400 / speed seconds, and
        // then RepeatMoveCallback calls this again after a random delay; for example, speed 50
        // gives 48 s per pass.
        entity.setX(getWorldWidth());
        Tween tween = Tween.to(entity, EntityAccessor.X, 2400f / speed)
                .target(entity.getX() - 2400f)
                .ease(Linear.INOUT)
                .start(getTweenManager());

        // The callback is attached after start and fires when the tween completes, the Tween
        // Engine's default trigger.
        tween.setCallback(new RepeatMoveCallback(this, entity, speed));
    }

    @Override
    protected void addBackButton() {
    }

    @Override
    protected void addBackKeyListener() {
        addKeyListener(new KeyListener() {

            @Override
            public boolean onKeyDown(int keycode) {
                // These three key codes are handled the same way: key down turns on back-key
                // catching and consumes the event, and key up acts as pause.
                if (keycode == 4 || keycode == 67 || keycode == 131) {
                    Gdx.input.setCatchBackKey(true);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onKeyUp(int keycode) {
                if (keycode == 4 || keycode == 67 || keycode == 131) {
                    // BACK 键当作暂停键
                    playSound("pause");

                    pauseButton.showContinueRegion();
                    pauseButton.quitGame();

                    return true;
                }
                return false;
            }

            @Override
            public boolean onChar(char character) {
                return false;
            }

        });
    }
    
    @Override
    public boolean isHomeWorld() {
        return false;
    }

	@Override
	public void start() {
		super.start();
        
        // Stops any earlier track before bg1 starts, so a restart does not play two tracks at
        // once.
        if (bgMusic != null) {
            bgMusic.stop();
        }
        bgMusic = getMusic("bg1");
        bgMusic.setLooping(true);
        bgMusic.play();
	}
	
	public boolean isCorrectAnswer(String letter) {
		// Compares the box's letter with currentWord's letter turned into a string; a null letter
		// throws NullPointerException.
		return letter.equals(String.valueOf(currentWord.getLetter()));
	}

    @Override
    public void update(float delta) {
        // If user has no response for a certain amount of time (hintTriggerTime seconds), then perform a pointing action.
        if (hintEnabled && isRunning()) {
            // For example, with hintTriggerTime 3 and hintRepeatDelay 5: after 3.2 s, with the
            // last touch 4 s ago and the last hint 6 s ago, a hint shows and hintTimer resets. If
            // the last touch was 1 s ago, nothing shows and the check repeats every frame.
            hintTimer += delta;
            if (hintTimer > hintTriggerTime) {
                // User wasn't active recently enough, perform the action
                boolean performPointing = true;

                // Check if user was active within hintTriggerTime seconds, if so don't perform pointing
                if (getGameEngine().getLastEvent() != null) {
                	float elapsedSinceLastClick = TimeUtils.timeSinceMillis(getGameEngine().getLastEvent().time) / 1000f;
                    if (elapsedSinceLastClick < hintTriggerTime)
                        performPointing = false;
                }

                // Also check if pointing was performed in very recent past
                if (performPointing && lastHintTime != null) {
                	float elapsedSinceLastPointing = TimeUtils.timeSinceMillis(lastHintTime) / 1000f;
                    if (elapsedSinceLastPointing < hintRepeatDelay)
                        performPointing = false;
                }

                if (performPointing) {
                    hintTimer = 0f;
                    showBallHint();
                    lastHintTime = TimeUtils.millis();
                }

                // Hide the hint once the user touched after it was shown
                if (getGameEngine().getLastEvent() != null) {
                    if (lastHintTime != null) {
                        if (getGameEngine().getLastEvent().time >= lastHintTime) {
                            hideHint();
                        }
                    }
                }
            }

        }

        // The base update always runs, whether or not hints are enabled.
        super.update(delta);
    }
    
    private void hideHint() {
    	hintEntity.setVisibility(Entity.INVISIBLE);
	}

	private void launchBall() {
        // Ball index is wordIndex % 5: round 1 uses balls[1] and round 5 uses balls[0]. The ball
        // flies from the mountain's center with the word and category.
        balls.get(wordIndex % 5).flyIn(mountain.getCenter(), currentWord.getData().word, category);
    }

    /**
     * Points at the first visible ball. If there is none, no hint is shown.
     */
    private void showBallHint() {
        BallEntity ball = null;
        for (BallEntity item : balls) {
            if (item.getVisibility() == Entity.VISIBLE) {
                ball = item;
                break;
            }
        }

        if (ball == null) {
            return;
        }
        
        hintEntity.showHint(ball.getCenter());
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        // Each frame, before drawing, centers the indicator on the bar indicator's horizontal
        // middle at its top edge; this is skipped until createProgressBar has run.
        if (progressIndicator != null) {
            progressIndicator.setCenter(
                    progressBar.getIndicator().getX()+progressBar.getIndicator().getWidth()/2,
                    progressBar.getIndicator().getY() + progressBar.getIndicator().getHeight()
            );
        }
        super.draw(batch);
    }
}
