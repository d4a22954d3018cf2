/*
 * Builds and animates a purchase dialog that offers one or two products, with an optional coin
 * discount switch and an optional promotion banner. initialize lays out the frame and cancel
 * button, then calls processPurchase. Because initialize first clears verified, that call always
 * hides everything and starts verifyAndPurchase. A load callback then sets verified and posts
 * processPurchase again on the UI thread; that second pass adds the product, price, coin and
 * promotion entities and runs playPromotionIntro. A failed load goes through requestPurchase,
 * which either retries or closes the dialog. New entities join entitySet, which slides in as one
 * group, while interactiveEntities and priceTexts start at scale zero or hidden and are expanded
 * after the slide.
 */
package com.obmebex.lib.gdx.core.ui.dialog.payment;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import app.input.key.HintSelectionHandler;
import app.touch.action.EntityAction;
import app.locale.LocaleManager;
import app.locale.TextCodes;
import app.plugin.PluginFactory;
import app.plugin.ServiceLocator;
import app.plugin.SharePlugin;
import app.plugin.WorldRouter;
import app.sprite.async.AsyncSprite;
import app.task.Task;
import app.task.TaskBatch;
import app.tween.action.Action;
import app.tween.action.WobbleAction;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.plugin.payment.ProductInfo;
import com.obmebex.gdx.shape.LineEntity;
import com.obmebex.gdx.text.FontConfig;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.lib.gdx.core.ProductCodes;
import com.obmebex.lib.gdx.core.ProductInfoText;
import com.obmebex.lib.gdx.core.ServerEnvironment;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;
import com.obmebex.lib.gdx.core.ui.dialog.payment.entity.DiscountSwitchEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import app.tween.accessor.EntityAccessor;

public class UiDialogPaymentWorld extends DialogWorld {
    /**
     * Base path for promotion images: a product note X is fetched as base/X_banner.png and
     * base/X_stamp.png.
     */
    public static final String PROMOTION_URL_PATH = ServerEnvironment.ossUrl + "/academy/v1.0/promotion";
    public static final String TAG = "UiDialogPaymentWorld";
    /**
     * Price font size for the Chinese display locale and for every other locale; the
     * struck-through original price uses 4 less, so 20 or 18.
     */
    public static final int PRICE_TEXT_SIZE_ZH = 24;
    public static final int PRICE_TEXT_SIZE_EN = 22;
    /**
     * Dim level and duration passed to fadeDim once the slide-in wobble has finished.
     */
    public static final float MAX_DIM = 0.8f;
    public static final float DURATION_DIM = 1f;

    /**
     * Taken from the first dialog argument; it picks the frame, the coin image suffix and whether
     * one or two products are built.
     */
    public String mode; // one or two
    /**
     * Read from UiDialogPaymentGame's getMode; it prefixes game-specific asset names and is the
     * storage key for product lookups.
     */
    private String gameId;
    /**
     * Reset in initialize and set by the load callbacks after a successful load; processPurchase
     * builds the UI only while it is true.
     */
    boolean verified;

    public FontConfig font;

    /**
     * Coin-row image paths, set in initialize with the mode suffix, e.g. img_current_use_two.png
     * in two-product mode.
     */
    private String currentUseImagePath;
    private String maxUseImagePath;
    private String totalImagePath;

    // 框
    private SpriteEntity frame;
    // 取消按钮
    private SpriteEntity cancelButton;

    // 进入动画后可交互的元素
    private List<Entity> interactiveEntities = new ArrayList<>();
    /**
     * Price texts are created hidden; the intro makes them visible, scales them up from 0.01 and
     * reveals any strike line stored as their user data.
     */
    private List<TextEntity> priceTexts = new ArrayList<>();
    /**
     * Focus targets for the TV hint handler: the cancel button, each coin switch and each buy
     * button.
     */
    private List<Entity> buttons = new ArrayList<>();
    /**
     * Buy buttons in creation order; when the intro ends, the TV hint moves to the first one.
     */
    private List<Entity> purchaseButtons = new ArrayList<>();
    public Map<ProductInfo, TextEntity> priceTextByProduct = new HashMap<>();

    /** 整个窗口所有元素 */
    private EntitySet entitySet;

    // 促销活动
    public SpriteEntity bannerSprite;
    public SpriteEntity stampSprite;
    public SpineAnimationEntity ribbonAnimation;

