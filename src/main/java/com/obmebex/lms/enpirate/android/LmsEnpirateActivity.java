/*
 * Android entry activity that hands the game to LmsEnpirateAndroidLauncher, passing 0 as the
 * screen orientation and no arguments. It sets no build-config fields.
 */
package com.obmebex.lms.enpirate.android;

import com.obmebex.lib.gdx.android.BaseGdxAndroidActivity;
import com.obmebex.lib.gdx.android.GdxAndroidLauncher;

public class LmsEnpirateActivity extends BaseGdxAndroidActivity {
    @Override
    public void setBuildConfigField() {
    }

    @Override
    public GdxAndroidLauncher createGdxAndroidLauncher() {
        return new LmsEnpirateAndroidLauncher(this, 0, null);
    }
}
