/*
 * A progress bar whose indicator moves between x 14 and 264, sits 4 units below its default height
 * and starts fully transparent.
 */
package com.obmebex.lms.enpirate.sea.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.widget.ProgressBar;

public class BallProgressBar extends ProgressBar {

    private static final float INDICATOR_MIN_X = 14f;
    private static final float INDICATOR_MAX_X = 264f;
    private static final float INDICATOR_OFFSET_Y = -4f;

    public BallProgressBar(float x, float y, TextureRegion background, TextureRegion progress, TextureRegion indicator) {
        super(x, y, background, progress, indicator);
        setIndicatorMinX(INDICATOR_MIN_X);
        setIndicatorMaxX(INDICATOR_MAX_X);
        setIndicatorOffsetY(INDICATOR_OFFSET_Y);
        // With zero alpha the indicator is placed but not visible.
        getIndicator().setAlpha(0f);
    }
}
