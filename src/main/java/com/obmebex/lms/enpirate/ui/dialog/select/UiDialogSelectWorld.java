/*
 * Shows the category picker dialog. initialize loads the click sound, creates a
 * DownloadController, builds a scrollable four-column grid of CategoryEntity tiles and wires the
 * cancel button. It then plays the paper "effect" animation and the "menu" voice, loads the cover
 * animation and registers back-key handling. Tiles and the cancel button start transparent and
 * fade in only after the paper animation completes. start dims the background and onEnter plays
 * the cover; launchSeaGame replays the cover and starts SeaGame when it finishes. Both cancel
 * paths call the game's CancelListener, if one is set, before closing the dialog.
 */
package com.obmebex.lms.enpirate.ui.dialog.select;

import app.touch.action.ProximityAction;
import app.input.touch.TouchListener;
import app.touch.handler.TweenMoveHandler;
import app.input.key.KeyListener;
import app.tween.ParallelGroup;
import app.tween.actions.OpacityTween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeEntityBuilder;
import com.obmebex.gdx.widget.ScrollView;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;
import com.obmebex.lib.gdx.core.download.DownloadController;
import com.obmebex.lms.enpirate.config.GameConfig;
import com.obmebex.lms.enpirate.sea.SeaGame;
import com.obmebex.lms.enpirate.ui.dialog.select.entity.CategoryEntity;

import java.util.ArrayList;
import java.util.List;
import app.tween.accessor.FloatHolderAccessor;

public class UiDialogSelectWorld extends DialogWorld {

    private static final int LAYOUT_WIDTH_SMALL = 600;
    private static final int LAYOUT_WIDTH_MEDIUM = 700;
    private static final int LAYOUT_WIDTH_LARGE = 800;

    // 每个分类的条目数
    private static int ITEMS_PER_CATEGORY = 3;

    /**
     * start tweens the shared fade value from 0 to MAX_DIM (0.8) over DURATION_DIM (1 second).
     * MAX_DIM is also passed to the TweenMoveHandler on the cancel button and on each tile.
     */
    public static final float DURATION_DIM = 1f;
    public static final float MAX_DIM = .8f;

    private final static int COLUMN_COUNT = 4;
    private final static int ITEM_SPACING_X = 60;
    private final static int ITEM_SPACING_Y = 30;
    private final static int ITEM_HEIGHT = 160;


    private DownloadController downloadController;


    /**
     * Array order fixes tile ids and grid order, and each name prefixes its texture names, e.g.
     * "animal_a".
     */
    public static String[] categories = {
            "animal",
            "action",
            "body",
            "clothes",
            "color",
            "emotion",
            "food",
            "fruit",
            "furniture",
            "job",
            "kitchen",
            "nature",
            "number",
            "person",
            "plant",
            "school",
            "snack",
            "sports",
            "toy",
            "vegetable",
            "vehicle",
            "weather",
    };

    /**
     * 动画
     */
    public SpineAnimationEntity coverAnimation;
    private SpriteEntity cancelButton;

    private List<CategoryEntity> categoryEntities;

    //构造函数
    public UiDialogSelectWorld(DialogAsset asset) {
        super(asset, GdxConfig.designWidth, GdxConfig.designHeight);
    }