    // z-order
    public static final int Z_ORDER_PROMOTION_BANNER = 0;
    public static final int Z_ORDER_FRAME = 0;
    public static final int Z_ORDER_PRODUCT = 1;
    public static final int Z_ORDER_PRODUCT_LABEL = 2;
    public static final int Z_ORDER_BUTTON = 2;
    public static final int Z_ORDER_PRICE_BACKGROUND = 3;
    public static final int Z_ORDER_PRICE_TEXT = 4;
    public static final int Z_ORDER_PRICE_LINE = 5;
    public static final int Z_ORDER_PROMOTION_STAMP = 10;
    public static final int Z_ORDER_PROMOTION_RIBBON = 11;

    // color
    public static final int COLOR_MAX_USE_NUMBER_TEXT = 0xcc0614ff;
    public static final int COLOR_COIN_NUMBER_TEXT = 0xfdb52bff;

    public UiDialogPaymentWorld(DialogAsset asset) {
        super(asset, GdxConfig.designWidth, GdxConfig.designHeight);
    }

    /**
     * 如果没有金币的话，除了框和关闭按钮以外的元素移动一点
     */
    private void shiftEntitiesUp() {
        // With no coins the coin rows are never built, so every other grouped entity gets 30 added
        // to its Y. The frame and cancel button keep their places.
        if (getCoinCount() == 0) {
            for (Entity entity : entitySet.getEntities()) {
                // 不要移动关闭按钮
                if (entity != frame && entity != cancelButton) {
                    entity.setY(entity.getY() + 30);
                }
            }
        }
    }

    /**
     * 删除线价格的字体大小
     */
    private int getDiscountPriceSize() {
        // For example, 24 - 4 = 20 under the Chinese display locale and 22 - 4 = 18 otherwise.
        return getPriceTextSize() - 4;
    }

    private int getPriceTextSize() {
        return LocaleManager.getDisplayLocale() == Locale.CHINESE ? PRICE_TEXT_SIZE_ZH : PRICE_TEXT_SIZE_EN;
    }

    private int getCoinCount() {
        // Counts as 0 when nobody is logged in; that suppresses the coin counter, the coin rows
        // and the discount switch.
        return ServiceLocator.users.isLoggedIn() ? ServiceLocator.users.getUser().getCoin() : 0;
    }

    /**
     * 本地化，价格格式显示，前导符、整数值是否显示等等
     */
    private String formatPrice(String price) {
        //  可能出现前缀是¥， 后缀是.00
        if (price.endsWith(".00")) {
            // A trailing .00 or ,00 is dropped, e.g. "12.00" becomes "12".
            price = price.substring(0, price.length() - 3);
        } else if (price.endsWith(",00")) {
            price = price.substring(0, price.length() - 3);
        }

        // Prices already starting with ¥ are returned after the suffix strip. Others get "¥ " in
        // front: "12.0" is cut at the dot to "¥ 12", and a non-integer such as "9.5" is
        // reformatted to "¥ 9.50". Any other text must parse as a float, or Float.parseFloat
        // throws NumberFormatException.
        if (!price.startsWith("¥")) {
            if (TextCodes.isInteger(price) || price.endsWith(".0")) {
                price = "¥ " + price.split("\\.")[0];
            } else {
                price = "¥ " + new DecimalFormat("######0.00").format(Float.parseFloat(price));
            }
        }

        return price;
    }

    private int getPriceOffsetX(String text) {
        // The Chinese display locale gets no shift. Otherwise texts of up to 4 characters shift by
        // 1 and longer ones by 2, e.g. "¥ 12" gives 1 and "¥ 9.50" gives 2.
        if (LocaleManager.getDisplayLocale() == Locale.CHINESE) {
            return 0;
        }

        return text.length() <= 4 ? 1 : 2;
    }

    private int getPriceOffsetY(String text) {
        // The same -2 applies to every text.
        return -2;
    }

