/*
 * A concrete BaseIapProductPlugin type that adds no members of its own.
 */
package com.obmebex.lib.gdx.android.plugin;

import app.plugin.base.BaseIapProductPlugin;

public class DefaultPluginBase extends BaseIapProductPlugin {
}
