/*
 * Runs a two-round matching level: three kids walk in, five balls drop onto the scene, and the
 * player drags each ball into the groove showing that ball's first letter. initialize builds the
 * grooves, drop boxes, balls and kids, then starts the walk-in; the last kid's arrival starts
 * round 0 through dropBalls. Each match reports to onBallMatched, which shares correctCount and
 * roundIndex with dropBalls. After five matches it deals round 1, and after ten it opens the gate
 * and shows the home and restart buttons. Meanwhile update shows a drag hint when the player has
 * been idle and hints are enabled.
 */
package com.obmebex.lms.enpirate.land;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quad;

import app.tween.Sequence;
import aurelienribon.tweenengine.TweenCallback;
import app.input.touch.TouchListener;
import app.tween.actions.OpacityTween;
import app.tween.actions.PositionTween;
import app.audio.ManagedMusic;
import app.touch.action.ProximityAction;
import app.touch.handler.TweenMoveHandler;
import app.input.key.KeyListener;
import app.util.ListUtils;
import app.util.RandomUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.touch.drag.DropBox;
import com.obmebex.lib.gdx.core.entity.pause.PauseButton;
import com.obmebex.lib.gdx.core.ui.dialog.pause.UiDialogPauseGame;
import com.obmebex.lms.enpirate.BaseEnpirateWorld;
import com.obmebex.lms.enpirate.handler.SessionStore;
import com.obmebex.lms.enpirate.land.entity.BallEntity;
import com.obmebex.lms.enpirate.land.entity.GrooveEntity;
import com.obmebex.lms.enpirate.sea.SeaGame;

import java.util.ArrayList;
import java.util.List;
import app.tween.accessor.EntityAccessor;

public class LandWorld extends BaseEnpirateWorld {

    /**
     * These speed and duration constants are declared here; where a value matches one, such as
     * 0.85 and 1440 in showEndButtons, the code writes the literal directly.
     */
    public static final float BACKGROUND_SCROLL_SPEED = 600.0f;
    public static final float DEFAULT_HINT_REPEAT_DELAY = 5.0f;
    public static final float DEFAULT_HINT_TRIGGER_TIME = 3.0f;
    public static final float DURATION_BUTTON_TWEEN = 0.85f;
    public static final float FOREGROUND_SCROLL_SPEED = 700.0f;
    public static final float HINT_DRAG_MIN_DURATION = 0.5f;
    public static final float HINT_DRAG_SPEED = 800.0f;
    public static final float ROTATION_BUTTON_TWEEN = 1440.0f;
    public static final float SCROLL_SPEED = 50.0f;
    public static final String TAG = "LandWorld";

    private static final int BALL_COUNT = 5;
    /**
     * Total matches over both rounds (10); correctCount is not reset between rounds, so round 1
     * finishes when it reaches this value.
     */
    private static final int SECOND_STAGE_COUNT = BALL_COUNT * 2;
    private static final int KID_COUNT = 3;

    private static final float IDLE_DELAY_SECONDS = 5.0f;

    private static final float GATE_OFFSET_Y = 13;
    private static final float DEFAULT_ROW_OFFSET = 100f;

    private static final int BALL_Z_ORDER = 100;

    private static final float SCREEN_TRANSITION_DELAY = 0.5f;

    private static final float UNIT_SCALE = 1f;

    // 表演的速度
    private static final float DEFAULT_MOVE_SPEED = 5f;

    // 宝藏
    private SpineAnimationEntity treasureEntity;
    /**
     * Index i of balls lines up with index i of grooves only by creation order; playBallEffects
     * and dropBalls walk both lists with the same index.
     */
    private List<BallEntity> balls;
    private SpineAnimationEntity gateEntity;

    private List<SpineAnimationEntity> kidEntities;
    private List<GrooveEntity> grooves;

    private PauseButton pauseButton;

    private List<DropBox> dropBoxes;
    /**
     * Filled from dropBoxes on every dropBalls call.
     */
    public List<DropBox> placedDropBoxes;

    private String fruitType;
    private int levelId;

    private List<String> ballNames;

    /**
     * Selects which block of five names in ballNames is in use: round r uses indices r*5 to r*5+4.
     */
    private int roundIndex;
    private int correctCount;

