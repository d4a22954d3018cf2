/*
 * Listener whose setListener ignores the listener it is given.
 */
package com.obmebex.lib.gdx.android.plugin;

import app.asset.listen.StatusListener;
import app.plugin.Listener;

public class NoOpListener implements Listener {
    @Override
    public void setListener(StatusListener listener) {

    }
}
