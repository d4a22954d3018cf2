/*
 * Shows one of several texture regions at a time, chosen by a level number that counts from a
 * configurable start level (1 by default) instead of from 0. setLevel maps a level to the array
 * index level minus the start level and swaps the sprite's region, keeping the center because both
 * align values are 1. nextLevel and previousLevel step by one and either wrap around or clamp at
 * the ends.
 */
package com.obmebex.gdx.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.animation.FrameAnimation;
import com.obmebex.gdx.animation.FrameAnimationDrawable;

/**
 * 你可以直接指定索引来切图；
 * 也可以调用previous和next方法定义是否循环
 */
public class LevelListEntity extends SpriteEntity {

    /**
     * With this default, level 1 shows regions[0].
     */
    static final int DEFAULT_START_LEVEL = 1;

    private int mStartLevel = DEFAULT_START_LEVEL;

    /**
     * 当前关卡的图的索引
     */
    private int mLevel;

    private TextureRegion[] mRegions;

    /**
     * Set to 1 in the constructor, which makes SpriteEntity.setRegion keep the old center when the
     * region changes.
     */
    private int mAlignX, mAlignY;

    public LevelListEntity(float x, float y, TextureRegion[] regions) {
        // The first region supplies the size. An empty array throws
        // ArrayIndexOutOfBoundsException.
        this(x, y, regions[0].getRegionWidth(), regions[0].getRegionHeight(), regions);
    }

    public LevelListEntity(float x, float y, float width, float height, TextureRegion[] regions) {
        super(x, y, width, height, regions[0]);

        // Level 1 matches regions[0], which was already handed to the superclass constructor.
        mLevel = DEFAULT_START_LEVEL;
        mRegions = regions;

        mAlignX = 1;
        mAlignY = 1;
    }

    public LevelListEntity(LevelListEntity levelListEntity) {
        // Copies only the position and shares the same regions array. The level, start level and
        // any custom size are not carried over.
        this(levelListEntity.getX(), levelListEntity.getY(), levelListEntity.getRegions());
    }

    public LevelListEntity(FrameAnimationDrawable animation) {
        this(0, 0, animation.getFrames());
    }

    public LevelListEntity(FrameAnimation animation) {
        this(0, 0, animation.getKeyFrames());
    }

    public LevelListEntity(float x, float y, FrameAnimation animation) {
        this(x, y, animation.getKeyFrames());
    }

    public LevelListEntity(float x, float y, float width, float height, FrameAnimation animation) {
        this(x, y, width, height, animation.getKeyFrames());
    }

    public int getLevel() {
        return mLevel;
    }

    public int getLevelCount() {
        return mRegions.length;
    }

    public TextureRegion[] getRegions() {
        return mRegions;
    }

    /**
     * 返回关卡索引是否合法
     *
     * @return 关卡索引合法，返回true
     */
    public boolean isLevelInRange() {
        // Example: with start level 1 and 4 regions, levels 1 to 4 are valid. Level 5 gives index
        // 4, which is not below 4.
        return mLevel >= mStartLevel && mLevel - mStartLevel < getLevelCount();
    }

    /**
     * 设置精灵的帧
     *
     * @param regions 精灵
     */
    public void setRegions(TextureRegion[] regions) {
        mRegions = regions;
        // Resets to the start level, so the display switches to the new array's first region.
        setLevel(mStartLevel);
    }

    /**
     * 切换到下一关卡；越界时若cycle为true回到第一关，否则停在最后一关
     */
    public void nextLevel(boolean cycle) {
        mLevel++;

        if (!isLevelInRange()) {
            if (cycle) {
                mLevel = mStartLevel;
            } else {
                // Clamp example: with start level 1 and 4 regions, calling next from level 4 gives
                // 5, which is out of range, so the level returns to 1 + 4 - 1 = 4.
                mLevel = mStartLevel + getLevelCount() - 1;

            }
        }

        setLevel(mLevel);
    }

    /**
     * 设置当前关卡
     */
    public void setLevel(int level) {
        int idx = level - mStartLevel;
        // A level past the last region is ignored, leaving both the level and the region
        // unchanged.
        if (idx < mRegions.length) {
            mLevel = level;
            setRegion(mRegions[idx], mAlignX, mAlignY);
        }
    }

    /**
     * 设置开始的关卡索引
     *
     * @param startLevel 开始的关卡索引
     */
    public void setStartLevel(int startLevel) {
        // mLevel shifts by the same amount so it keeps pointing at the same array index, and the
        // region is not touched. Example: start 1 at level 3 (index 2), then setStartLevel(0),
        // gives level 2, which is still index 2.
        mLevel += startLevel - mStartLevel;
        mStartLevel = startLevel;
    }

    /**
     * 切换到上一关卡；越界时若cycle为true回到最后一关，否则停在第一关
     */
    public void previousLevel(boolean cycle) {
        mLevel--;

        if (!isLevelInRange()) {
            if (cycle) {
                // Wrap example: with start level 1 and 4 regions, calling previous from level 1
                // gives 0, which is out of range, so the level wraps to 4.
                mLevel = mStartLevel + getLevelCount() - 1;
            } else {
                mLevel = mStartLevel;
            }
        }

        setLevel(mLevel);
    }

}
