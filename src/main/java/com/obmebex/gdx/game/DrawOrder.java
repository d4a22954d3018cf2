/*
 * Keeps entities sorted by ascending z-order and, after every change through its add, set and
 * remove overrides, regroups them into a layer list also sorted by z-order. Equal z-orders keep
 * insertion order, since a new entity goes after the existing run. A Renderable entity joins one
 * layer per index it reports.
 */
package com.obmebex.gdx.game;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.Renderable;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

public class DrawOrder extends CopyOnWriteArrayList<Entity> {

    private CopyOnWriteArrayList<DrawLayer> layers = new CopyOnWriteArrayList<>();

    /**
     * Finds the insertion point after any entities of the same z-order, with fast paths for empty,
     * front and end; the middle case relies on Entity's natural ordering agreeing with getZOrder.
     * Example with z-orders [1,2,2,5]: inserting 2 lands on a 2 and steps to index 3; inserting 3
     * gets -4 from the search, giving 3.
     */
    private int indexFor(Entity e) {
        int n = this.size();

        if(n == 0) {
            return 0;
        } else if(e.getZOrder() < this.get(0).getZOrder()) {
            return 0;
        } else if(e.getZOrder() >= this.get(n - 1).getZOrder()) {
            return n;
        } else {
            int i = Collections.binarySearch(this, e);
            if (i >= 0) {
                // 有同z-Order的
                while (get(i).getZOrder() == e.getZOrder()) {
                    i += 1;
                    if (i == size()) {
                        break;
                    }
                }
                return i;
            } else {
                return (i + 1) * -1;
            }
        }
    }
    @Override
    @Deprecated
    public void add(int index, Entity element) {
        add(element);
    }
    @Override
    public boolean add(Entity e) {
        super.add(indexFor(e), e);

        rebuildLayers();
        return true;
    }
    @Override
    @Deprecated
    public boolean addAll(int index, Collection<? extends Entity> c) {
        return addAll(c);
    }

    @Override
    public boolean addAll(Collection<? extends Entity> c) {
        for(Entity e : c) {
            super.add(indexFor(e), e);
        }
        rebuildLayers();
        return true;
    }

    @Override
    public Entity set(int index, Entity e) {
        Entity prev = get(index);
        // A changed z-order must move the entity, so it is removed and re-inserted at its sorted
        // place instead of replaced.
        if(prev.getZOrder() == e.getZOrder()) {
            // same z order
            super.set(index, e);
        } else {
            remove(index);
            add(e);
        }

        rebuildLayers();
        return e;
    }

    @Override
    public Entity remove(int index) {
        Entity e = super.remove(index);
        rebuildLayers();
        return e;
    }

    public CopyOnWriteArrayList<DrawLayer> getLayers() {
        return layers;
    }


    @Override
    public boolean remove(Object o) {
        if(o instanceof Entity) {
            return removeEntity((Entity)o);
        } else {
            return false;
        }
    }

    public boolean removeEntity(Entity e) {
        boolean result = super.remove(e);
        rebuildLayers();
        return result;
    }

    /**
     * Rebuilds from scratch on each call; walking the sorted list keeps each layer's entities in
     * draw order.
     */
    public void rebuildLayers() {
        layers.clear();
        for(int i = 0; i < this.size(); i++) {
            Entity e = get(i);

            if(e instanceof Renderable) {
                int[] renders = ((Renderable)e).getIndices();
                for(int index : renders) {
                    addToLayer(e, index);
                }
            } else {
                addToLayer(e, e.getZOrder());
            }
        }
    }

    /**
     * Scans for the first layer whose z-order is not below the target, reuses it on a match,
     * otherwise inserts a new layer there, or appends when none qualifies, so layers stay
     * ascending.
     */
    private void addToLayer(Entity e, int zOrder) {
        DrawLayer layer = null;
        for(int i = 0; i < layers.size(); i++) {
            DrawLayer layerI = layers.get(i);
            int z = layerI.getZOrder();
            if(z < zOrder) {
                continue;
            } else if(z == zOrder) {
                layer = layers.get(i);
            } else {
                layer = new DrawLayer(zOrder);
                layers.add(i, layer);
            }
            break;
        }
        if(layer == null) {
            layer = new DrawLayer(zOrder);
            layers.add(layer);
        }

        layer.add(e);

    }
}
