/*
 * Entity that owns child entities held in a DrawOrder grouped into draw layers. Each frame,
 * update2 updates the children, reattaches scene and parent links, lifts dirty flags from
 * descendants, and if anything changed runs onValidate bottom-up and onPrepare top-down before
 * clearing every flag. draw walks the layers in order, skipping children that are not VISIBLE or
 * fall outside the camera view. Alpha and scale set on the group overwrite the same value on each
 * child, and origin and rotation changes recompute each child's origin around the group's pivot.
 */
package com.obmebex.gdx.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.game.DrawLayer;
import com.obmebex.gdx.game.DrawOrder;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.shape.ShapeIntersector;
import com.obmebex.gdx.touch.drag.DragAndDropEntityContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * <p>
 * 实体组是一种具有子实体功能的实体。子实体可以是实体本身，或者是额外的实体组合体。父实体的属性（如：旋转，缩放和透明度）会传递给子实体。
 * </p>
 */
public abstract class EntityGroup extends Entity {

    /**
     * Log tag used when GameConfig.logDrawLayers is on.
     */
    static final String TAG = "EntityGroup";

    protected transient Iterator<Entity> childIterator;

    /**
     * This holds the child most recently visited by draw, update or prepareChildren, and is
     * overwritten on every loop step.
     */
    protected transient Entity currentChild;

    protected DrawOrder children = new DrawOrder();

    private Shape2D entityViewBound;

    /**
     * Each group built through this constructor gets a random UUID name; the varargs constructor
     * calls Entity's constructor instead, so its name stays null.
     */
    public EntityGroup() {
        super();
        this.name = UUID.randomUUID().toString();
    }

    @Deprecated
    public void onInit() {
    }

    /**
     * Called from validateChildren only while this group is dirty, after all descendants have been
     * validated.
     */
    abstract public void onValidate();

    /**
     * Called on every group in the tree, parents before children, whenever the top group's update
     * pass finds it dirty.
     */
    abstract public void onPrepare();

    /**
     * Checks whether the entity's topmost ancestor is the scene's back layer
     */
    private boolean isAttachedToRoot() {
        // This follows parent links up to the top ancestor and compares it with the scene's back
        // layer by identity; a scene must be set.
        final Entity root = getScene().getBackLayer();
        Entity entity = this;
        while (entity.getParent() != null) {
            entity = entity.getParent();
        }
        return entity == root;
    }

    protected void validateChildren() {
        // Children are validated before the group, so onValidate sees children whose own layout is
        // already settled.
        for (int i = 0; i < children.size(); i++) {
            final Entity child = children.get(i);
            if (child instanceof EntityGroup) {
                ((EntityGroup) child).validateChildren();
            }
        }
        if (dirty) {
            onValidate();
        }
    }

    protected void prepareChildren() {
        // The parent prepares before recursing, the reverse of validateChildren's order.
        onPrepare();
        for (int i = 0; i < children.size(); i++) {
            final Entity child = children.get(i);
            currentChild = child;
            if (child instanceof EntityGroup) {
                ((EntityGroup) child).prepareChildren();
            }
        }
    }

    public void attachChildren() {
        for (int i = 0; i < children.size(); i++) {
            final Entity child = children.get(i);
            // A child keeps its previous scene when this group has none yet; setWorld later pushes
            // the scene down.
            if (getScene() != null) {
                child.setScene(getScene());
            }
            // Reassigning the same parent does not raise dirty (see Entity.setParent), so running
            // this every frame is cheap.
            child.setParent(this);
            if (child instanceof EntityGroup) {
                ((EntityGroup) child).attachChildren();
            }
        }

    }

    public void propagateDirty() {
        // Recursion goes first, so dirtiness rises level by level: a dirty grandchild makes its
        // group dirty, and that child group then makes this group dirty.
        for (int i = 0; i < children.size(); i++) {
            final Entity child = children.get(i);
            if (child instanceof EntityGroup) {
                ((EntityGroup) child).propagateDirty();
            }
            if (child.isDirty()) {
                dirty = true;
            }
        }
    }

