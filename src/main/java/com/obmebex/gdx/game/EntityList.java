/*
 * Keeps a scene's entities in a DrawOrder list and binds each added entity to the owning GameWorld
 * through setScene. Once per frame it walks that list in order, updating every non-null entity and
 * drawing only the visible ones.
 */
package com.obmebex.gdx.game;

import com.obmebex.gdx.entity.Entity;

import java.util.Iterator;
import java.util.List;

public class EntityList {

    private DrawOrder drawOrder = new DrawOrder();
    /**
     * draw and update share this iterator and the current-entity field, and each call replaces
     * both at its start.
     */
    private Iterator<Entity> iterator;
    private Entity currentEntity;
    private GameWorld screen;

    public EntityList(GameWorld screen) {
        this.screen = screen;
    }

    public void clear() {
        drawOrder.clear();
    }

    public List<Entity> getEntities() {
        return drawOrder;
    }

    public void addEntity(Entity e) {
        drawOrder.add(e);
        e.setScene(screen);
    }

    public void addEntity(int i, Entity e) {
        drawOrder.add(i, e);
        e.setScene(screen);
    }

    public boolean removeEntity(Entity e) {
        return drawOrder.removeEntity(e);
    }

    public synchronized void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {

        iterator = getEntities().iterator();
        while (iterator.hasNext()) {
            currentEntity = iterator.next();
            // Null slots are skipped, and an entity is drawn only when its visibility equals
            // Entity.VISIBLE. List position sets the drawing order.
            if ((currentEntity == null) || (currentEntity.getVisibility() != Entity.VISIBLE)) {
                continue;
            }
            currentEntity.draw(batch);
        }
    }

    public void update(float delta) {

        iterator = drawOrder.iterator();

        while (iterator.hasNext()) {
            currentEntity = iterator.next();
            // Unlike draw, update reaches every non-null entity whatever its visibility.
            if (currentEntity == null) {
                continue;
            }
            currentEntity.update2(delta);
        }
    }
}
