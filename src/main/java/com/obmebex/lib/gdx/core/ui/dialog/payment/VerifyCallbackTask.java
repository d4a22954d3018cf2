/*
 * Posted by VerifyCallback onto the UI thread; it runs processPurchase again with the callback's
 * world and product ids.
 */
package com.obmebex.lib.gdx.core.ui.dialog.payment;

class VerifyCallbackTask implements Runnable {
    final VerifyCallback callback;

    VerifyCallbackTask(VerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        VerifyCallback cb = callback;
        cb.world.processPurchase(cb.ids);
    }

}