    //按back返回上级
    private void addBackKeyHandler() {
        // Mirrors the cancel button but without its sound or delay. On release of any listed code,
        // the listener (if any) runs, then the dialog closes and the event is consumed. Other keys
        // and all chars return false.
        addKeyListener(new KeyListener() {
            @Override
            public boolean onKeyUp(int keycode) {
                // 返回键、删除键、ESC键
                if (keycode == 4 || keycode == 67 || keycode == 131) {
                    if (((UiDialogSelectGame) game).getListener() != null) {
                        ((UiDialogSelectGame) game).getListener().onCancel();
                    }
                    dialogGame.close();
                    return true;
                }

                return false;
            }

            @Override
            public boolean onKeyDown(int keycode) {
                if (keycode == 4 || keycode == 67 || keycode == 131) {
                    // Catching the back key on press stops the platform from handling it, so the
                    // release can reach onKeyUp.
                    Gdx.input.setCatchBackKey(true);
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

    /**
     * 添加取消按钮
     */
    private void setupCancelButton() {
        // The button is found by name, so findEntity must return a SpriteEntity or the cast
        // throws. It starts invisible and animateCancelButton fades it in after the paper
        // animation.
        cancelButton = (SpriteEntity) findEntity("cancel");
        cancelButton.setAlpha(0f);
        cancelButton.addListener(new TweenMoveHandler(cancelButton, MAX_DIM, MAX_DIM / 4));

        cancelButton.addListener((TouchListener) new ProximityAction() {
            @Override
            public void act(Entity actor) {
                playSound("click_1");
                // The close runs 0.2 s after the tap, once the click sound has been requested, and
                // the listener is notified before close.
                runLater(new Runnable() {
                    @Override
                    public void run() {
                        if (((UiDialogSelectGame) game).getListener() != null) {
                            ((UiDialogSelectGame) game).getListener().onCancel();
                        }
                        dialogGame.close();
                    }
                }, 0.2f);
            }
        });
    }

    /**
     * 构建结构化网格
     */
    private void buildCategoryGrid() {
        // Creates ITEMS_PER_CATEGORY tiles per category with sequential ids; suffix letters run
        // from 'a', so 3 items give a, b, c. With 22 categories that is 66 tiles with ids 0 to 65.
        // For category index 1 and j 2, the id is 5, the texture is "action_c" and the type is 3.
        // Four columns of 66 tiles need 17 rows, the last holding two.
        categoryEntities = new ArrayList<CategoryEntity>();
        int id = 0;
        for (int i = 0; i < categories.length; i++) {
            for (int j = 0; j < ITEMS_PER_CATEGORY; j++) {
                TextureRegion region = asset.getTextureRegion(categories[i] + "_" + (char) ('a' + j));
                CategoryEntity entity = new CategoryEntity(id, categories[i], j + 1, region, downloadController);
                categoryEntities.add(entity);
                id++;
            }
        }

        Entity layout = new JadeEntityBuilder().createTableLayout(categoryEntities, COLUMN_COUNT, ITEM_SPACING_X, ITEM_SPACING_Y);
        // 居中
        layout.setLayoutGravity(1);
        // 距离标题偏移
        layout.setMarginTop(30);

        // The scroll view starts 134 units above the world's vertical offset and takes the rest of
        // the height. For example, with offsetY 0 and height 800 it sits at y 134 with height 666.
        float y = getOffsetY() + 134;

        ScrollView scrollView = new ScrollView(layout);
        scrollView.setX(0);
        scrollView.setY(y);
        scrollView.setLayoutWidth(getWidth());
        scrollView.setLayoutHeight((int) (getHeight() - y));
        scrollView.setZOrder(600);

        addEntity(scrollView);
    }


    private void loadCoverAnimation() {
        // Set to "close" and added to the back layer. It is played in onEnter and again by
        // launchSeaGame, and refitted on resize.
        coverAnimation = new SpineAnimationEntity(asset.loadSpineAnimation(asset.uiBaseDir + "/cover.skel"));
        coverAnimation.setAnimation("close");

        getBackLayer().addChild(coverAnimation);

        //调整动画
        fitEntityToScreen(coverAnimation);
    }

    private void animateCancelButton() {
        new ParallelGroup().add(new OpacityTween(cancelButton)
                .setEndValue(1f)
                .setDuration(0.5f)).start();
    }

    private void animateCategoryEntities() {
        ParallelGroup group = new ParallelGroup();
        for (CategoryEntity entity : categoryEntities) {
            group.add(new OpacityTween(entity)
                    .setEndValue(1f)
                    .setDuration(0.5f));
        }
        group.start();
    }

    @Override
    public void initialize() {
        super.initialize();

        loadSound("click_1");

        // Must exist before buildCategoryGrid, which hands it to every tile's DownloadAction.
        downloadController = new DownloadController(GameConfig.getInstance());

        // 网格布局
        buildCategoryGrid();
        // 取消按钮
        setupCancelButton();


        //背景动效
        SpineAnimationEntity paperAnimation = (SpineAnimationEntity) findEntity("paper");
        paperAnimation.setAnimation("effect");
        // The tiles and cancel button fade in only on completion, so they stay transparent while
        // the paper effect plays.
        paperAnimation.addListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity entity) {
                animateCategoryEntities();
                animateCancelButton();
            }
        });
        paperAnimation.play();

        playVoice("menu");

        loadCoverAnimation();

        //添加按Back返回上级
        addBackKeyHandler();
    }

    @Override
    public void start() {
        super.start();

        resumeInput();

        // Resetting to 0 makes each start run the full dim on the world's tween manager.
        fade.value = 0;
        aurelienribon.tweenengine.Tween.to(fade, FloatHolderAccessor.VALUE, DURATION_DIM).target(MAX_DIM).start(getTweenManager());
    }

    /**
     * 在进入窗口后立刻执行
     */
    @Override
    public void onEnter() {
        super.onEnter();

        // setCenterY(0) moves the cover away from the centre that fitEntityToScreen gave it;
        // resize re-centres it.
        coverAnimation.setCenterY(0);
        coverAnimation.play();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        //调整过场动画
        fitEntityToScreen(coverAnimation);
    }


    /**
     * 直接开始一个游戏
     */
    public void launchSeaGame(final String tag, int type) {
        // Called from a tile's perform override after it disables input. The listener clears the
        // cover's listeners on completion, so the launch runs once. SeaGame gets mode 1 and the
        // arguments {tag, type as text}, e.g. {"food", "2"}.
        coverAnimation.addListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity entity) {
                coverAnimation.clearListener();
                // 开始游戏
                SeaGame seaGame = SeaGame.getInstance();
                seaGame.setMode(1);
                seaGame.setArguments(new String[]{tag, String.valueOf(type)});
                GameLauncher.getInstance().startGame(seaGame);
            }
        });
        coverAnimation.play();
    }

    /**
     * 让精灵适应当前屏幕
     */
    protected void fitEntityToScreen(SpineAnimationEntity entity) {

        // Centres the entity and scales it by the larger of the two ratios, neither below 1. For
        // example, with a 1200×800 design and a 1800×900 screen, scaleX is 1.5 and scaleY is
        // 1.125, giving 1.5; a smaller screen keeps scale 1.
        entity.setPosition(getWidth() / 2, getHeight() / 2);

        float scaleX = getWidth() > GdxConfig.designWidth ? (float) getWidth() / GdxConfig.designWidth : 1;
        float scaleY = getHeight() > GdxConfig.designHeight ? (float) getHeight() / GdxConfig.designHeight : 1;
        entity.setScale(scaleX > scaleY ? scaleX : scaleY);
    }
}
