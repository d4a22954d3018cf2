/*
 * Lets a D-pad or keyboard move a Spine hint marker between a list of entities and press the
 * marked one by simulating touches. An arrow key-up picks the nearest entity on that side and
 * moves the marker there. A confirm key-down plays a click animation and, after a 0.3 s world
 * delay, sends a simulated touch-down at the selection. A confirm key-up sends the touch-up at
 * once, or when the click animation ends if it is still playing. Back key-up posts a go-back to
 * the game, and keyHeld pairs each key-down with one key-up.
 */
package app.input.key;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.AnimationAdapter;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeGame;

import app.graphics.util.ScreenCoordUtil;
import app.input.touch.GameTouch;
import app.plugin.ServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HintSelectionHandler extends DirectionalKeyHandler {
    /**
     * An entity's center must lie more than this far beyond the selection's center, on the pressed
     * axis, to count as on that side. For example, with the selection at x=100, an entity at x=104
     * is not to the right, but one at x=106 is.
     */
    private static final int SWIPE_THRESHOLD = 5;

    /**
     * Internal direction codes, produced by directionForKey and tested in isInDirection.
     * directionForKey yields -1 for any other key, and isInDirection treats that as no side.
     */
    private final int
            DIR_LEFT = 0,
            DIR_RIGHT = 1,
            DIR_UP = 2,
            DIR_DOWN = 3;

    private JadeGame game;
    private List<Entity> entities;
    /**
     * keyHeld is set on an arrow or confirm key-down and cleared on the matching key-up, so a
     * key-up with no prior down does nothing. Arrows and confirm share this one flag. The other
     * two flags hold results of deferred touch sends.
     */
    private boolean keyHeld, selectedOnKeyUp, movedOnKeyUp;
    /**
     * The currently marked entity. It stays null until moveHintTo sets it, and while it is null
     * the next arrow key-up selects the list's first entity.
     */
    private Entity selected;
    private SpineAnimationEntity hintAnim;

    public HintSelectionHandler(JadeGame game, Entity... entities) {
        // Wraps the varargs array in a fixed-size list view.
        this(game, Arrays.asList(entities));
    }

    /**
     * The list is kept, not copied, so entities the caller adds later can be selected too. It is
     * only read here, so a list of an Entity subtype is safe.
     */
    @SuppressWarnings("unchecked")
    public HintSelectionHandler(JadeGame game, List<? extends Entity> entities) {
        this.game = game;
        this.entities = (List<Entity>) entities;
        // Runs last because it needs both game and entities: it adds the marker to the world and
        // places it on the first entity.
        initHint();
    }

    /**
     * Picks the closest entity strictly on the given side of the current selection; null if there
     * is none. With no selection yet, picks the first entity, or null if the list is empty.
     */
    private Entity findNeighbour(int direction) {
        if (selected == null) return entities.isEmpty() ? null : entities.get(0);
        // Keeps only entities strictly on that side, then takes the closest by center distance.
        // The selection itself never passes the filter, since its own offset is zero.
        List<Entity> filteredEntities = filterInDirection(entities, selected, direction);
        return nearestTo(filteredEntities, selected);
    }

    @Override
    public boolean onArrowDown(int key) {
        // Only records that a key is down. Movement happens on key-up, and returning false leaves
        // the down event unhandled.
        if (!keyHeld) {
            keyHeld = true;
        }
        return false;
    }

    @Override
    public boolean onArrowUp(int key) {
        // Acts only if a down was seen and the key is no longer reported pressed, so a stray
        // key-up is ignored.
        if (keyHeld && !Gdx.input.isKeyPressed(key)) {
            keyHeld = false;
            // With no selection yet, findNeighbour returns the first entity whatever the
            // direction. Otherwise a null neighbour leaves both the selection and the marker where
            // they are.
            Entity neighbour = findNeighbour(directionForKey(key));
            if (neighbour != null) {
                // Only the new entity decides the marker position.
                moveHintToTarget(selected, neighbour);
                selected = neighbour;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onConfirmDown(int key) {
        // The confirm press acts once per hold, because keyHeld blocks further downs until confirm
        // key-up.
        if (!keyHeld) {
            keyHeld = true;

            if (selected != null) {
                // Click plays once, and the listener added below returns the marker to looping
                // idle when it ends.
                hintAnim.setAnimation("click", false);
                hintAnim.addListener(new AnimationAdapter() {
                    @Override
                    public void onEnd(AnimationEntity animation) {
                        hintAnim.setAnimation("idle", true);
                        hintAnim.play();
                    }
                });
                // Touch-down is deferred 0.3 seconds on the world clock. selected is read when the
                // task runs, so a selection changed within that time receives the touch instead.
                game.getWorld().schedule(new Runnable() {
                    @Override
                    public void run() {
                        selectedOnKeyUp = sendInput(GameTouch.ACTION_DOWN, selected);
                    }
                }, 0.3f);
                hintAnim.play();

                // Returns the flag left by an earlier deferred send, since this press's send has
                // not run yet; before any send it is false.
                return selectedOnKeyUp;
            }
        }
        return false;
    }

    @Override
    public boolean onConfirmUp(int keyCode) {
        if (keyHeld && !Gdx.input.isKeyPressed(keyCode)) {
            keyHeld = false;

            if (selected != null) {
                // 提示动画没有在播放click时直接发送松开
                if (hintAnim == null || !hintAnim.isPlaying() || !(((com.esotericsoftware.spine.AnimationState.TrackEntry)hintAnim.getAnimationState().getTracks().first())).getAnimation().getName().equals("click")) {
                    return sendInput(GameTouch.ACTION_UP, selected);
                // 延迟answer直到click动画播放完毕
                } else {
                    // A listener is added each time; it sends the touch-up only on the first
                    // animation end after it is added.
                    hintAnim.addListener(new AnimationListener() {
                        private boolean sent;

                        @Override
                        public void onEnd(AnimationEntity animation) {
                            if (sent) return;
                            sent = true;
                            movedOnKeyUp = sendInput(GameTouch.ACTION_UP, selected);
                        }
                    });
                    // Like confirm key-down, this returns the result of an earlier deferred send,
                    // not of this one.
                    return movedOnKeyUp;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onBackUp() {
        // goBack is posted to run on the render thread before the next frame instead of inside key
        // dispatch. The back key is always reported handled.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                ServiceLocator.gdxGame.goBack();
            }
        });
        return true;
    }

    public SpineAnimationEntity getHintAnimation() { return this.hintAnim; }

    /**
     * 提示动画在目标物件上的位置
     * @param entity 目标物件
     * @return 位置
     */
    private Vector2 hintPosition(Entity entity) {
        // A SpineAnimationEntity uses its position as-is, while other entities use their center.
        // The copy keeps the += below from moving the entity's own vector.
        Vector2 position = entity instanceof SpineAnimationEntity ? entity.getPosition() : entity.getCenter();
        position = position.cpy();
        // Shifts the marker right by 42.5% of the entity width; for example, width 200 puts it at
        // start x + 85.
        position.x += entity.getWidth() / 2f * 0.85f;
        return position;
    }

    private Vector2 centerOf(Entity entity) {
        // The same point hintPosition starts from, minus the offset, and it is where sendInput
        // touches. isInDirection and nearestTo use getCenter for every entity instead.
        return entity instanceof SpineAnimationEntity ? entity.getPosition() : entity.getCenter();
    }

    public void moveHintTo(Entity entity) {
        // Sets the selection without key input and moves the marker there at once. entity must not
        // be null, because hintPosition reads from it.
        this.selected = entity;
        hintAnim.setPosition(hintPosition(entity));
    }

    // 在物件位置模拟按下(1)或松开(3)
    private boolean sendInput(int action, Entity entity) {
        // A null entity sends nothing and reports false, as does any action other than down or up.
        if(entity == null) return false;
        Vector2 position = centerOf(entity);
        if(action == GameTouch.ACTION_DOWN) {
            // Converts the world point into viewport coordinates of the entity's scene, truncates
            // them to int, and passes them to GameTouch with both trailing arguments zero.
            Vector2 viewportPosition = ScreenCoordUtil.toViewportPoint(entity.getScene(), new Vector2(position.x, position.y));
            GameTouch.getInstance().touchDown((int)viewportPosition.x, (int)viewportPosition.y, 0, 0);
            return true;
        } else if (action == GameTouch.ACTION_UP) {
            Vector2 viewportPosition = ScreenCoordUtil.toViewportPoint(entity.getScene(), new Vector2(position.x, position.y));
            GameTouch.getInstance().touchUp((int)viewportPosition.x, (int)viewportPosition.y, 0, 0);
            return true;
        }

        return false;
    }

    public void hideHint() {
        // Only visibility changes, so selection and key handling carry on while the marker is
        // hidden.
        this.hintAnim.setVisibility(Entity.INVISIBLE);
    }

    public void showHint() {
        this.hintAnim.setVisibility(Entity.VISIBLE);
    }

    private void initHint() {
        // Needs game to be set. The marker is added to the world's main layer and starts looping
        // idle at 60% scale.
        hintAnim = new SpineAnimationEntity(this.game.getScene()
                .loadSpineAnimation(game.getScene().coreUiBaseDir + "/tv/hint.skel"));
        hintAnim.setScale(0.6f);
        hintAnim.setAnimation("idle", true);
        hintAnim.play();
        game.getWorld().getMainLayer().addChild(hintAnim);
        // With an empty list nothing is selected, and the marker stays at its default position
        // until moveHintTo or the first arrow press.
        if (entities.size() > 0)
            moveHintTo(entities.get(0));
    }

    private void moveHintToTarget(Entity start, Entity end) {
        // start is not used; the marker jumps straight to the end entity's hint position.
        hintAnim.setPosition(hintPosition(end));
    }


    private Entity nearestTo(List<Entity> entities, Entity entity) {
        // A linear scan by center distance. On a tie the earlier entity wins, since only a
        // strictly smaller distance replaces it; for example, distances 40, 30, 30 pick the
        // second.
        if (entities.size() == 0) return null;
        float distance = Float.MAX_VALUE;
        Entity closest = entities.get(0);
        for (Entity e : entities) {
            float newDistance = entity.getCenter().dst(e.getCenter());
            if (newDistance < distance) {
                distance = newDistance;
                closest = e;
            }
        }
        return closest;
    }

    private List<Entity> filterInDirection(List<Entity> entities, Entity entity, int direction) {
        List<Entity> entitiesInDirection = new ArrayList<>();
        // Keeps list order, which nearestTo's tie-breaking depends on.
        for (Entity e : entities) if (isInDirection(entity, e, direction)) entitiesInDirection.add(e);
        return entitiesInDirection;
    }

    private boolean isInDirection(Entity rel, Entity other, int direction) {
        Vector2 relPos = rel.getCenter();
        Vector2 otherPos = other.getCenter();

        switch (direction) {
            case DIR_LEFT:
                return relPos.x > otherPos.x && Math.abs(relPos.x - otherPos.x) > SWIPE_THRESHOLD;
            case DIR_RIGHT:
                return relPos.x < otherPos.x && Math.abs(relPos.x - otherPos.x) > SWIPE_THRESHOLD;
            // DIR_UP accepts entities with a smaller y than the selection, and DIR_DOWN those with
            // a larger y.
            case DIR_UP:
                return relPos.y > otherPos.y && Math.abs(relPos.y - otherPos.y) > SWIPE_THRESHOLD;
            case DIR_DOWN:
                return relPos.y < otherPos.y && Math.abs(relPos.y - otherPos.y) > SWIPE_THRESHOLD;
            // An unknown direction, such as -1, matches nothing, so findNeighbour then returns
            // null.
            default:

        }
        return false;
    }

    private int directionForKey(int keyCode) {
        switch (keyCode) {
            case Input.Keys.DPAD_LEFT:
                return DIR_LEFT;
            case Input.Keys.DPAD_RIGHT:
                return DIR_RIGHT;
            case Input.Keys.DPAD_UP:
                return DIR_UP;
            case Input.Keys.DPAD_DOWN:
                return DIR_DOWN;
            default:
                // onArrowUp only ever receives the four D-pad arrows, so it does not reach this
                // case.
                return -1;
        }
    }
}
