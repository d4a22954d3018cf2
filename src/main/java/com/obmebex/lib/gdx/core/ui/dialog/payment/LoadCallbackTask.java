/*
 * Posted by LoadCallback onto the UI thread; it runs processPurchase again with the same product
 * ids.
 */
package com.obmebex.lib.gdx.core.ui.dialog.payment;

class LoadCallbackTask implements Runnable {
    final LoadCallback callback;

    LoadCallbackTask(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LoadCallback cb = callback;
        cb.world.processPurchase(cb.ids);
    }
}
