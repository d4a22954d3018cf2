/*
 * Wraps an EntityAction as a ProximityAction touch listener, so the action runs only for a short
 * tap that ends on the same entity.
 */
package app.touch.action;

import app.input.touch.TouchListener;
import com.obmebex.gdx.entity.Entity;

public class EntityActions {

    public static TouchListener of(final EntityAction action) {
        return new ProximityAction() {
            @Override
            public void act(Entity entity) {
                action.act(entity);
            }
        };
    }

}
