/*
 * Builds the shared navigation and debug overlay for a JadeWorld that belongs to a RadGame.
 * initialize picks one of two layouts through isOnHomePage: a home page gets the more, user,
 * user-center and contact buttons plus a login listener, and any other world gets a back button
 * that closes the top game. transition plays an optional Spine animation before running the
 * caller's callback. The loaded flag and loadingAnimation form a small loading and retry cycle
 * driven by setNotReady, onLoad and retryLoading. In debug builds ServerInfoListener fetches the
 * server type, adds red info labels on the render thread, and draw refreshes them at most once a
 * second.
 */
package com.obmebex.lib.gdx.core.rad;

import app.event.listener.LoginEventListener;
import app.plugin.AnalyticsPlugin;
import app.plugin.Downloader;
import app.plugin.PluginFactory;
import app.plugin.ServiceLocator;
import app.plugin.WorldRouter;
import app.input.touch.TouchListener;
import app.touch.action.EntityAction;
import app.touch.action.ProximityAction;
import app.touch.handler.TweenMoveHandler;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.TimeUtils;
import com.obmebex.gdx.animation.AnimationEndListener;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.event.object.ActionEvent;
import com.obmebex.gdx.event.object.UserInfoEvent;
import com.obmebex.gdx.event.object.UserLoginEvent;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.text.FontConfig;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.gdx.widget.HorizontalLayout;
import com.obmebex.gdx.widget.VerticalLayout;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.lib.gdx.core.ServerEnvironment;
import com.obmebex.lib.gdx.core.account.api.UserIdStore;
import com.obmebex.lib.gdx.core.entity.hint.HintEntity;
import com.obmebex.lib.gdx.core.entity.user.UserButton;
import com.obmebex.lib.gdx.core.market.MarketPromotion;
import com.obmebex.lib.gdx.core.ui.dialog.contact.UiDialogContactGame;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalGame;
import com.obmebex.lib.gdx.core.ui.dialog.usercenter.UiDialogUsercenterGame;
import com.obmebex.lib.gdx.core.ui.moreapps.UiMoreappsGame;

/**
 * Subclasses steer the layout by overriding isHomeWorld, shouldStartGame, isSpecialLayout and
 * getTransitionAnimation, which return false or null here. With those defaults every world gets
 * the back-button layout and transitions finish at once.
 */
public class RadWorld extends JadeWorld {

    static final String LOG_TAG = "RadWorld";

    public static final float NAVIGATION_BUTTON_PADDING_LEFT = 10; // 左侧按钮左侧边距
    public static final float NAVIGATION_BUTTON_PADDING_TOP = 10; // 左侧按钮顶部边距
    public static final float NAVIGATION_BUTTON_PADDING_TOP_IOS_EXTRA = 5; // iOS 左侧按钮顶部额外边距

    protected RadAsset radAsset; // RadAsset 对象
    protected RadGame<?, ?> radGame; // RadGame 对象

    protected ButtonEntity backButton; // 返回按钮
    protected SpriteEntity moreButton; // 更多按钮
    protected SpriteEntity contactButton; // 联系我们按钮
    protected SpriteEntity userCenterButton; // 用户中心按钮
    @Deprecated
    protected UserButton userButton; // 用户按钮
    protected HintEntity hintEntity; // 提示
    /**
     * Registered with the event bus only on the home-page path of initialize. It stays null
     * otherwise, which is why unload checks it before unregistering.
     */
    private LoginEventListener loginListener;

    /**
     * Only setNotReady clears this flag, and only retryLoading and setReady set it again. onLoad
     * reads it to decide whether to disable the loading animation.
     */
    private boolean loaded = true; // 是否已经加载完毕
    /**
     * Created lazily by showLoadingAnimation and then reused. onLoad (when not loaded) and
     * retryLoading dereference it directly, so showLoadingAnimation must have run before either of
     * them.
     */
    private SpineAnimationEntity loadingAnimation;