    @Override
    public void initialize() {
        super.initialize();

        // Cleared first so the processPurchase call below always takes the load path; the UI is
        // built only after a callback sets it again.
        verified = false;

        if (PluginFactory.create(WorldRouter.class) != null)
            PluginFactory.create(WorldRouter.class).navigateTo(TAG);

        // mode comes from the dialog arguments and gameId from the game singleton; every asset
        // path below depends on both.
        mode = dialogGame.getArgs()[0];
        gameId = UiDialogPaymentGame.getInstance().getMode();
        loadSound("click_1");

        // 字体
        font = Fonts.sourceSansPro;

        // 窗口框
        String frameImagePath;
        // Any mode other than "one" uses the two-product frame.
        if (mode.equals("one"))
            frameImagePath = "frame_one";
        else
            frameImagePath = "frame_two";

        TextureRegion frameRegion = null;
        String localFrameImagePath = dialogAsset.getPath() + "/" + gameId + "_" + frameImagePath + ".png";
        String defaultFrameImagePath = dialogAsset.getPath() + "/" + frameImagePath + ".png";

        // The game-specific frame, gameId_frame_one.png or gameId_frame_two.png, is preferred over
        // the shared frame.
        if (dialogAsset.has(localFrameImagePath)) {
            frameRegion = dialogAsset.getRegion(localFrameImagePath);
        } else if (dialogAsset.has(defaultFrameImagePath)) {
            frameRegion = dialogAsset.getRegion(defaultFrameImagePath);
        }

        if (frameRegion != null)
            frame = new SpriteEntity(frameRegion);

        // The frame is centred at (600, 400) from the world offset, and the cancel button below is
        // placed relative to it.
        frame.setCenter(getOffsetX() + 600, getOffsetY() + 400);
        frame.setZOrder(Z_ORDER_FRAME);
        addEntity(frame);

        // 合并图上的文字，直接替换图片
        String modeString = (mode.equals("one") ? "one" : "two");
        // These paths are read later by addCoinCounter and addProductEntities.
        currentUseImagePath = dialogAsset.getPath() + "/img_current_use_" + modeString + ".png";
        maxUseImagePath = dialogAsset.getPath() + "/img_max_use_" + modeString + ".png";
        totalImagePath = dialogAsset.getPath() + "/img_total_" + modeString + ".png";

        // 初始化取消按钮
        cancelButton = (SpriteEntity) findEntity("cancel");
        cancelButton.setZOrder(Z_ORDER_BUTTON);
        cancelButton.setCenter(frame.getX() + frame.getWidth() - 10, frame.getY() + 10);
        cancelButton.setScale(0f);

        // If a game-specific cancel image exists, it replaces the layout's region.
        String cancelImageRegionName = dialogAsset.getPath() + "/" + gameId + "_cancel.png";
        if (dialogAsset.has(cancelImageRegionName)) {
            cancelButton.setRegion(dialogAsset.getRegion(cancelImageRegionName));
        }

        cancelButton.addListener(new EntityAction() {
            @Override
            public void act(Entity entity) {
                playSound("click_1");
                dialogGame.close();
            }
        });

        buttons.add(cancelButton);
        interactiveEntities.add(cancelButton);

        // This group slides in during the intro; later entities are passed to its add2.
        entitySet = new EntitySet(frame, cancelButton);

        // 加载信息
        processPurchase(UiDialogPaymentGame.getInstance().getModes());

        // tv版本hint
        if (ProductCodes.isTvCode(GdxConfig.appId)) {
            // On TV builds, the buttons list drives a hint selector; the hint stays hidden until
            // the intro timeline completes.
            setStage(new HintSelectionHandler(dialogGame, buttons));
            ((HintSelectionHandler) getStage()).hideHint();
        }
    }

    @Override
    public void start() {
        resumeUpdates();
    }

