package com.obmebex.gdx.fragment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityGroup;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;

import java.util.ArrayList;
import java.util.List;

/**
 * FragmentContainer will render a fragment game into it's own area
 * <p>
 * 1. render will be setup an individual viewport which based on current FragmentContainer's position
 * 2. input events can be forwarded to the fragment through targeted position
 */
public class FragmentContainer extends EntityGroup {


    /**
     * CLIP keeps the full graphics size for the fragment viewport; STRETCH sizes it to this
     * container.
     */
    public static final int CLIP = 0;
    public static final int STRETCH = 1;

    private int mScaleType = CLIP;
    private JadeGame mFragmentGame;
    private JadeWorld mFragmentWorld;

    private Rectangle mAreaBound = new Rectangle();
    private Rectangle mScissorBounds = new Rectangle();

    /**
     * Recomputes the fragment viewport from the container's screen position; does nothing until a
     * fragment game is set.
     */
    @Override
    public void onPrepare() {
        if (mFragmentWorld != null) {
            Vector2 screenPosition = ViewportManager.getInstance().convert(getPosition().cpy());
            if (mScaleType == STRETCH) {
                // get container's boundbox in screen space coordinates system
                // since libgdx's viewport is using bottom-left as origin
                // we just need swap the y coordinates, due to calling glViewport needs bottom-left's coordinates

                int screenWidth = (int) (getWidth() * ViewportManager.getInstance().getScreenWidth() / ViewportManager.getInstance().getDesignWidth());
                // The viewport is placed by its bottom-left corner, so the height is subtracted
                // from the converted top y.
                int screenHeight = (int) (getHeight() * ViewportManager.getInstance().getScreenHeight() / ViewportManager.getInstance().getDesignHeight());
                mFragmentWorld.getViewport().setScreenBounds(
                        (int) screenPosition.x,
                        (int) screenPosition.y - screenHeight,
                        screenWidth,
                        screenHeight);
            } else if (mScaleType == CLIP) {
                // CLIP gives the fragment the whole graphics size, anchored so its top edge meets
                // the container's top; the scissor in draw limits what is visible.
                mFragmentWorld.getViewport().setScreenBounds(
                        (int) screenPosition.x,
                        (int) (screenPosition.y - Gdx.graphics.getHeight()),
                        Gdx.graphics.getWidth(),
                        Gdx.graphics.getHeight());
            }
        }
    }

    /**
     * A layout size of -2 means size to content: the fragment world's size, or 0 when no fragment
     * is set.
     */
    @Override
    public void onValidate() {
        // 如果没有设置宽度，那么就需要动态计算一下我们的宽度
        if (getLayoutWidth() == -2) {
            if (mFragmentWorld != null) {
                setWidth(mFragmentWorld.getWorldWidth());
            } else {
                setWidth(0);
            }
        } else {
            super.setWidth(getLayoutWidth());
        }

        if (getLayoutHeight() == -2) {
            if (mFragmentWorld != null) {
                setHeight(mFragmentWorld.getWorldHeight());
            } else {
                setHeight(0);
            }
        } else {
            super.setHeight(getLayoutHeight());
        }
    }

    /**
     * Disposes the previous game before replacing it; fragmentGame must not be null, and dirty
     * forces a re-layout.
     */
    public void setFragmentGame(JadeGame fragmentGame) {
        if (mFragmentGame != null) {
            mFragmentGame.dispose();
        }
        mFragmentGame = fragmentGame;
        mFragmentWorld = fragmentGame.getWorld();

        dirty = true;
    }

    /**
     * Hit-testing is forwarded into the fragment world; this container's own children are not
     * searched, and an empty list is returned when no fragment is set.
     */
    @Override
    public List<Entity> findEntitiesAt(float x, float y) {
        if (mFragmentWorld != null) {
            // convert screen coordinates to x, y
            Vector2 screenCoordinates = ViewportManager.getInstance().convert(new Vector2(x, y));
            // due to input coordinates is in x, y, so convert to libGDX's screenCoordinates which origin in top left
            screenCoordinates.y = Gdx.graphics.getHeight() - 1 - screenCoordinates.y;
            // now convert to fragment game's worldCoordinates
            Vector2 worldCoordinates = mFragmentWorld.getViewport().unproject(screenCoordinates.cpy());
            // now feed it to fragment game's search system
            List<Entity> result = mFragmentWorld.getEntitiesAt(worldCoordinates.x, worldCoordinates.y);
            // Flipping y with height minus 1 maps the last pixel row to 0 rather than to the
            // height.
            return result;
        }

        return new ArrayList<>();
    }

    public void translateCamera(float x, float y) {
        if (mFragmentWorld != null) {
            // Moves the fragment's camera, not this container.
            mFragmentWorld.getViewport().getCamera().translate(x, y ,0);
        }
    }

    /**
     * The fragment world advances on the same delta as this container.
     */
    @Override
    public void update2(float delta) {
        super.update2(delta);
        if (mFragmentWorld != null) {
            mFragmentWorld.update(delta);
        }
    }

    /**
     * The batch must be ended before switching viewport and projection, then restarted; the outer
     * viewport and camera are always restored afterwards so later entities draw normally.
     */
    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        super.draw(batch);

        if (mFragmentWorld != null) {
            batch.end();

            mFragmentWorld.getViewport().apply();
            batch.setProjectionMatrix(mFragmentWorld.getViewport().getCamera().combined);

            // Clipping uses this container's area in the scene so fragment content outside it is
            // hidden.
            mAreaBound.set(this.mPosition.x, this.mPosition.y, getWidth(), getHeight());
            getScene().getViewport().calculateScissors(batch.getTransformMatrix(), mAreaBound, mScissorBounds);

            batch.begin();

            // The scissor is popped only when a push succeeded, keeping pushes and pops balanced.
            if (ScissorStack.pushScissors(mScissorBounds)) {
                // do render
                mFragmentWorld.draw(batch);
                // Flush before popping the scissor so the queued draws are still clipped.
                batch.flush();

                ScissorStack.popScissors();
            }

            batch.end();

            // restore the default viewport and projection
            ViewportManager.getInstance().apply();
            batch.setProjectionMatrix(ViewportManager.getInstance().getCamera().combined);

            batch.begin();
        }
    }

}