    /**
     * The seven debug labels below are package-private because ServerInfoListener.ServerTypeToast
     * creates and assigns them from outside this instance.
     */
    TextEntity buildLabel;
    TextEntity serverLabel;
    TextEntity userLabel;
    TextEntity accountLabel;
    TextEntity typeLabel;
    TextEntity channelLabel;
    TextEntity deviceLabel;
    /**
     * Set only by ServerTypeToast once the labels exist. Before that, draw must not touch
     * userLabel, accountLabel or typeLabel, which are still null.
     */
    boolean debugLabelsReady;
    /**
     * TimeUtils.nanoTime of the last FPS refresh. draw also uses it to throttle the user-label
     * refresh, so both updates share one one-second clock.
     */
    private long lastFpsUpdate;
    private TextEntity fpsLabel;
    /**
     * Holds the users level that the labels last showed. refreshUserLabels compares against it so
     * text is rewritten only when the level changes.
     */
    int lastUserId;

    public RadWorld(JadeAsset asset) {
        // Uses the configured design size and option 0 through the four-argument constructor.
        this(asset, GdxConfig.designWidth, GdxConfig.designHeight);
    }

    /**
     * 发送请求到服务器, 请求测试环境信息
     */
    private void logEnvironment() {
        // The six strings are built once and passed by value to ServerInfoListener. The debug
        // labels first show the state at request time, and refreshUserLabels updates only the
        // user-related ones later.
        String build = "BUILD:" + (GdxConfig.debug ? "debug" : "release");
        String user = "USER:" + ServiceLocator.users.getLevel();
        String account = "ACCOUNT:" + ServiceLocator.users.getUser().getAccount().getName();
        String type = "TYPE:" + ServiceLocator.users.getUser().getAccount().getAccountType();
        String channel = "CHANNEL:" + GdxConfig.appId;
        String device = "DEVICE:" + ServiceLocator.platform.getPlatformName();

        if (GameConfig.logEnabled) {
            Gdx.app.log(LOG_TAG, build);
            Gdx.app.log(LOG_TAG, user);
            Gdx.app.log(LOG_TAG, account);
            Gdx.app.log(LOG_TAG, type);
            Gdx.app.log(LOG_TAG, channel);
            Gdx.app.log(LOG_TAG, device);
        }

        // The fetch is asynchronous, so the result arrives in ServerInfoListener after initialize
        // has returned. Nothing is fetched in release builds, and no debug labels appear there.
        if (GdxConfig.debug) {
            ServiceLocator.downloader.fetch(ServerEnvironment.apiUrl + "/payment/server",
                new ServerInfoListener(this, build, user, account, type, channel, device));
        }
    }

    private void addFpsLabel() {
        // Placed 100 units from the right edge and 40 from the top. On a 1280 by 720 world, for
        // example, that is (1180, 680).
        fpsLabel = new TextEntity("", 32, Color.BLACK, Fonts.defaultFont);
        fpsLabel.setPosition(getWorldWidth() - 100, getWorldHeight() - 40);
        getBackLayer().addChild(fpsLabel);
    }

    private void updateFpsLabel() {
        fpsLabel.setText("FPS:" + String.valueOf(Gdx.graphics.getFramesPerSecond()));
    }

    private void refreshUserLabels() {

        // The type label repeats the account name after a comma, unlike the TYPE string built in
        // logEnvironment.
        if (ServiceLocator.users.getLevel() != lastUserId) {
            userLabel.setText("USER:" + ServiceLocator.users.getLevel());
            accountLabel.setText("ACCOUNT:" + ServiceLocator.users.getUser().getAccount().getName());
            typeLabel.setText(
                "TYPE:" + ServiceLocator.users.getUser().getAccount().getAccountType() + "," + ServiceLocator.users.getUser().getAccount().getName());
            lastUserId = ServiceLocator.users.getLevel();
        }

    }

