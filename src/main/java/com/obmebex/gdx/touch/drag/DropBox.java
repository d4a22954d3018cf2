/*
 * An entity that draws nothing and does nothing on update, used to decide whether a dragged entity
 * has landed in it. It matches either by overlap with a boundary shape or by the landing entity's
 * centre lying within a range of its own centre. A boundary, when set, takes precedence over the
 * range.
 */
package com.obmebex.gdx.touch.drag;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.shape.ShapeCopier;
import com.obmebex.gdx.shape.ShapeIntersector;

/**
 * 拖到指定区域中执行动作,允许使用自定义的形状
 *
 *
 *
 *
 * 使用 setBoundary() 来设定区域形状
 *
 */
public class DropBox extends Entity {

    private Shape2D mBoundary;

    private float mDropRange;

    public DropBox(Entity entity) {
        super(entity);
        mBoundary = ShapeCopier.copy(entity.getCollisionBounds());
        this.setTouchBounds(entity.getTouchBounds());
    }

    /**
     * 构造函数
     *
     * @param entity
     * @param range  区域范围, 落点在区域中点的range以内即匹配
     */
    public DropBox(Entity entity, float range) {
        // Leaves the boundary null, so containsEntity uses the range test unless setBoundary is
        // called later.
        super(entity);
        mDropRange = range;
    }

    @Override
    public void draw(Batch batch) {

    }

    /**
     * 构造函数
     *
     * @param rect
     */
    public DropBox(Rectangle rect) {
        super(rect.x, rect.y, rect.width, rect.height);
        mBoundary = new Rectangle(rect);
    }

    /**
     * @param rect
     * @param range 区域范围, 落点在区域中点的range以内即匹配
     */
    public DropBox(Rectangle rect, float range) {
        super(rect.x, rect.y, rect.width, rect.height);
        mDropRange = range;
    }

    /**
     * 判定目标区域是否在当前的区域中
     *
     * @param destination
     * @return
     */
    public boolean containsEntity(Entity destination) {
        // With no boundary and a range of 0 or less, nothing ever matches.
        if (mBoundary != null) {
            return this.containsRegion(destination.getCollisionBounds());
        } else if (mDropRange > 0) {
            return this.isWithinRange(destination.getCenter());
        }

        return false;
    }

    public void setBoundary(Shape2D boundary) {
        mBoundary = boundary;
    }

    /**
     * 判定区域是否和参数制定的区域是否重叠。需要保证区域之间是互相连接的，如果dropbox是个放射性区域，它和多个区域产生交叉的话会出现不可意料的结果。
     *
     * @param destination
     * @return
     */
    public boolean containsRegion(Shape2D destination) {
        // Needs a non-null boundary; containsEntity checks for one before calling this.
        return ShapeIntersector.overlaps(mBoundary, destination);
    }

    public boolean isWithinRange(Vector2 pos) {
        // The distance must be strictly below the range: centre (100,100) and pos (103,104) are 5
        // apart, so a range of 5 fails and 6 succeeds. cpy keeps the subtraction off the vector
        // that getCenter returns.
        return this.getCenter().cpy().sub(pos).len() < mDropRange;
    }

    @Override
    public void update(float delta) {

    }

}