    /**
     * Wall-clock millis when the last hint was shown, or null before the first one; update
     * compares it with the last input event's time.
     */
    public Long lastHintTime;
    public boolean hintActive;
    public float hintTimer;
    /**
     * Seconds of both accumulated update time and input idleness needed before a hint may appear.
     */
    public float hintTriggerTime = 3.0f;
    /**
     * Minimum seconds between two hints.
     */
    public float hintRepeatDelay = 5.0f;

    public LandWorld(JadeAsset asset) {
        super(asset);
    }

    /**
     * Starts every background element looping its idle animation; findEntity must find each name
     * as a SpineAnimationEntity, or the cast fails.
     */
    private void playIdleAnimations() {
        // 背景元素默认播放idle
        String[] fixedEntityNames = new String[]{
                "tree",
                "grass_front",
                "grass_back",
                "crab"
        };

        for (int i = 0; i < fixedEntityNames.length; i++) {
            SpineAnimationEntity backgroundElement = (SpineAnimationEntity) findEntity(fixedEntityNames[i]);
            backgroundElement.setAnimation("idle", true);
            backgroundElement.play();
        }

        moveCrab();
    }

    /**
     * Builds balls ball_1 to ball_5 because ++i runs before the name is built. Each starts at its
     * matching ball_pos_N marker and gets the shared dropBoxes list, so initialize must create
     * dropBoxes first.
     */
    private void createBalls() {
        balls = new ArrayList<BallEntity>();
        for (int i = 0; i < BALL_COUNT; ) {
            BallEntity ballEntity = new BallEntity(loadAnimation("ball_" + (++i)), findEntity("ball_pos_" + (i)).getPosition(), dropBoxes);
            addEntity(ballEntity);
            ballEntity.setZOrder(BALL_Z_ORDER);

            balls.add(ballEntity);
        }
    }

