/*
 * A grid tile for one category item, backed by a DownloadAction in group "bundle" keyed by the
 * tile's index. Tapping plays the click sound and runs the action. When the action performs, the
 * world's input is disabled and the sea game is launched with the tile's tag and type. Each draw
 * adds a download icon while the item is queued, a lock icon when it is otherwise unavailable, and
 * nothing once available.
 */
package com.obmebex.lms.enpirate.ui.dialog.select.entity;

import app.touch.action.ProximityAction;
import app.touch.handler.TweenMoveHandler;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.lib.gdx.core.download.DownloadAction;
import com.obmebex.lib.gdx.core.download.DownloadController;
import com.obmebex.lms.enpirate.ui.dialog.select.UiDialogSelectAsset;
import com.obmebex.lms.enpirate.ui.dialog.select.UiDialogSelectGame;
import com.obmebex.lms.enpirate.ui.dialog.select.UiDialogSelectWorld;

public class CategoryEntity extends SpriteEntity {

    private Sprite mLockSprite;
    private Sprite mDownloadSprite;

    private DownloadAction iapUnit;
    private UiDialogSelectAsset asset;
    private UiDialogSelectWorld world;

    private int index;

    public CategoryEntity(int index, final String tag, final int type, TextureRegion region, DownloadController downloadController) {
        super(region);
        this.index = index;

        // The world and asset come from the shared UiDialogSelectGame instance, so each tile is
        // tied to whatever world that instance holds when the tile is constructed.
        this.world = UiDialogSelectGame.getInstance().getWorld();
        this.asset = UiDialogSelectGame.getInstance().getAsset();

        // Starts transparent; UiDialogSelectWorld fades tiles to 1 after its paper animation.
        setAlpha(0f);

        mLockSprite = new Sprite(asset.getTextureRegion("lock"));
        mDownloadSprite = new Sprite(asset.getTextureRegion("download"));

        addListener(new TweenMoveHandler(this, UiDialogSelectWorld.MAX_DIM, UiDialogSelectWorld.MAX_DIM / 4).setCooldown(0.5f));

        // The item id is the index text, so tile 5 uses "5". showConfirm asks for parental
        // approval for the "bundle" group, and perform blocks further input before launching.
        iapUnit = new DownloadAction("enpirate",
                getGroupName(), getIndexText(), downloadController) {

            @Override
            public void showConfirm() {
                downloadController.requireParental(
                        getName(),
                        new String[]{"bundle"});
            }

            @Override
            public void perform(String group, String id) {
                world.disableInput();
                //启动新游戏
                world.launchSeaGame(tag, type);
            }

        };

        // The 0.5 s cooldown limits repeated taps from re-running the action.
        addListener(new ProximityAction() {
            @Override
            public void act(Entity actor) {
                world.playSound("click_1");
                iapUnit.execute();
            }
        }.setCooldown(0.5f));
    }

    /**
     * 返回序号文字
     */
    public String getIndexText() {
        // Decimal form of the id assigned by buildCategoryGrid, e.g. 12 gives "12".
        return String.valueOf(index);
    }

    /**
     * 绘制实体
     */
    @Override
    public synchronized void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        super.draw(batch);

        // 若购买单元不可用，则添加遮罩
        if (!iapUnit.isAvailable()) {
            // Overlays copy the tile's position (raised 2 units), scale and alpha, so they fade
            // and scale together with the tile.
            if (iapUnit.isQueued()) {
                // 下载中
                mDownloadSprite.setPosition(getX(), getY() + 2);
                mDownloadSprite.setScale(getScale());
                mDownloadSprite.setAlpha(getAlpha());
                mDownloadSprite.draw(batch);
            } else {
                // 未购买
                mLockSprite.setPosition(getX(), getY() + 2);
                mLockSprite.setScale(getScale());
                mLockSprite.setAlpha(getAlpha());
                mLockSprite.draw(batch);
            }
        }
    }

    public String getGroupName() {
        return "bundle";
    }
}