    @Override
    public void dispose() {
        // Children are disposed before the collection is cleared, so no child stays reachable
        // after this group is disposed.
        for (int i = 0; i < children.size(); i++) {
            children.get(i).dispose();
        }
        children.clear();
        super.dispose();
    }

    /**
     * Synchronized with addChild, removeChild and the other mutators so the layer lists do not
     * change during drawing; a group with no scene draws nothing.
     */
    @Override
    public synchronized void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        final GameWorld scene = this.getScene();
        if (scene == null) {
            return;
        }
        final int countLayer = children.getLayers().size();
        for (int i = 0; i < countLayer; i++) {
            if (GameConfig.logDrawLayers) {
                Gdx.app.log(TAG, "draw layer, index:" + i + ", z-order:"
                        + ((DrawLayer) children.getLayers().get(i)).get(0).getZOrder());
            }
            final DrawLayer drawLayer = (DrawLayer) children.getLayers().get(i);
            final int size = drawLayer.size();
            for (int j = 0; j < size; j++) {
                currentChild = drawLayer.get(j);
                // Hidden children are skipped, and so are INVISIBLE and GONE ones; null slots are
                // tolerated.
                if (currentChild == null || currentChild.getVisibility() != Entity.VISIBLE) {
                    continue;
                }

                // render entity in viewport only
                final com.badlogic.gdx.graphics.OrthographicCamera camera = isAttachedToRoot() ? scene.getDefaultCamera() : scene.getCamera();

                // The camera is the scene's default camera for trees under the back layer and the
                // scene camera otherwise; only children that isInView accepts are drawn, and
                // Renderable children also receive the layer's info.
                if (camera != null && isInView(currentChild, camera, batch)) {
                    if (currentChild instanceof Renderable) {
                        ((Renderable) currentChild).draw(batch, drawLayer.getLayerInfo());
                    } else {
                        currentChild.draw(batch);
                    }
                }
            }
        }
    }

    public synchronized boolean addChild(Entity child) {
        // The child is added to children before it is detached from its old parent, and only
        // afterwards linked to this group.
        this.dirty = true;
        children.add(child);
        if (child.getParent() != null) {
            child.getParent().removeChild(child);
        }
        child.setParent(this);
        // Members of an EntitySet are also added as direct children of this group, skipping any
        // already present.
        if (child instanceof EntitySet) {
            List<Entity> entities = ((EntitySet) child).getEntities();
            for (int i = 0; i < entities.size(); i++) {
                if (!children.contains(entities.get(i))) {
                    addChild(entities.get(i));
                }
            }
        }
        // This pushes scene and parent links down the whole subtree at once, so new descendants
        // get a scene before the next update. The method always returns true.
        attachChildren();
        return true;
    }

    /**
     * 添加到最外层
     * 
     * @param entity
     * @return
     */
    public synchronized boolean addChildOnTop(Entity entity) {
        // The entity takes the z-order of the child at the last index before it is added; in an
        // empty group its z-order is left as it is.
        if (children.size() > 0) {
            entity.setZOrder(children.get(children.size() - 1).getZOrder());
        }
        return addChild(entity);
    }

    /**
     * 忽略index，等同于 {@link #addChild(Entity)}。
     * 
     * @param entity
     * @return
     */
    @Deprecated
    public boolean addChild(int index, Entity entity) {
        // The index is ignored; the DrawOrder decides placement.
        return addChild(entity);
    }

    public synchronized boolean removeChild(Entity child) {
        // Only a current child is detached; otherwise nothing changes and false is returned.
        if (children.contains(child)) {
            this.dirty = true;
            child.setParent((EntityGroup) null);
            return children.removeEntity(child);
        }
        return false;

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // A visibility change raises dirty so the parent's layout pass runs again.
        this.dirty = true;
    }

    public List<Entity> findEntitiesAt(float x, float y) {
        List<Entity> entities = new ArrayList<Entity>();
        // This group lists itself first when it is VISIBLE, enabled and its touch bounds contain
        // the point, even if no child is hit.
        if (this.getVisibility() == Entity.VISIBLE && this.isEnabled() && containsPoint(x, y)) {
            entities.add(this);
        }
        // Children are scanned from the last index to the first. A child group is searched only
        // when its own touch bounds contain the point, and its results (itself first) are appended
        // in that order.
        for (int i = children.size() - 1; i >= 0; i--) {
            Entity child = children.get(i);

            if (child.getVisibility() == Entity.VISIBLE && child.isEnabled() && child.containsPoint(x, y)) {
                if (child instanceof EntityGroup) {
                    entities.addAll(((EntityGroup) child).findEntitiesAt(x, y));
                } else {
                    entities.add(child);
                }
            }
        }
        return entities;
    }

    public Entity getChild(int idx) {
        // Returns null past the end; negative indexes go straight to children.get.
        if (idx < children.size()) {
            return children.get(idx);
        } else {
            return null;
        }
    }

    @Override
    public void setOrigin(float x, float y) {
        super.setOrigin(x, y);
        // The group's origin is turned into a scene point and then given to each child relative to
        // that child's position. Example: group at (100, 50) with origin (10, 10) gives the point
        // (110, 60), so a child at (105, 55) gets origin (5, 5).
        float newX = getX() + x;
        float newY = getY() + y;
        for (int i = 0; i < children.size(); i++) {
            children.get(i).setOrigin( newX - children.get(i).getX(),
                    newY - children.get(i).getY());
        }
    }

    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
        for (int i = 0; i < children.size(); i++) {
            Entity child = children.get(i);
            // The offset from the group pivot to the child pivot is rotated by the absolute angle
            // in degrees, as Vector2.rotate uses, and added back to the group pivot to become the
            // child's origin. Copies are used so neither cached pivot is changed.
            Vector2 toOriginVec = child.getPivot().cpy().sub(getPivot().cpy());
            toOriginVec.rotate(rotation);
            Vector2 newOrigin = toOriginVec.cpy().add(getPivot().cpy());
            child.setOrigin(newOrigin);
        }
    }

    @Override
    public void setScale(float scaleAll) {
        this.dirty = true;
        super.setScale(scaleAll);
        // Children receive the same value rather than a product: a child at 0.5 under a group set
        // to 2 ends up at 2.
        for (int i = 0; i < children.size(); i++) {
            children.get(i).setScale(scaleAll);
        }
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void setX(float x) {
        this.dirty = true;
        super.setX(x);
    }

    @Override
    public void setY(float y) {
        this.dirty = true;
        super.setY(y);
    }

    public synchronized void removeAllChildren() {
        // Children are detached and forgotten but not disposed, and this group's dirty flag is not
        // raised.
        for (int i = 0; i < children.size(); i++) {
            children.get(i).setParent((EntityGroup) null);
        }
        children.clear();
    }

    @Override
    public void update2(float delta) {
        // Order matters: children update first, then links are refreshed, dirtiness is gathered,
        // and only then, if needed, come validation, preparation and flag clearing, so layout
        // reads this frame's state.
        super.update2(delta);
        attachChildren();
        propagateDirty();
        if (dirty) {
            validateChildren();
            prepareChildren();
            clearDirtyFlags();
        }
    }

    public void clearDirtyFlags() {
        // The whole subtree is cleared, so the next pass runs only after some setter raises dirty
        // again.
        this.setDirty(false);
        for (int i = 0; i < children.size(); i++) {
            final Entity child = children.get(i);
            child.setDirty(false);
            if (child instanceof EntityGroup) {
                ((EntityGroup) child).clearDirtyFlags();
            }
        }
    }

    public List<Entity> getLeafEntities() {
        List<Entity> targets = new ArrayList<Entity>();
        for (int i = 0; i < children.size(); i++) {
            Entity e = children.get(i);
            // A drag-and-drop container is replaced by the entity it wraps before the
            // group-or-leaf test.
            if (e instanceof DragAndDropEntityContainer) {
                e = ((DragAndDropEntityContainer) e).getEntity();
            }
            if (e instanceof EntityGroup) {
                targets.addAll(((EntityGroup) e).getLeafEntities());
            } else {
                targets.add(e);
            }
        }
        return targets;
    }

    public DrawOrder getChildren() {
        return children;
    }

    /**
     * 设置所属世界，并传给所有子实体
     * 
     * @param world
     */
    public void setWorld(GameWorld world) {
        // Each descendant receives the world through attachChildren's recursion.
        setScene(world);
        attachChildren();
    }

    /**
     * 每帧更新（世界的根层调用）：更新子实体，再重新挂接和校验布局
     * 
     * @param delta
     */
    public void updateChildren(float delta) {
        // Same as update2; it includes the layout pass.
        update2(delta);
    }

    public void resetAlpha() {
        for (int i = 0; i < children.size(); i++) {
            Entity entity = children.get(i);
            if (entity instanceof EntityGroup) {
                ((EntityGroup) entity).resetAlpha();
            } else {
                // Only leaves are set to 0 alpha; nested groups keep their own alpha value.
                entity.setAlpha(0f);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> T findChild(String name) {
        for (int i = 0; i < children.size(); i++) {
            Entity entity = children.get(i);
            // The search is depth-first and returns the first match, checking a child before its
            // descendants; name must be non-null.
            if (name.equals(entity.getName()))
                return (T) entity;
            if (entity instanceof EntityGroup) {
                Entity child = ((EntityGroup) entity).findChild(name);
                if (child != null)
                    return (T) child;
            }
        }
        return null;
    }

    public synchronized void replaceChild(Entity oldEntity, Entity newEntity) {
        if (getChildren().contains(oldEntity)) {
            int index = getChildren().indexOf(oldEntity);
            // The new entity takes the old one's index; only then is it detached from any former
            // parent, and it inherits the old entity's scene.
            getChildren().set(index, newEntity);
            if (newEntity.getParent() != null) {
                newEntity.getParent().removeChild(newEntity);
            }
            oldEntity.setParent((EntityGroup) null);
            newEntity.setParent(this);
            newEntity.setScene(oldEntity.getScene());
        }
    }

    /**
     * These fields are reused by every isInView call to avoid allocation per drawn child.
     */
    private transient Vector3 cameraOffset = new Vector3();

    private Rectangle cameraViewArea = new Rectangle();

    public boolean isInView(Entity e, com.badlogic.gdx.graphics.Camera camera, com.badlogic.gdx.graphics.g2d.Batch batch) {
        // The view rectangle is centered on the camera position. Example: camera at (600, 400)
        // with a 1200 by 800 viewport gives (0, 0, 1200, 800).
        cameraViewArea.x = camera.position.x - camera.viewportWidth / 2;
        cameraViewArea.y = camera.position.y - camera.viewportHeight / 2;
        cameraViewArea.width = camera.viewportWidth;
        cameraViewArea.height = camera.viewportHeight;
        // The batch's translation is subtracted. Example: a translation of (100, 0) moves the
        // rectangle from the previous example to (-100, 0, 1200, 800).
        batch.getTransformMatrix().getTranslation(cameraOffset);
        cameraViewArea.x -= cameraOffset.x;
        cameraViewArea.y -= cameraOffset.y;

        // A child counts as visible when its position is inside the view or its unscaled screen
        // bounds overlap it.
        return cameraViewArea.contains(e.getPosition())
                || ShapeIntersector.overlaps(e.getScreenBounds(), cameraViewArea);
    }

    /**
     * Children are added before any scene exists, so they get a scene only when setWorld or a
     * later attachChildren runs.
     */
    public EntityGroup(Entity... children) {
        for (int i = 0; i < children.length; i++) {
            addChild(children[i]);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        for (int i = 0; i < children.size(); i++) {
            // Each child receives the same alpha, replacing its own value.
            children.get(i).setAlpha(alpha);
        }
    }

    @Override
    public void setPosition(Vector2 position) {
        this.dirty = true;
        super.setPosition(position);
    }

    @Override
    public void update(float delta) {
        // Nested groups get update, not update2, so their own elapsedTime does not advance and
        // they skip their own layout pass; the outermost group's update2 handles the whole tree's
        // dirtiness recursively.
        for (int i = 0; i < children.size(); i++) {
            Entity c = children.get(i);
            currentChild = c;
            if (c != null) {

                // NOTE: control children update by its parent
                if (c instanceof EntityGroup) {
                    c.update(delta);
                } else {
                    c.update2(delta);
                }
            }
        }
    }

}
