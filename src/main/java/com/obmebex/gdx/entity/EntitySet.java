/*
 * Groups child entities under one Entity whose box is the union of the children's boxes and whose
 * X/Y moves every child rigidly. updateBounds recomputes that box and caches each child's offset
 * from its lower-left corner; setX and setY then place each child from that cache. Rotation,
 * scale, alpha, visibility, Z order, enabled state and origin are set on the group and then pushed
 * to every child. The group neither updates nor draws itself. attachToParents adds each child to
 * the scene returned by that child's getScene.
 */
package com.obmebex.gdx.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 视图组，管理多个视图集合
 */
public class EntitySet extends Entity {

    /**
     * Holds each child's offset from the group's lower-left corner. updateBounds clears and
     * rebuilds it completely, and setX/setY move only the children that have an entry here.
     */
    private HashMap<Entity, Vector2> mRelativePositions = new HashMap<Entity, Vector2>();

    /**
     * 当前视图组包含的视图列表
     */
    private List<Entity> mEntities = new ArrayList<Entity>();

    /**
     * Moves the children along X only, keeping each one's cached offset. Example: a child with
     * offset 5 and setX(30) puts that child at x 35.
     */
    private void updateRelativeX() {
        for (int i = 0; i < mEntities.size(); ++i) {
            Entity entity = mEntities.get(i);

            if (entity != null && mRelativePositions.containsKey(entity)) {
                // recalculate child position
                Vector2 relativePosition = mRelativePositions.get(entity);
                // The group box is not recomputed here, so the cached offsets stay valid across
                // repeated moves.
                entity.setX(getX() + relativePosition.x);
            }

        }
    }

    private void updateRelativeY() {
        for (int i = 0; i < mEntities.size(); ++i) {
            Entity entity = mEntities.get(i);

            if (entity != null && mRelativePositions.containsKey(entity)) {
                // recalculate child position
                Vector2 relativePosition = mRelativePositions.get(entity);
                entity.setY(getY() + relativePosition.y);
            }
        }

    }

    /**
     * 将视图列表加入到视图组
     */
    public boolean addAll(Entity... entities) {
        boolean added = true;
        for (int i = 0; i < entities.length; ++i) {
            Entity entity = entities[i];
            if (!added || !add2(entity)) {
                added = false;
            }
        }

        // add2 already recalculates the bounds for each entity. This final call also covers an
        // empty argument list.
        updateBounds();

        // mEntities is an ArrayList, whose add returns true, so a failed add never reaches this
        // value.
        return added;
    }

    /**
     * 将视图加入到视图组
     */
    public boolean add2(Entity entity) {
        // Duplicates are not rejected. The same entity can appear twice in the list, while the
        // offset map keeps one entry for it.
        boolean added = mEntities.add(entity);

        // The group adopts the first scene it sees on an added child, and only while it has none.
        // Later children with another scene do not change it.
        if (getScene() == null && entity.getScene() != null) {
            setScene(entity.getScene());
        }

        // Bounds and offsets are rebuilt after every single add, which costs a pass over all
        // children each time.
        updateBounds();

        return added;
    }

    /**
     * 将视图加入到视图组，同 {@link #add2(Entity)}
     */
    public boolean add(Entity entity) {
        return add2(entity);
    }

    /**
     * 若视图存在于视图组列表中，返回true
     * 
     * @param entity
     *            查询的视图
     * @return 若视图存在于视图组列表中，返回true
     */
    public boolean contains(Entity entity) {
        return getEntities().contains(entity);
    }

    /**
     * 从视图组列表中删除当前视图
     * 
     * @param entity
     *            当前视图
     * @return 视图被删除后，返回true
     */
    public boolean remove(Entity entity) {
        // List.remove removes only the first occurrence. Bounds and offsets are rebuilt even when
        // nothing was removed.
        boolean removed = mEntities.remove(entity);
        updateBounds();

        return removed;
    }

    /**
     * All entities in the set set share the same Z order
     */
    public EntitySet(Object entity) {
        // construct
        if (entity instanceof Entity) {
            // Accepts either a single Entity or a List. Any other type, or null, leaves the group
            // empty.
            mEntities.add((Entity) entity);
        } else if (entity instanceof List) {
            List<?> list = (List<?>) entity;
            for (Object object : list) {
                // check validity
                if (object instanceof Entity) {
                    // Null elements and non-Entity elements are skipped, because instanceof is
                    // false for them.
                    mEntities.add((Entity) object);
                }
            }
        }

        // set scene
        for (Entity child : mEntities) {
            // The group takes its scene from the first child that has one.
            if (child != null && child.getScene() != null) {
                setScene(child.getScene());
                break;
            }
        }

        updateBounds();
    }