    /**
     * Registers the pause dialog's replay action and puts the button just under the cover. A touch
     * plays the pause music 0.5 s later, and the 0.5 s cooldown limits repeated triggers.
     */
    private void createPauseButton() {
        UiDialogPauseGame dialogInstance = UiDialogPauseGame.getInstance();
        dialogInstance.setDismissListener(new UiDialogPauseGame.PauseListener() {
            @Override
            public void onResume() {

            }

            @Override
            public void onReplay() {
                replayBehindCover();
            }

            @Override
            public void onHome() {

            }
        });
        TextureRegion pauseRegion = asset.getTextureRegion("pause");
        TextureRegion continueRegion = asset.getTextureRegion("continue");
        pauseButton = new PauseButton(pauseRegion, continueRegion, dialogInstance, this);
        pauseButton.setPosition(30, 30);
        pauseButton.setTouchOffsets(20);
        // One below the cover's z order, so the cover can hide the button during transitions.
        pauseButton.setZOrder(coverEntity.getZOrder() - 1);
        pauseButton.addListener(new ProximityAction() {
            @Override
            public void act(Entity entity) {
                schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        playMusicLegacy("pause");
                    }
                }, 0.5f);
            }
        }.setCooldown(0.5f));
        getBackLayer().addChild(pauseButton);
    }

    /**
     * Walks the crab right by a random 200 to 400 units over five seconds, then back to its start.
     * The sequence callback calls moveCrab again, so the patrol repeats for as long as the world
     * runs.
     */
    private void moveCrab() {
        final SpineAnimationEntity crab = (SpineAnimationEntity) findEntity("crab");
        int randomMoveX = RandomUtils.randomIntInRange(200, 400);
        // startX is captured once per cycle, so each round trip ends where it began, and the
        // random offset never accumulates.
        final float startX = crab.getX();
        Sequence seq = new Sequence();

        seq.append(
                new PositionTween(crab).moveTo(startX + randomMoveX, crab.getY()).
                        setDuration(IDLE_DELAY_SECONDS).setEase(Linear.INOUT));
        seq.append(
                new PositionTween(crab).moveTo(startX, crab.getY()).
                        setDuration(IDLE_DELAY_SECONDS).setEase(Linear.INOUT));
        seq.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                moveCrab();
            }
        });
        seq.start();
    }


    /**
     * Round-end celebration: hides every groove, plays each ball's one-shot effect and switches
     * the ball to spinning when it finishes. The disappear sound is timed to 3.3 s, before the 4.5
     * s delay in onBallMatched deals the next step.
     */
    private void playBallEffects() {
        playMusicLegacy("ball_shine");
        for (int i = 0; i < balls.size(); i++) {
            grooves.get(i).setVisibility(Entity.INVISIBLE);

            final BallEntity ball = balls.get(i);
            ball.setAnimation("effect");
            ball.setLoopCount(1);
            ball.play();
            ball.addListener(new AnimationListener() {
                @Override
                public void onComplete(AnimationEntity entity) {
                    // The listener removes itself, so a later animation on this ball does not
                    // trigger the spin again.
                    ball.clearListener();
                    ball.stop();
                    ball.playSpin();
                }
            });
        }

        schedule(new Runnable() {
            @Override
            public void run() {
                playSoundOnce("ball_disappear");
            }
        }, 3.3f);
    }

    /**
     * Reads the launch arguments: fruit type first, level id second, then the ball names. A round
     * needs five names, so two rounds need ten; with no arguments outside debug, ballNames stays
     * empty and fruitType stays null.
     */
    private void loadLevelData() {
        String[] args = new String[0];
        if (game.getArgs().length == 0) {
            if (GdxConfig.debug) {
                // Debug data: two header values plus ten names, which is enough for both rounds.
                // levelId keeps its default here because this branch does not parse it.
                args = new String[]{"fruit", "0", "apple", "apricot", "peach", "banana", "coconut", "cranberry", "fig", "grapefruit", "litchi", "mango"};
                fruitType = "fruit";
            }
        } else {
            args = game.getArgs();
            fruitType = args[0];
            levelId = Integer.valueOf(args[1]);
        }
        ballNames = new ArrayList<String>();
        // 其余放到ballNames里
        for (int i = 2; i < args.length; i++) {
            ballNames.add(args[i]);
        }
    }

    /**
     * Shows the end screen. Both buttons start at centers 500 and 700, are moved left by the
     * restart button's right edge, and then slide back over 0.85 s while spinning to 1440 degrees
     * (four turns). It also disables pausing and records the level as completed.
     */
    private void showEndButtons() {
        Entity homeButton = new SpriteEntity(asset.getTextureRegion("home"));
        homeButton.setCenter(getOffsetX() + 500, getOffsetY() + 400);
        homeButton.setZOrder(coverEntityCentered.getZOrder() - 1);
        homeButton.addListener(new TweenMoveHandler(homeButton, 0.8f, 0.2f));
        homeButton.addListener((TouchListener) new ProximityAction() {
            @Override
            public void act(Entity entity) {
                playSoundOnce("click_1");
                GameLauncher.getInstance().closeTopGame();
            }
        });
        getBackLayer().addChild(homeButton);
        Entity restartButton = new SpriteEntity(asset.getTextureRegion("restart"));
        restartButton.setCenter(getOffsetX() + 700, getOffsetY() + 400);
        restartButton.setZOrder(coverEntityCentered.getZOrder() - 1);
        restartButton.addListener(new TweenMoveHandler(restartButton, 0.8f, 0.2f));
        restartButton.addListener((TouchListener) new ProximityAction() {
            @Override
            public void act(Entity entity) {
                playSoundOnce("click_1");
                SeaGame seaGame = SeaGame.getInstance();
                // Restart launches the sea game in mode 1 with only the fruit type and level id,
                // so that game is responsible for providing the ball names again.
                seaGame.setMode(1);
                seaGame.setArgs(new String[]{fruitType, String.valueOf(levelId)});
                GameLauncher.getInstance().startGame(seaGame);
            }
        });
        getBackLayer().addChild(restartButton);

        // For example, if the restart button spans x 650 to 750, widthAlign is 750: both buttons
        // move 750 left, which puts the restart button's right edge at 0, and the tweens bring
        // them back.
        float widthAlign = restartButton.getX() + restartButton.getWidth();
        homeButton.setX(homeButton.getX() - widthAlign);
        restartButton.setX(restartButton.getX() - widthAlign);

        Timeline.createParallel().
                push(Tween.to(restartButton, EntityAccessor.X, 0.85f).
                        target(restartButton.getX() + widthAlign).
                        ease(Quad.OUT)).push(Tween.to(homeButton, EntityAccessor.X, 0.85f).
                target(homeButton.getX() + widthAlign).
                ease(Quad.OUT)).push(Tween.to(restartButton, EntityAccessor.ROTATION, 0.85f).
                target(1440).
                ease(Quad.OUT)).push(Tween.to(homeButton, EntityAccessor.ROTATION, 0.85f).
                target(1440).
                ease(Quad.OUT)).start(getTweenManager());
        playMusicLegacy("pause");
        // With pausing disabled, the back key in addBackKeyListener closes the game instead of
        // opening the pause dialog.
        pauseButton.setEnabled(false);

        // The saved key is the fruit type joined to the level id, for example "fruit" and 0 give
        // "fruit0".
        SessionStore.getInstance().getSession().addCompletedLevel(fruitType + levelId);
        SessionStore.getInstance().saveSession();
    }

    /**
     * Hints the first unmatched ball in list order. Its target is the groove whose letter equals
     * the ball item's first character. dropBalls builds the grooves from the same five names, so a
     * matching groove is expected; if none matches, nothing is shown.
     */
    private void showHint() {
        BallEntity toMatch = null;
        for (BallEntity ball : balls) {
            if (!ball.isMatched()) {
                toMatch = ball;
                break;
            }
        }
        if (toMatch == null) {
            return;
        }
        GrooveEntity matchedGroove = null;
        for (GrooveEntity groove : grooves) {
            if (groove.getItem().equals(toMatch.getItem().substring(0, 1))) {
                matchedGroove = groove;
                break;
            }
        }
        if (matchedGroove != null) {
            hintEntity.showDragHint(toMatch.getCenter(), matchedGroove.getCenter());
        }
    }

    /**
     * Each kid is moved one world width to the left, then tweened back over five seconds while
     * running. All kids share that duration, and the callback of kid index 2 stops the looping
     * walk music and, after 0.5 s, resets the counters, enables hints and deals round 0.
     */
    private void walkKidsIn() {
        final ManagedMusic walkHandle = getMusicHandle("walk");
        walkHandle.setLooping(true);
        walkHandle.play();
        for (int i = 0; i < KID_COUNT; i++) {
            final SpineAnimationEntity kid = kidEntities.get(i);
            kid.setPosition(kid.getCenterX() - getWorldWidth(), kid.getCenterY());
            kid.setAnimation("run", true);
            kid.play();
            final int kidIndex = i;
            new PositionTween(kid).moveTo(kid.getX() + getWorldWidth(), kid.getY()).setDuration(IDLE_DELAY_SECONDS).setEase(Linear.INOUT).setCallback(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    kid.stop();
                    kid.setAnimation("idle", true);
                    kid.play();
                    if (kidIndex == 2) {
                        walkHandle.stop();
                        schedule(new Runnable() {
                            @Override
                            public void run() {
                                roundIndex = 0;
                                correctCount = 0;
                                hintActive = true;
                                dropBalls();
                            }
                        }, SCREEN_TRANSITION_DELAY);
                    }
                }
            }).start();
        }
    }

    /**
     * Deals one round. correctOrder decides the groove letters, and a separately shuffled copy
     * decides which name each ball carries. Both lists hold the same indices, so every ball's
     * letter has a groove. For example, in round 1 an order value of 2 picks ballNames[7].
     */
    private void dropBalls() {
        List<Integer> correctOrder = ListUtils.rangeInclusive(0, BALL_COUNT, false);
        RandomUtils.shuffle(correctOrder);
        List<Integer> inputOrder = new ArrayList<Integer>();
        inputOrder.addAll(correctOrder);
        ListUtils.shuffle(inputOrder);

        placedDropBoxes.addAll(dropBoxes);
        playSoundOnce("ball_drop");
        for (int i = 0; i < BALL_COUNT; i++) {
            BallEntity ball = balls.get(i);
            // Any tween still running on the ball from the previous round is killed and its alpha
            // restored before it slides home; otherwise an old fade or move could override the new
            // placement.
            ball.resetToHome();
            ball.setItem(ballNames.get(inputOrder.get(i) + roundIndex * BALL_COUNT), fruitType);
            getTweenManager().killTarget(ball);
            ball.setAlpha(1);
            ball.slideHome();
            grooves.get(i).setItem(ballNames.get(correctOrder.get(i) + roundIndex * BALL_COUNT).substring(0, 1));
            grooves.get(i).setVisibility(Entity.VISIBLE);
            // The groove starts transparent so the 0.5 s opacity tween can fade it in, undoing the
            // hiding done by playBallEffects.
            grooves.get(i).setAlpha(0);
            new OpacityTween(grooves.get(i)).setEndValue(1).setDuration(0.5f).start();
        }
    }

    private void hideHint() {
        hintEntity.setVisibility(Entity.INVISIBLE);
    }

    /**
     * Chains the ending: the unlock animation plays first, and only its completion starts the open
     * animation, the treasure loop, the kids' one-shot celebration and the end buttons.
     */
    private void openGate() {
        final AnimationListener playTreasureAnimation = new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity entity) {
                // Clearing the gate's listener first stops the open animation's own completion
                // from running this chain a second time.
                gateEntity.clearListener();
                gateEntity.stop();
                gateEntity.setAnimation("open");
                gateEntity.play();
                playSoundOnce("gate_open");
                treasureEntity.setAnimation("idle", true);
                treasureEntity.play();
                playSoundOnce("treasure");
                for (final SpineAnimationEntity kid : kidEntities) {
                    kid.stop();
                    kid.setAnimation("effect");
                    kid.play();
                    playMusicLegacy("children_win");
                    // Each kid returns to looping idle after its celebration, and removes its
                    // listener so the idle loop does not call it again.
                    kid.addListener(new AnimationListener() {
                        @Override
                        public void onComplete(AnimationEntity entity) {
                            kid.clearListener();
                            kid.stop();
                            kid.setAnimation("idle", true);
                            kid.play();
                        }
                    });
                }
                showEndButtons();
            }
        };
        // 开门动画
        gateEntity.setAnimation("unlock");
        gateEntity.play();
        playSoundOnce("gate_unlock");
        gateEntity.addListener(playTreasureAnimation);
    }

    @Override
    public boolean isSpecialLayout() {
        return false;
    }

    @Override
    protected void addBackButton() {
    }

    /**
     * Both key phases claim the same three codes. On release, the game pauses while the pause
     * button is enabled; once the end screen has disabled it, the game closes directly.
     */
    @Override
    protected void addBackKeyListener() {
        addKeyListener(new KeyListener() {
            @Override
            public boolean onKeyUp(int keycode) {
                // 返回键、退格键、ESC
                if (keycode == 4
                        || keycode == 67
                        || keycode == 131) {
                    if (pauseButton.isEnabled()) {
                        playMusicLegacy("pause");
                        pauseButton.showContinueRegion();
                        pauseButton.quitGame();
                    } else {
                        GameLauncher.getInstance().closeTopGame();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onKeyDown(int keycode) {
                if (keycode == 4
                        || keycode == 67
                        || keycode == 131) {
                    // Catching the back key stops the platform's default back behaviour once the
                    // key has been pressed.
                    Gdx.input.setCatchBackKey(true);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onChar(char charsequence) {
                return false;
            }
        });
    }


    /**
     * Called once for each correct match. After two matches in total, hints are turned off, and
     * only walkKidsIn turns them on again. Reaching five starts round 1 after 4.5 s; reaching ten
     * opens the gate after the same delay.
     */
    public void onBallMatched() {
        correctCount++;
        if (correctCount >= 2) {
            hintActive = false;
        }
        if (correctCount == BALL_COUNT) {
            playBallEffects();
            schedule(new Runnable() {
                @Override
                public void run() {
                    roundIndex++;
                    dropBalls();
                }
            }, 4.5f);
        } else if (correctCount == SECOND_STAGE_COUNT) {
            playBallEffects();
            schedule(new Runnable() {
                @Override
                public void run() {
                    openGate();
                }
            }, 4.5f);
        }
    }

    public void stopBallVoices() {
        for (BallEntity ball : balls) {
            ball.stopMusic();
        }
    }


    /**
     * Order matters: level data must load before any round is dealt, and grooves and drop boxes
     * must exist before balls that receive them. The kid list must be filled before walkKidsIn
     * runs.
     */
    @Override
    public void initialize() {
        super.initialize();

        preloadSoundLegacy("gate_unlock");
        preloadSoundLegacy("gate_open");
        preloadSoundLegacy("treasure");
        preloadSoundLegacy("ball_wrong");
        preloadSoundLegacy("ball_drop");
        preloadSoundLegacy("click_1");
        preloadSoundLegacy("ball_disappear");
        preloadSoundLegacy("ball_click_land");

        updateDepths();
        loadLevelData();
        addBackKeyListener();

        // 宝藏
        treasureEntity = (SpineAnimationEntity) findEntity("treasure");
        grooves = new ArrayList<GrooveEntity>();
        {
            dropBoxes = new ArrayList<DropBox>();
            placedDropBoxes = new ArrayList<DropBox>();
            // ++i makes the lookups groove_1 to groove_5. Each drop box stores its groove under
            // the "tag" property.
            for (int i = 0; i < BALL_COUNT;) {
                GrooveEntity grooveEntity = new GrooveEntity(findEntity("groove_" + (++i)).getPosition());
                grooves.add(grooveEntity);
                // Grooves are placed one z level above the mountain so they draw over it, while
                // balls use the higher fixed BALL_Z_ORDER.
                grooveEntity.setZOrder(findEntity("mountain").getZOrder() + 1);
                addEntity(grooveEntity);
                DropBox dropBox = new DropBox(grooveEntity);
                dropBox.setProperty("tag", grooveEntity);
                dropBoxes.add(dropBox);
            }
        }

        createBalls();

        playIdleAnimations();

        addHintEntity();

        gateEntity = (SpineAnimationEntity) findEntity("gate");
        // Lowers the gate by GATE_OFFSET_Y from the position built from its center coordinates.
        gateEntity.setPosition(gateEntity.getCenterX(), gateEntity.getCenterY() - GATE_OFFSET_Y);

        kidEntities = new ArrayList<SpineAnimationEntity>();
        for (int i = 0; i < KID_COUNT; ) {
            SpineAnimationEntity kid = (SpineAnimationEntity) findEntity("kid_" + (++i));
            kidEntities.add(kid);
        }

        walkKidsIn();

        createPauseButton();

        // Hints stay off here; walkKidsIn turns them on only after the kids arrive.
        hintActive = false;
    }

    @Override
    public void start() {
        super.start();
        playSoundWithCallback("bg", null, true, 0.9f);
    }

    /**
     * The hint timer runs only while hints are on and the world is updating. A hint needs more
     * than hintTriggerTime of accumulated time, at least that long since the last input, and at
     * least hintRepeatDelay since the last hint. The timer resets only when a hint is shown, so
     * the checks repeat every frame until they pass.
     */
    @Override
    public void update(float delta) {
        if (hintActive) {
            if (isUpdating()) {
                hintTimer += delta;
                if (hintTimer > hintTriggerTime) {
                    if (getGameEngine().getLastEvent() == null || TimeUtils.timeSinceMillis(getGameEngine().getLastEvent().time) / 1000f >= hintTriggerTime) {
                        if (lastHintTime == null || TimeUtils.timeSinceMillis(lastHintTime) / 1000f >= hintRepeatDelay) {
                            hintTimer = 0;
                            showHint();
                            lastHintTime = TimeUtils.millis();
                        }
                    }

                    // Any input event at or after the moment the current hint appeared hides it.
                    if (getGameEngine().getLastEvent() != null &&
                            lastHintTime != null &&
                            getGameEngine().getLastEvent().time >= lastHintTime) {
                        hideHint();
                    }
                }
            }
        }
        super.update(delta);
    }

    /**
     * Pauses the world's updates first, then finishes the game after 0.5 s.
     */
    @Override
    public void finish() {
        this.pauseUpdates();
        schedule(new Timer.Task() {
            @Override
            public void run() {
                game.finish();
            }
        }, 0.5f);
    }
}
