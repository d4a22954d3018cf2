/*
 * Runs act on an entity only when a touch is released over that same entity and within radius of
 * where it was pressed, which tells taps apart from drags.
 */
package app.touch.action;

import app.touch.handler.TouchHandler;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;

/**
 * 当触摸点和松开点间距离小于特定值时进行响应
 */
public abstract class ProximityAction extends TouchHandler implements EntityAction{
    public static final float DEFAULT_RADIUS = 50;

    private float startX, startY;

    /**
     * Distance limit, in the coordinates the callbacks receive, with a default of 50. setRadius
     * returns this so calls can be chained.
     */
    private float radius = DEFAULT_RADIUS;

    public TouchHandler setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    /**
     * 保存按下的点
     */
    @Override
    public void onPress(Entity entity, int i, float v, float v1) {
        startX = v;
        startY = v1;
    }

    /**
     * 先判断松开时是否还在同一个物体 然后判断松开点是否在有效区域内
     */
    @Override
    public void onRelease(Entity entity, int i, float v, float v1) {
        // An entity that is no longer in a scene is ignored.
        if(entity.getScene() == null) return;
        if(entity.getScene().getEntitiesAt(v, v1).contains(entity)) {
            Vector2 startVet = new Vector2(startX, startY);
            // For example, a press at (0,0) and a release at (30,40) give 50, which is not below
            // the default 50, so act is skipped.
            float distance = startVet.sub(v, v1).len();
            if(distance < radius) act(entity);
        }
    }

    @Override
    public abstract void act(Entity entity);
}