    @Override
    public void initialize() {
        // super.initialize runs first so the back layer and world size exist before any button is
        // positioned against them.
        super.initialize();

        // Every button added below plays click_1 on tap, so the sound is loaded before any of them
        // exists.
        loadSound("click_1");

        // Call order matters here. addContactButton reads userButton's position, so addUserButton
        // must run before it. The login listener also calls userButton.syncSprite, so the user
        // button must exist before events can arrive.
        if (isOnHomePage()) {
            addMoreButton();
            addUserButton();
            addUserCenterButton();
            addContactButton();
            // Login and action events re-sync the user button's sprite. User-info events are
            // received but ignored.
            loginListener = new LoginEventListener() {
                @Override
                public void onEvent(UserLoginEvent e) {
                    userButton.syncSprite();
                }

                @Override
                public void onEvent(UserInfoEvent e) {
                }

                @Override
                public void onEvent(ActionEvent e) {
                    userButton.syncSprite();
                }
            };
            ServiceLocator.eventBus.register(loginListener);
            if (GdxConfig.appId.equals("NAS") && GdxConfig.debug && UserIdStore.getInstance().getUserId() != null) {
                showUserId();
            }
            // PluginFactory.create is called twice, once to test for a router and once to use it.
            if (PluginFactory.create(WorldRouter.class) != null) {
                PluginFactory.create(WorldRouter.class).navigateTo("UiHomeWorld");
            }
            logEnvironment();  // 发送请求到服务器，请求服务器环境信息
            if (shouldStartGame()) {
                startRadGame();
            }
        } else {
            // Non-home worlds, including home worlds of an academy game, get only the back button.
            addBackButton();
        }

        if (GdxConfig.debug) {
            addFpsLabel();
        }
    }

    /**
     * Overridden to true to force the shared back-button artwork in addBackButton.
     */
    protected boolean isSpecialLayout() {
        return false;
    }

    protected void setNotReady() {

        this.loaded = false;
    }

    protected void showUserId() {
        TextEntity userId = new TextEntity("user id:" + UserIdStore.getInstance().getUserId(), Fonts.arialFont);
        // Centred horizontally and pushed down by half its own height so the label's top edge
        // meets the top of the world.
        userId.setCenter(getWorldWidth() / 2, getWorldHeight() - userId.getHeight() / 2.0f);
        getBackLayer().addChild(userId);
    }