    /**
     * 出现动画
     */
    public void playPromotionIntro(String promotion) {
        // Dim starts at 0 and fades in only after the slide.
        setDim(0);
        // 计算下移的尺寸
        shiftEntitiesUp();
        // Bounds are refreshed after the shift, then the group starts one group height below 0.
        // For example, height 500 and Y 150 start at -500 and travel 650.
        entitySet.updateBounds();
        float fromY = entitySet.getHeight() * -1;
        float toY = entitySet.getY();
        entitySet.setY(fromY);

        // 上下抖动
        Action action = new WobbleAction(toY - fromY, 30f, 0.15f).setDuration(0.75f);
        // When the wobble ends, dim fades in and every scaled-down element, price and promotion
        // piece is expanded in parallel.
        entitySet.startTween(action).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                fadeDim(MAX_DIM, DURATION_DIM);

                Timeline sequence = Timeline.createParallel();

                // 展开按钮
                for (Entity entity : interactiveEntities) {
                    // Each button grows from 0 to 1 in 0.2s.
                    sequence.push(Tween.to(entity, EntityAccessor.SCALE, 0.2f).target(1));
                }

                // 展开价格
                for (TextEntity entity : priceTexts) {
                    if (entity != null) {
                        entity.setVisibility(Entity.VISIBLE);
                        // Prices were kept hidden until now. Their strike lines are
                        // shown together with them.
                        entity.setScale(0.01f);
                        sequence.push(Tween.to(entity, EntityAccessor.SCALE, 0.2f).target(1));
                        if (entity.getUserData() instanceof LineEntity) {
                            ((LineEntity) entity.getUserData()).setVisibility(Entity.VISIBLE);
                        }
                    }
                }

                // 展开促销活动
                if (promotion != null) {
                    // A non-null promotion means processPurchase created bannerSprite, stampSprite
                    // and ribbonAnimation in the same pass. The ribbon plays its effect animation
                    // with a 0.75 start delay at half rate.
                    ribbonAnimation.setStartDelay(0.75f);
                    ribbonAnimation.setPlaybackRate(0.5f);
                    ribbonAnimation.setAnimation("effect");
                    ribbonAnimation.play();

                    // The banner slides from off-screen to the anchor's Y.
                    sequence.push(Tween.to(bannerSprite, EntityAccessor.Y, 0.75f).target(findEntity("promotion_banner").getY()));

                    sequence.push(Tween.to(stampSprite, EntityAccessor.SCALE, 0.25f).target(1));
                }

                // 把hint移到第一个购买按钮
                if (getStage() instanceof HintSelectionHandler) {
                    // The hint moves to the first buy button only after the parallel timeline
                    // completes, so it lands on a button that has grown to full scale.
                    sequence.setCallback(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            ((HintSelectionHandler) getStage()).moveHintTo(purchaseButtons.get(0));
                            ((HintSelectionHandler) getStage()).showHint();
                        }
                    });
                }

                sequence.start(getTweenManager());
            }
        });
    }

    private void addCoinCounter(String totalImgKey, String txtTotalKey) {
        // 你现在还有的金币数
        // 总背景
        Entity imgTotal = new SpriteEntity(dialogAsset.getRegion(totalImagePath));
        // Both pieces are centred on layout anchors and join the group so they slide with it; the
        // count is drawn at size 30.
        imgTotal.setCenter(findEntity(totalImgKey).getPosition());
        imgTotal.setZOrder(Z_ORDER_PRODUCT);
        addEntity(imgTotal);
        entitySet.add2(imgTotal);

        // 数字
        int numberOfCoins = ServiceLocator.users.isLoggedIn() ? ServiceLocator.users.getUser().getCoin() : 0;

        Entity txtTotal = new TextEntity(String.valueOf(numberOfCoins), 30, COLOR_COIN_NUMBER_TEXT, font);
        txtTotal.setCenter(findEntity(txtTotalKey).getPosition());
        txtTotal.setZOrder(Z_ORDER_PRODUCT);
        addEntity(txtTotal);
        entitySet.add2(txtTotal);
    }

    /**
     * Builds the dialog when the products are ready, otherwise hides everything and reloads. The
     * build path needs verified plus cached products for ids[0] and, with more than one id,
     * ids[1]. Because verified is tested first, ids is not indexed before a load succeeds; after
     * that it must hold at least one id.
     */
    void processPurchase(String[] ids) {
        // 如果当前已经验证过了订单并且都加载成功了
        if ((verified &&
                ServiceLocator.storage.getProduct(gameId, ids[0]) != null) &&
                (ids.length <= 1 || ServiceLocator.storage.getProduct(gameId, ids[1]) != null)) {

            // Entities hidden by an earlier pass become visible again. Price texts are created
            // later as INVISIBLE, so they stay hidden.
            for (Entity entity : getEntityList()) {
                entity.setVisibility(Entity.VISIBLE);
            }
            ProductInfo[] productInfos;

            // Exactly two ids give two products; any other count uses only ids[0].
            if (ids.length == 2)
                productInfos = new ProductInfo[] {
                        ServiceLocator.storage.getProduct(gameId, ids[0]),
                        ServiceLocator.storage.getProduct(gameId, ids[1])
                };
            else
                productInfos = new ProductInfo[] {
                        ServiceLocator.storage.getProduct(gameId, ids[0])
                };

            // The products are looked up again; if any is null, a load-failed toast is shown and
            // nothing more is built.
            for (int i = 0; i < productInfos.length; i++) {
                if (productInfos[i] == null) {
                    PluginFactory.getSharePlugin().showToast(ProductInfoText.loadFailedMessage);
                    return;
                }
            }

            // 加载产品的其他外围entity
            if (mode.equals("one")) {
                addSingleProduct(productInfos[0]);
            } else if (mode.equals("two")) {
                addDoubleProducts(productInfos[0], productInfos[1]);
            }

            // 促销活动
            String promotion = null;
            // The first product's non-empty note names the promotion, and the second product is
            // checked only when the first has none. A null or empty note means no promotion.
            if (productInfos.length > 0 && productInfos[0] != null && productInfos[0].getNote() != null && !productInfos[0].getNote().equals("")) {
                promotion = productInfos[0].getNote();
            } else if (productInfos.length > 1 && productInfos[1] != null && productInfos[1].getNote() != null && !productInfos[1].getNote().equals("")) {
                promotion = productInfos[1].getNote();
            }

            if (promotion != null) {
                // banner
                Vector2 bannerSize = findEntity("promotion_banner_size").getPosition();
                Vector2 bannerPos = findEntity("promotion_banner").getPosition();
                Sprite bannerPixmap = new Sprite(dialogAsset.getTexture(), (int) bannerSize.x, (int) bannerSize.y);
                String bannerRemoteURL = PROMOTION_URL_PATH + "/" + promotion + "_banner.png";

                AsyncSprite bannerAsyncSprite = new AsyncSprite(dialogAsset, bannerRemoteURL, bannerPixmap);
                bannerSprite = new SpriteEntity(bannerAsyncSprite);
                bannerSprite.setZOrder(Z_ORDER_PROMOTION_BANNER);
                // Placed at minus its own height on Y, so the intro can tween it to the
                // promotion_banner anchor's Y.
                bannerSprite.setCenter(bannerPos.x, bannerSprite.getHeight() * -1);
                addEntity(bannerSprite);

                // stamp
                Vector2 stampSize = findEntity("promotion_stamp_size").getPosition();
                Vector2 stampPos = findEntity("promotion_stamp").getPosition();
                Sprite stampPixmap = new Sprite(dialogAsset.getTexture(), (int) stampSize.x, (int) stampSize.y);
                String stampRemoteURL = PROMOTION_URL_PATH + "/" + promotion + "_stamp.png";
                AsyncSprite stampAsyncSprite = new AsyncSprite(dialogAsset, stampRemoteURL, stampPixmap);
                stampSprite = new SpriteEntity(stampAsyncSprite);
                stampSprite.setZOrder(Z_ORDER_PROMOTION_STAMP);
                stampSprite.setCenter(stampPos);
                // Stays at scale 0 until the intro grows it to 1.
                stampSprite.setScale(0);
                addEntity(stampSprite);

                // ribbon
                ribbonAnimation = new SpineAnimationEntity(dialogAsset.loadSkeleton(dialogAsset.getPath() + "/promotion_ribbon.skel"));
                ribbonAnimation.setZOrder(Z_ORDER_PROMOTION_RIBBON);
                ribbonAnimation.setPosition(findEntity("promotion_ribbon").getPosition());
                addEntity(ribbonAnimation);

            }

            // Called with null when there is no promotion, which skips the promotion tweens.
            playPromotionIntro(promotion);
        }
        // 如果没有获取到验证数据或者某一个产品没有加载出来，就重新验证和加载产品
        else {

            // Everything is hidden while the load runs, including the frame and cancel button. The
            // load can fail again, which leads to requestPurchase.
            for (Entity entity : getEntityList()) {
                entity.setVisibility(Entity.INVISIBLE);
            }
            // 验证和加载验证产品信息也有可能失败
            verifyAndPurchase(ids);
        }
    }

    void requestPurchase(String[] ids) {
        // Shows the load-failed prompt with retry and cancel labels. Retry runs verifyAndPurchase
        // again with the same ids; cancel closes the dialog from the UI thread via postRunnable.
        ServiceLocator.platform.showDialog(ProductInfoText.loadFailedMessage, "", ProductInfoText.retryLabel, ProductInfoText.cancelLabel, new SharePlugin.ShareListener() {
            @Override
            public void onSuccess() {
                verifyAndPurchase(ids);
            }

            @Override
            public void onCancel() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        dialogGame.close();
                    }
                });
            }
        });
    }

    public void addSingleProduct(final ProductInfo productInfo) {
        // 你还有的金币数
        if (getCoinCount() == 0) {
            ;
        } else {
            // img_total_one anchors the coin background and txt_total the count; nothing is added
            // without coins.
            addCoinCounter("img_total_one", "txt_total");
        }

        // The single-product layout uses unsuffixed anchor keys.
        addProductEntities(
                productInfo,
                "product",
                "buy",
                "price",
                "img_current_use",
                "txt_current_use",
                "img_max_use",
                "txt_max_use",
                "img_total",
                "txt_total",
                "switch"
        );
    }

    public void addDoubleProducts(final ProductInfo productInfo1, final ProductInfo productInfo2) {
        // 你现在还有的金币数
        if (getCoinCount() == 0) {
            ;
        } else {
            addCoinCounter("img_total_two", "txt_total");
        }

        // Left and right products use the same builder with _left and _right anchor keys; the coin
        // counter above is shared and added once.
        addProductEntities(
                productInfo1,
                "product_left",
                "buy_left",
                "price_left",
                "img_current_use_left",
                "txt_current_use_left",
                "img_max_use_left",
                "txt_max_use_left",
                "img_total_left",
                "txt_total_left",
                "switch_left"
        );

        addProductEntities(
                productInfo2,
                "product_right",
                "buy_right",
                "price_right",
                "img_current_use_right",
                "txt_current_use_right",
                "img_max_use_right",
                "txt_max_use_right",
                "img_total_right",
                "txt_total_right",
                "switch_right"
        );
    }

    private void addProductEntities(
        final ProductInfo productInfo,
        String productKey,
        String buyKey,
        String priceKey,
        String currentUseImgKey,
        String currentUseTxtKey,
        String maxUseImgKey,
        String maxUseTxtKey,
        String totalImgKey,
        String totalTxtKey,
        String switchKey) {
        // 产品
        String productImageRegion = dialogAsset.getPath() + "/" + gameId + "_product_" + productInfo.getProductId() + ".png";
        String defaultProductImageRegion = dialogAsset.getPath() + "/" + gameId + "_product_default.png";

        TextureRegion productRegion;
        // gameId_product_productId.png is preferred, then gameId_product_default.png; with
        // neither, no product image is added.
        if (dialogAsset.has(productImageRegion)) {
            productRegion = dialogAsset.getRegion(productImageRegion);
        } else if (dialogAsset.has(defaultProductImageRegion)) {
            productRegion = dialogAsset.getRegion(defaultProductImageRegion);
        } else {
            productRegion = null;
        }

        if (productRegion != null) {
            Entity product = new SpriteEntity(productRegion);
            product.setZOrder(Z_ORDER_PRODUCT);
            product.setCenter(findEntity(productKey).getPosition());

            // The listed games get scale 1.2 in one-product mode, zhstory gets 0.75 in two-product
            // mode, and all others keep scale 1.
            if ((gameId.equals("english") || gameId.equals("assessment") || gameId.equals("zhzombie") || gameId.equals("zhcourse") || gameId.equals("ccjump") ||
                    gameId.equals("ccmountain")) && mode.equals("one")) {
                product.setScale(1.2f);
            } else if (gameId.equals("zhstory") && mode.equals("two")) {
                product.setScale(0.75f);
            }

            addEntity(product);
            entitySet.add2(product);
        }

        // 产品标签
        String labelImageRegion = dialogAsset.getPath() + "/" + gameId +
                "_label_" + productInfo.getProductId() + ".png";

        // A label is added only for products with a gameId_label_productId.png image, centred at a
        // fixed (339, 291.5) from the world offset.
        if (dialogAsset.has(labelImageRegion)) {
            TextureRegion region = dialogAsset.getRegion(labelImageRegion);
            Entity label = new SpriteEntity(region);
            label.setZOrder(Z_ORDER_PRODUCT_LABEL);
            label.setCenter(getOffsetX() + 339, getOffsetY() + 291.5f);
            addEntity(label);
            entitySet.add2(label);
        }

        // 价格
        SpriteEntity imgPrice = (SpriteEntity) findEntity(priceKey);
        // The price background comes from the layout; at scale 0 and listed in
        // interactiveEntities, it is grown by the intro.
        imgPrice.setZOrder(Z_ORDER_PRICE_BACKGROUND);
        imgPrice.setScale(0);
        interactiveEntities.add(imgPrice);
        entitySet.add2(imgPrice);

        // 当前价格
        TextEntity txtPrice = new TextEntity(formatPrice(productInfo.getLocalPrice()), getPriceTextSize(), com.badlogic.gdx.graphics.Color.WHITE,font);
        txtPrice.setZOrder(Z_ORDER_PRICE_TEXT);
        // Centred on the background plus the locale offsets, e.g. English "¥ 9.50" sits 2 right
        // and 2 down from the centre.
        txtPrice.setCenter(
            imgPrice.getCenterX() + getPriceOffsetX(txtPrice.getText()),
            imgPrice.getCenterY() + getPriceOffsetY(txtPrice.getText())
        );
        // Kept hidden until the intro; priceTexts lets the intro find it.
        txtPrice.setVisibility(Entity.INVISIBLE);

        addEntity(txtPrice);
        priceTexts.add(txtPrice);
        // Keyed by ProductInfo, so lookups depend on its equals and hashCode.
        priceTextByProduct.put(productInfo, txtPrice);
        entitySet.add2(txtPrice);

        // 舍去价格
        if (productInfo.isDiscounted()) {
            // 小幅度，原价
            TextEntity discountPrice = new TextEntity(formatPrice(productInfo.getLocalOriginalPrice()), getDiscountPriceSize(), com.badlogic.gdx.graphics.Color.BLACK, font);
            // The original price, black and at the smaller size, sits 20 above the price anchor
            // via getLabelAnchor.
            discountPrice.setZOrder(Z_ORDER_PRICE_TEXT);
            discountPrice.setCenter(getLabelAnchor(imgPrice, discountPrice.getText()));
            discountPrice.setVisibility(Entity.INVISIBLE);

            addEntity(discountPrice);
            entitySet.add2(discountPrice);
            priceTexts.add(discountPrice);

            // 横线
            Entity discountLine = new LineEntity(discountPrice.getX(), discountPrice.getY() + discountPrice.getHeight() / 2, discountPrice.getX() + discountPrice.getWidth(), discountPrice.getY() + discountPrice.getHeight() / 2, 2);
            discountLine.setZOrder(Z_ORDER_PRICE_LINE);
            discountLine.setVisibility(Entity.INVISIBLE);

            addEntity(discountLine);
            entitySet.add2(discountLine);

            // Linking the line as user data lets the intro reveal it together with its text.
            discountPrice.setUserData(discountLine);
        }

        // 当你使用金币来折扣的时候，你可以最多使用N个金币
        DiscountSwitchEntity discountSwitch = null;
        // 如果有金币的时候，你可以最多使用N个金币
        if (getCoinCount() == 0) {
            ;
        } else {
            // The coin rows and the switch appear only when the user has coins.
            TextureRegion currentUseRegion = dialogAsset.getRegion(currentUseImagePath);

            Entity imgCurrentUse = new SpriteEntity(currentUseRegion);
            imgCurrentUse.setCenter(findEntity(currentUseImgKey).getPosition());
            imgCurrentUse.setZOrder(Z_ORDER_PRODUCT);
            addEntity(imgCurrentUse);
            entitySet.add2(imgCurrentUse);

            int maxUse;

            // A null coin discount means no coins may be used. Otherwise the value must be a
            // decimal integer string, or Integer.parseInt throws NumberFormatException.
            if (productInfo.getCoinDiscount() == null) {
                maxUse = 0;
            } else {
                maxUse = Integer.parseInt(productInfo.getCoinDiscount());
            }

            // Shows the smaller of the user's coins and maxUse, e.g. 50 coins with maxUse 30 shows
            // 30, and 10 coins shows 10.
            Entity txtCurrentUse = new TextEntity(String.valueOf(getCoinCount() > maxUse? maxUse:getCoinCount()),30, COLOR_COIN_NUMBER_TEXT,font);
            txtCurrentUse.setCenter(findEntity(currentUseTxtKey).getPosition());
            txtCurrentUse.setZOrder(Z_ORDER_PRODUCT);
            addEntity(txtCurrentUse);
            entitySet.add2(txtCurrentUse);

            TextureRegion imgMaxUseRegion = dialogAsset.getRegion(maxUseImagePath);
            Entity imgMaxUse = new SpriteEntity(imgMaxUseRegion);
            imgMaxUse.setCenter(findEntity(maxUseImgKey).getPosition());
            imgMaxUse.setZOrder(Z_ORDER_PRODUCT);
            addEntity(imgMaxUse);
            entitySet.add2(imgMaxUse);

            Entity txtMaxUse = new TextEntity(String.valueOf(maxUse),20, COLOR_MAX_USE_NUMBER_TEXT,font);
            txtMaxUse.setCenter(findEntity(maxUseTxtKey).getPosition());
            txtMaxUse.setZOrder(Z_ORDER_PRODUCT);
            addEntity(txtMaxUse);
            entitySet.add2(txtMaxUse);

            // 切换按钮
            TextureRegion selectRegion = dialogAsset.getRegion(dialogAsset.getPath() + "/switch_1.png");
            TextureRegion unselectRegion = dialogAsset.getRegion(dialogAsset.getPath() + "/switch_2.png");

            // switch_1 is the selected image and switch_2 the unselected one. Each toggle rewrites
            // the price and recentres it, because the text length changes the English x offset.
            final DiscountSwitchEntity switchEntity = new DiscountSwitchEntity(selectRegion, unselectRegion) {
                @Override
                public void onToggled() {

                    // isEnable() reports the switch state. On, the price shows the coin-reduced
                    // local price; off, the plain local price re-parsed as a float, e.g. "12"
                    // becomes "12.0" and is then shown as "¥ 12".
                    if (isEnable()) {
                        txtPrice.setText(formatPrice(productInfo.getLocalPriceUsingCoin()));
                    } else {
                        txtPrice.setText(formatPrice(String.valueOf(Float.parseFloat(productInfo.getLocalPrice()))));
                    }

                    // 重新居中一下文字
                    txtPrice.setCenter(imgPrice.getCenterX() + getPriceOffsetX(txtPrice.getText()),
                            imgPrice.getCenterY() + getPriceOffsetY(txtPrice.getText()));
                }
            };
            discountSwitch = switchEntity;
            switchEntity.setTouchOffsets(10f);
            switchEntity.setCenter(findEntity(switchKey).getPosition());
            switchEntity.setZOrder(Z_ORDER_PRODUCT);
            addEntity(switchEntity);
            entitySet.add2(switchEntity);
            // Called once by hand so the price text matches the switch's initial state before
            // anything is shown.
            switchEntity.onToggled();
            // Added to buttons for TV hint navigation but not to interactiveEntities, so the intro
            // does not scale it.
            buttons.add(switchEntity);

        }

        // 购买按钮
        ButtonEntity buyButton = (ButtonEntity) findEntity(buyKey);
        buyButton.setZOrder(Z_ORDER_BUTTON);
        // Stays at scale 0 until the intro grows it.
        buyButton.setScale(0);

        // Copied into a final local because discountSwitch is assigned in the branch above, and an
        // anonymous class can capture only effectively final variables.
        final DiscountSwitchEntity finalSwitch = discountSwitch;
        buyButton.addListener(new EntityAction() {
            @Override
            public void act(Entity entity) {
                playSound("click_1");
                // Reports the game, the product and whether coins are applied, which is false when
                // no switch exists because the user has no coins; then the dialog closes.
                ServiceLocator.payment.track(gameId, productInfo.getProductId(), finalSwitch != null && finalSwitch.isEnable());
                dialogGame.close();
            }
        });

        interactiveEntities.add(buyButton);
        buttons.add(buyButton);
        purchaseButtons.add(buyButton);
        entitySet.add2(buyButton);
    }

    // 锚在文字中央
    private Vector2 getPriceAnchor(Entity entity, String txt) {
        // The same centre the live price text uses: the background centre plus the locale offsets.
        float x = entity.getCenterX() + getPriceOffsetX(txt);
        float y = entity.getCenterY() + getPriceOffsetY(txt);
        return new Vector2(x, y);
    }

    // 锚在文字上方
    private Vector2 getLabelAnchor(Entity entity, String txt) {
        float x = entity.getCenterX() + getPriceOffsetX(txt);
        // 20 above the price anchor on Y, e.g. -2 + 20 = 18 over the background centre.
        float y = entity.getCenterY() + getPriceOffsetY(txt) + 20;
        return new Vector2(x, y);
    }
    private void verifyAndPurchase(final String[] ids) {
        // Passes the fetching message to trackPage before the load starts.
        ServiceLocator.platform.trackPage(ProductInfoText.fetchingMessage);

        // 如果有金币板块的话，同时加载用户资源
        if (ServiceLocator.users.isLoggedIn()) {
            // Logged-in users reload storage and user data together, so coin counts are fresh. 5
            // is passed as the retry count, and VerifyCallback handles the result.
            TaskBatch.loadAllWithRetries(new VerifyCallback(this, ids), 5, new Task[] {ServiceLocator.storage, ServiceLocator.users});
        }
        // 如果没有的话，只用加载购买信息
        else {
            // Without a login only the products are loaded; LoadCallback leads to the same
            // processPurchase rerun.
            ServiceLocator.storage.load(new LoadCallback(this, ids));
        }
    }

}
