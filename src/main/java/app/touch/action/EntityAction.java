package app.touch.action;

import com.obmebex.gdx.entity.Entity;

/**
 * One action applied to the touched entity, used by ProximityAction.
 */
public interface EntityAction {

    /**
     * 对 Entity 进行行为
     *
     * @param entity 触摸的 Entity
     */
    void act(Entity entity);
}