    protected void addBackButton(){
        TextureRegion[] regions;

        // 学院版中特殊处理home world之间的back按钮图标
        if ((radGame.isAcademy()&&isHomeWorld()) || isSpecialLayout()) {
            regions = radAsset.loadFrameAnimation(radAsset.sharedUiBaseDir + "/static.txt","back").getKeyFrames();
        } else {
            regions = radAsset.loadFrameAnimation(radAsset.uiBaseDir + "/static.txt", "back").getKeyFrames();
        }

        // One frame gives a single-image button and two frames give a normal/pressed pair. Any
        // other count leaves backButton null, so no back button is added and getBackButton returns
        // null.
        backButton = null;
        if (regions.length == 1) {
            backButton = new ButtonEntity(regions[0]);
        } else if (regions.length == 2) {
            backButton = new ButtonEntity(regions[0], regions[1]);
        }

        if (backButton != null) {
            backButton.setName("back");
            getBackLayer().addChild(backButton);

            // On iOS the button sits at (10, 15) instead of (10, 10).
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                backButton.setPosition(NAVIGATION_BUTTON_PADDING_LEFT,
                    NAVIGATION_BUTTON_PADDING_TOP + NAVIGATION_BUTTON_PADDING_TOP_IOS_EXTRA);
            } else {
                backButton.setPosition(NAVIGATION_BUTTON_PADDING_LEFT, NAVIGATION_BUTTON_PADDING_TOP);
            }

            // The circular touch area is computed from the button's centre after setPosition, so
            // moving the button later would leave the touch circle at the old place.
            backButton.setTouchBounds(
                new Circle(backButton.getCenterX(), backButton.getCenterY(), backButton.getWidth() / 2.0f));
            backButton.pressAnimate(0.85f, 0.2f);
            backButton.addListener(new EntityAction() {
                @Override
                public void act(Entity entity) {
                    playSound("click_1");
                    // Closing the top game waits 0.2 seconds, which lets the click sound and the
                    // 0.2-second press animation finish first.
                    RadWorld.this.schedule(new Runnable() {
                        @Override
                        public void run() {
                            GameLauncher.getInstance().closeTopGame();
                        }
                    }, 0.2f);
                }
            });
        }
    }

    protected void addContactButton() {
        contactButton = new SpriteEntity(
            radAsset.loadAtlasRegionByName(radAsset.coreUiBaseDir + "/locale.txt", "contact"));
        contactButton.setX(userButton.getX());
        // userButton sits at y = 20 (NAVIGATION_BUTTON_PADDING_TOP + 10), so this branch normally
        // applies. With a user button 80 units tall, for example, the contact button lands at 20 +
        // 80 + 5 = 105, stacked above it with a 5-unit gap. The else branch stacks it below
        // instead.
        if (userButton.getY() < getWorldHeight()) {
            contactButton.setY(userButton.getY() + userButton.getHeight() + 5);
        } else {
            contactButton.setY(userButton.getY() - contactButton.getHeight() - 5);
        }

        getBackLayer().addChild(contactButton);

        final UiDialogContactGame contactDialog = UiDialogContactGame.getInstance();
        // The contact dialog is a shared singleton, so its tags are set here each time a home page
        // initializes.
        contactDialog.setTags(new String[]{"home"});

        contactButton.addListener(new TweenMoveHandler(contactButton, 0.8f, 0.2f).setCooldown(0.5f));

        contactButton.addListener(new EntityAction() {
            @Override
            public void act(Entity entity) {
                playSound("click_1");
                // On iOS the dialog opens only after the parental check passes. Other platforms
                // open it directly.
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    UiDialogParentalGame.getInstance().runIfVerified(new Runnable() {
                        @Override
                        public void run() {
                            contactDialog.show();
                        }
                    });
                } else {
                    contactDialog.show();
                }
            }
        });
    }

    protected void addHintEntity() {
        // Added hidden at three-quarter scale. Code that wants the hint must make it visible
        // itself.
        hintEntity = new HintEntity(radAsset.loadSpineAnimation(radAsset.coreUiBaseDir + "/hint.skel"));
        hintEntity.setScale(0.75f);
        hintEntity.setVisibility(Entity.INVISIBLE);
        getBackLayer().addChild(hintEntity);
    }

    protected void startRadGame() {
        // Only creates and fetches a MarketPromotion. initialize calls it only when
        // shouldStartGame is true, and that method is false in this class.
        MarketPromotion promotion = new MarketPromotion(radGame);
        promotion.fetch();
    }

    protected void addMoreButton() {
        final TextureRegion moreRegion = radAsset.loadAtlasRegionByName(radAsset.coreUiBaseDir + "/locale.txt", "more");
        moreButton = new SpriteEntity(moreRegion);
        // The right margin is twice the left padding, i.e. 20. On a 1280-wide world with a
        // 100-wide sprite, for example, x = 1280 - 100 - 20 = 1160, and y = 0 places it at the
        // bottom.
        moreButton.setX(getWorldWidth() - moreButton.getWidth() - NAVIGATION_BUTTON_PADDING_LEFT * 2);
        moreButton.setY(0);
        getBackLayer().addChild(moreButton);

        moreButton.addListener(new TweenMoveHandler(moreButton, 0.8f, 0.2f).setCooldown(0.5f));

        moreButton.addListener(new EntityAction() {
            @Override
            public void act(Entity entity) {
                playSound("click_1");
                UiDialogParentalGame.getInstance().runIfVerified(new Runnable() {
                    @Override
                    public void run() {
                        if (!ServiceLocator.networkPlugin.isConnected()) {
                            ServiceLocator.networkPlugin.disconnect();
                        } else {
                            ServiceLocator.gdxGame.launch(UiMoreappsGame.getInstance());
                        }

                    }
                });
            }
        });

        // These app ids, WebGL, and builds without an analytics plugin hide the more-apps button.
        if (GdxConfig.appId.equals("OPK") || GdxConfig.appId.equals("DSL") || GdxConfig.appId.equals("VIK")
            || GdxConfig.appId.equals("HIE")
            || Gdx.app.getType() == Application.ApplicationType.WebGL || PluginFactory.create(AnalyticsPlugin.class) == null) {
            moreButton.setVisibility(Entity.INVISIBLE);
        }
        // Academy games hide the button as well, whatever the app id or platform.
        if (isRestricted()) {
            moreButton.setVisibility(Entity.INVISIBLE);
        }
    }

    protected void addUserButton() {
        // iOS, and Android builds with app id NAX, build the user button from the restore image
        // alone. Other platforms also pass the logout image.
        if (Gdx.app.getType() == Application.ApplicationType.iOS || (Gdx.app.getType() == Application.ApplicationType.Android && GdxConfig.appId.equals("NAX"))) {
            userButton = new UserButton(radAsset.loadAtlasRegionByName(radAsset.coreUiBaseDir + "/locale.txt", "restore"),
                this);
        } else {
            userButton = new UserButton(radAsset.loadAtlasRegionByName(radAsset.coreUiBaseDir + "/locale.txt", "restore"),
                radAsset.loadAtlasRegionByName(radAsset.coreUiBaseDir + "/locale.txt", "logout"),
                this);
        }
        userButton.setX(NAVIGATION_BUTTON_PADDING_LEFT);
        userButton.setY(NAVIGATION_BUTTON_PADDING_TOP + 10);
        getBackLayer().addChild(userButton);

        // The user button is shown only on iOS, and addUserCenterButton hides its button only on
        // iOS. The two share position (10, 20), so at most one of them is visible on any platform.
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            userButton.setVisibility(Entity.INVISIBLE);
        }
    }

	protected void addUserCenterButton() {
        userCenterButton = new SpriteEntity(
            radAsset.loadAtlasRegionByName(radAsset.coreUiBaseDir + "/locale.txt", "usercenter"));
        userCenterButton.setX(NAVIGATION_BUTTON_PADDING_LEFT);
        userCenterButton.setY(NAVIGATION_BUTTON_PADDING_TOP + 10);
        userCenterButton.addListener(new TweenMoveHandler(userCenterButton, 0.8f, 0.2f).setCooldown(0.5f));
        // Uses ProximityAction with its own 0.5-second cooldown, whereas the contact and more
        // buttons use EntityAction. The user-center dialog always goes through the parental check,
        // on every platform.
        userCenterButton.addListener(new ProximityAction() {
            @Override
            public void act(Entity entity) {
                playSound("click_1");
                UiDialogParentalGame.getInstance().runIfVerified(new Runnable() {
                    @Override
                    public void run() {
                        UiDialogUsercenterGame.getInstance().show();
                    }
                });
            }
        }.setCooldown(0.5f));
        getBackLayer().addChild(userCenterButton);

        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            userCenterButton.setVisibility(Entity.INVISIBLE);
        }
    }

    @Override
    public void unload() {
        super.unload();
        // The listener exists only if initialize took the home-page path.
        if (loginListener != null) {
            ServiceLocator.eventBus.unregister(loginListener);
        }
    }

    @Override
    public void transition(JadeGame from, JadeGame to, final Runnable onFinish) {

        // With skipTransition set, onFinish runs synchronously and no animation state is touched.
        if (GameConfig.skipTransition) {
            // 直接进入游戏，不播放转场动画
            if (onFinish != null) {
                onFinish.run();
            }
            return;
        }

        final JadeGame toGame = to;
        // getTransitionAnimation returns null in this class, so without an override the else
        // branch below runs onFinish immediately.
        final SpineAnimationEntity animation = getTransitionAnimation(from, to);
        final String name = getTransitionName(from, to);

        if (animation != null) {

            // 该到场景已经在播放, 不再重复播放
            if (animation != null && animation.isPlaying()
                && animation.getAnimation() != null && animation.getAnimation().getAnimationName() != null && animation
                .getAnimation().getAnimationName().equals(name)) {
                if (onFinish != null) {
                    onFinish.run();
                }
                return;
            }

            // 动画存在才播放
            if (animation.hasAnimation(name)) {

                animation.setAnimation(name);
                animation.setVisibility(Entity.VISIBLE);
                // Each played transition adds another end listener to the animation entity, and
                // this method never removes them.
                animation.addListener(new AnimationEndListener() {
                    @Override
                    public void onEnd(AnimationEntity entity) {

                        // 进入游戏需要隐藏动画
                        if (toGame == radGame) {
                            animation.setVisibility(Entity.INVISIBLE);
                        }

                        if (onFinish != null) {
                            onFinish.run();
                        }
                    }
                });
                // play is called after the end listener is registered, so onFinish cannot miss the
                // end of the animation.
                animation.play();

            } else if (onFinish != null) {
                onFinish.run();
            }

        } else {
            if (onFinish != null) {
                onFinish.run();
            }
        }

    }

    public String getTransitionName(JadeGame from, JadeGame to) {

        // The from argument is ignored. Entering radGame gives "open" and any other destination
        // gives "close".
        if (to == radGame) {
            return "open";
        }

        return "close";
    }

    public SpineAnimationEntity getTransitionAnimation(JadeGame from, JadeGame to) {
        return null;
    }

    protected ButtonEntity getBackButtonEntity() {
        return backButton;
    }

    public ButtonEntity getBackButton() {
        return backButton;
    }

    protected SpriteEntity getContactButton() {
        return contactButton;
    }

    public boolean isOnHomePage() {
        // Requires radGame to be non-null, unlike isRestricted, which guards against null.
        return isHomeWorld() && !radGame.isAcademy();
    }

    public boolean isRestricted() {
        return radGame != null && radGame.isAcademy();
    }

    protected SpriteEntity getMoreButton() {
        return moreButton;
    }

    protected UserButton getUserButton() {
        return userButton;
    }

    public boolean isHomeWorld() {
        return false;
    }

    @Override
    public void onLoad() {
        super.onLoad();

        // A world marked not ready keeps its loading animation but disables it once loading
        // completes.
        if (!loaded) {
            loadingAnimation.setEnabled(false);
        }
    }

    public void showLoadingAnimation() {

        // The entity is built and added to the back layer only once. Later calls just reset and
        // replay it.
        if (this.loadingAnimation == null) {
            this.loadingAnimation = new SpineAnimationEntity(
                radAsset.loadSpineAnimation(radAsset.coreUiBaseDir + "/loading.skel"));
            this.getBackLayer().addChild(this.loadingAnimation);
        }

        loadingAnimation.setAnimation("effect");
        // Integer.MAX_VALUE loops make the effect run until stopLoadingAnimation or retryLoading
        // stops it.
        loadingAnimation.setLoopCount(Integer.MAX_VALUE);
        loadingAnimation.setPosition(this.getWorldWidth() / 2, this.getWorldHeight() / 2);
        // Z order -1 places the spinner behind siblings with higher Z order in the back layer.
        loadingAnimation.setZOrder(-1);
        loadingAnimation.setVisibility(Entity.VISIBLE);

        this.loadingAnimation.play();
    }

    protected void stopLoadingAnimation() {
        // Does nothing when the animation was never created or is not playing, so it can be called
        // repeatedly.
        if (this.loadingAnimation != null && this.loadingAnimation.isPlaying()) {
            this.loadingAnimation.stop();
            this.loadingAnimation.setVisibility(Entity.INVISIBLE);
        }
    }

    public void retryLoading() {

        // Re-enables the entity that onLoad disabled and marks the world loaded, then turns the
        // spinner into a tappable "retry" animation.
        loadingAnimation.setEnabled(true);
        loaded = true;

        loadingAnimation.stop();
        loadingAnimation.setAnimation("retry");

        loadingAnimation.addListener(new TweenMoveHandler(loadingAnimation, 0.8f, 0.2f));
        loadingAnimation.addListener((TouchListener) new ProximityAction() {
            @Override
            public void act(Entity entity) {
                // The reset waits 0.2 seconds, matching the tween press time, before it switches
                // back to the looping "effect".
                RadWorld.this.schedule(new Runnable() {
                    @Override
                    public void run() {
                        // 恢复当前动画
                        loadingAnimation.stop();
                        loadingAnimation.setAnimation("effect");
                        loadingAnimation.setLoopCount(Integer.MAX_VALUE);
                        // Clearing listeners removes the retry tween and tap handlers, so a later
                        // retryLoading starts from a clean entity instead of stacking handlers.
                        loadingAnimation.clearListeners();
                        loadingAnimation.play();
                        // After the retry tap the world goes back to the not-ready state, so the
                        // next onLoad disables the spinner again.
                        setNotReady();
                    }
                }, 0.2f);
            }
        });

        loadingAnimation.play();
    }

    public void setReady() {
        this.loaded = true;
    }

    public boolean shouldStartGame() {
        return false;
    }

    public RadWorld(JadeAsset asset, int width, int height) {
        // Option 0 is passed on to JadeWorld.
        this(asset, width, height, 0);
    }

    public RadWorld(JadeAsset asset, int width, int height, int option) {
        super(asset, width, height, option);
        // The casts require a RadAsset whose getGame returns a RadGame. Any other asset throws
        // ClassCastException at construction time.
        this.radAsset = (RadAsset) asset;
        this.radGame = (RadGame) asset.getGame();
    }

    /**
     * Scales the animation up only, never below 1, using the larger of the two axis ratios so it
     * covers the whole world. With a 1024 by 768 design size and a 1280 by 768 world, for example,
     * scaleX = 1.25 and scaleY = 1, so the scale becomes 1.25.
     */
    protected void centerAndScale(SpineAnimationEntity animationEntity) {
        animationEntity.setPosition(getWorldWidth() / 2, getWorldHeight() / 2);
        float scaleX = 1;
        float scaleY = 1;
        float scale = 1;
        if (getWorldWidth() > GdxConfig.designWidth) {
            scaleX = getWorldWidth() / (float) GdxConfig.designWidth;
        }
        if (getWorldHeight() > GdxConfig.designHeight) {
            scaleY = getWorldHeight() / (float) GdxConfig.designHeight;
        }
        if (scaleX > scaleY) {
            scale = scaleX;
        } else {
            scale = scaleY;
        }
        animationEntity.setScale(scale);
    }

    @Override
    public void draw(Batch batch) {
        if (debugLabelsReady) {
            // 1e9 nanoseconds is one second. Only the FPS branch below resets lastFpsUpdate, and
            // both branches compare against the same value.
            if (TimeUtils.nanoTime() - lastFpsUpdate > 1e9) {
                refreshUserLabels();
            }
        }

        if (GdxConfig.debug) {
            if (TimeUtils.nanoTime() - lastFpsUpdate > 1e9) {
                updateFpsLabel();
                lastFpsUpdate = TimeUtils.nanoTime();
            }
        }

        super.draw(batch);
    }

    /**
     * Static nested class that holds an explicit world reference plus the six label strings
     * captured when logEnvironment sent the request.
     */
    static class ServerInfoListener implements Downloader.ResponseListener {

        final RadWorld world;
        final String build;
        final String user;
        final String account;
        final String type;
        final String channel;
        final String device;

        ServerInfoListener(RadWorld world, String build, String user, String account, String type,
            String channel, String device) {
            this.world = world;
            this.build = build;
            this.user = user;
            this.account = account;
            this.type = type;
            this.channel = channel;
            this.device = device;
        }

        @Override
        public void onFailure() {
            ServiceLocator.platform.showToast("无法连接到服务器获取服务器测试信息");
        }

        @Override
        public void onResponse(Downloader.Response response) {
            // Malformed JSON ends handling silently. Only a failed connection, in onFailure, shows
            // a toast.
            String value = response.getText();
            JsonValue json = null;
            try {
                json = new JsonReader().parse(value);
            } catch (SerializationException e) {
                return;
            }
            if (json == null) {
                return;
            }
            String serverType = json.getString("serverType");
            final String server = "SERVER:" + serverType;

            if (GameConfig.logEnabled) {
                Gdx.app.log(LOG_TAG, server);
            }

            // 判断世界是否已打开
            if (!world.isGameActive()) {
                return;
            }

            if (!serverType.equals("PRODUCTION")) {

                // 非正式服务器时显示调试信息
                Gdx.app.postRunnable(new ServerTypeToast(this, server));

            }
        }

        /**
         * Adds the debug labels on the render thread. The first row holds build, server, user,
         * account, type and channel, and the second row, 10 units lower, holds device.
         */
        static class ServerTypeToast implements Runnable {

            final ServerInfoListener listener;
            final String text;

            ServerTypeToast(ServerInfoListener listener, String text) {
                this.listener = listener;
                this.text = text;
            }

            @Override
            public void run() {
                // Checked again because the world can close between posting and running this task.
                if (!listener.world.isGameActive()) {
                    return;
                }
                Color color = Color.RED;
                FontConfig font = Fonts.defaultFont;
                VerticalLayout vlayout = new VerticalLayout();
                vlayout.setMarginLeft(10.0f);
                vlayout.setMarginTop(1.0f);
                listener.world.getBackLayer().addChild(vlayout);
                HorizontalLayout hlayout1 = new HorizontalLayout();
                vlayout.addChild(hlayout1);
                HorizontalLayout hlayout2 = new HorizontalLayout();
                hlayout2.setMarginTop(10.0f);
                vlayout.addChild(hlayout2);
                listener.world.buildLabel = new TextEntity(listener.build, 32, color, font);
                listener.world.buildLabel.setMarginRight(10);
                hlayout1.addChild(listener.world.buildLabel);
                listener.world.serverLabel = new TextEntity(text, 32, color, font);
                listener.world.serverLabel.setMarginRight(10);
                hlayout1.addChild(listener.world.serverLabel);
                listener.world.userLabel = new TextEntity(listener.user, 32, color, font);
                listener.world.userLabel.setMarginRight(10);
                hlayout1.addChild(listener.world.userLabel);
                listener.world.accountLabel = new TextEntity(listener.account, 32, color, font);
                listener.world.accountLabel.setMarginRight(10);
                hlayout1.addChild(listener.world.accountLabel);
                listener.world.typeLabel = new TextEntity(listener.type, 32, color, font);
                listener.world.typeLabel.setMarginRight(10);
                hlayout1.addChild(listener.world.typeLabel);
                listener.world.channelLabel = new TextEntity(listener.channel, 32, color, font);
                listener.world.channelLabel.setMarginRight(10);
                hlayout1.addChild(listener.world.channelLabel);
                listener.world.deviceLabel = new TextEntity(listener.device, 32, color, font);
                listener.world.deviceLabel.setMarginRight(10);
                hlayout2.addChild(listener.world.deviceLabel);

                // Set last, after every label exists, so draw never sees a half-built set.
                // lastUserId is seeded with the current level so the first refresh changes nothing
                // until the user changes.
                listener.world.debugLabelsReady = true;
                listener.world.lastUserId = ServiceLocator.users.getLevel();

            }
        }
    }

}