    /**
     * All entities in the set set share the same Z order
     */
    public EntitySet(Entity... entities) {
        // The varargs are wrapped as a List and cast to Object so that the Object constructor
        // handles them instead of this constructor calling itself.
        this((Object) Arrays.asList(entities));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        for (int i = 0; i < mEntities.size(); ++i) {
            mEntities.get(i).setVisibility(visibility);
        }
    }

    @Override
    public void setZOrder(int zOrder) {
        // Every child is forced to the group's Z order, as the constructor comment describes.
        super.setZOrder(zOrder);
        for (int i = 0; i < mEntities.size(); ++i) {
            mEntities.get(i).setZOrder(zOrder);
        }
    }

    /**
     * The group has nothing of its own to update or draw. Its children are separate entities and
     * are neither updated nor drawn from here.
     */
    @Override
    public void update(float delta) {
        // EntitySet won't itself update.
    }

    @Override
    public void draw(Batch batch) {
        // EntitySet won't itself draw anything.
    }

    /**
     * 返回当前索引视图
     */
    public Entity get(int idx) {
        return getEntities().get(idx);
    }

    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
        for (int i = 0; i < mEntities.size(); ++i) {
            // Each child receives the same absolute value, not an offset added to its own.
            mEntities.get(i).setRotation(rotation);
        }
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
        for (int i = 0; i < mEntities.size(); ++i) {
            mEntities.get(i).setScale(scale);
        }
    }

    @Override
    public void setX(float x) {
        // super.setX moves only the group box. updateRelativeX then shifts the children by their
        // cached offsets.
        super.setX(x);
        updateRelativeX();
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        updateRelativeY();
    }

    /**
     * 返回视图列表
     */
    public List<Entity> getEntities() {
        // Returns the internal list itself. Adding to it or removing from it skips updateBounds,
        // so the offsets stay stale until updateBounds is called.
        return mEntities;
    }

    public void attachToParents() {
        for (int i = 0; i < mEntities.size(); ++i) {
            Entity entity = mEntities.get(i);
            // Each child must have a non-null scene, or this line throws NullPointerException.
            entity.getScene().addEntity(entity);
        }
    }

    /**
     * 更新边界信息
     */
    public void updateBounds() {
        // Starting from the opposite extremes lets the first non-null child set all four edges.
        float lowestLeft = Float.MAX_VALUE;
        float lowestBottom = Float.MAX_VALUE;
        float highestRight = -Float.MAX_VALUE;
        float highestTop = -Float.MAX_VALUE;

        for (int i = 0; i < mEntities.size(); ++i) {
            Entity entity = mEntities.get(i);

            if (entity == null) {
                continue;
            }

            if (entity.getX() < lowestLeft)
                lowestLeft = entity.getX();
            if (entity.getY() < lowestBottom)
                lowestBottom = entity.getY();
            if (entity.getX() + entity.getWidth() > highestRight)
                highestRight = entity.getX() + entity.getWidth();
            if (entity.getY() + entity.getHeight() > highestTop)
                highestTop = entity.getY() + entity.getHeight();
        }

        // Uses the super setters so that resetting the box does not move the children through the
        // overridden setX/setY. Example: children (0,0,10,10) and (20,5,5,5) give a box at 0,0
        // that is 25 wide and 10 high. With no non-null children, X and Y stay Float.MAX_VALUE,
        // and width and height overflow to negative infinity.
        super.setX(lowestLeft);
        super.setY(lowestBottom);
        super.setWidth(highestRight - lowestLeft);
        super.setHeight(highestTop - lowestBottom);

        // calculate relative position
        mRelativePositions.clear();
        for (int i = 0; i < mEntities.size(); ++i) {
            Entity entity = mEntities.get(i);

            if (entity == null) {
                continue;
            }

            // getX/getY now return the box corner just set, so each offset is measured from the
            // new lower-left corner.
            Vector2 relativePosition = new Vector2(entity.getX() - getX(), entity.getY() - getY());

            mRelativePositions.put(entity, relativePosition);
        }
    }

    @Override
    public void setOrigin(float x, float y) {
        super.setOrigin(x, y);

        // The origin is given relative to the group's corner. It is converted to a world point and
        // then re-expressed relative to each child's position. Example: a group at (10,10) with
        // setOrigin(5,5) gives the world point (15,15), so a child at (12,20) gets origin (3,-5).
        float globalX = getX() + x;
        float globalY = getY() + y;

        for (int i = 0; i < mEntities.size(); ++i) {
            mEntities.get(i).setOrigin(globalX - mEntities.get(i).getX(), globalY - mEntities.get(i).getY());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        for (Entity entity : mEntities) {
            entity.setEnabled(enabled);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);

        for (int i = 0; i < mEntities.size(); ++i) {
            mEntities.get(i).setAlpha(alpha);
        }
    }
}
