/*
 * Listener for the products-only load that verifyAndPurchase starts when nobody is logged in. On
 * failure it hides the loading prompt and offers a retry through requestPurchase. On success it
 * sets verified and posts a LoadCallbackTask, so processPurchase runs again on the UI thread.
 */
package com.obmebex.lib.gdx.core.ui.dialog.payment;

import app.plugin.ServiceLocator;
import app.task.CompletionListener;

import com.badlogic.gdx.Gdx;

class LoadCallback implements CompletionListener {
    final UiDialogPaymentWorld world;
    final String[] ids;

    LoadCallback(UiDialogPaymentWorld world, String[] ids) {
        this.world = world;
        this.ids = ids;
    }

    @Override
    public void onError(Throwable throwable) {
        ServiceLocator.platform.dismissDialog();      // 取消加载提示信息
        world.requestPurchase(ids);                 // 申请购买信息
    }

    @Override
    public void onSuccess() {
        world.verified = true;
        ServiceLocator.platform.dismissDialog();      // 取消加载提示信息
        // 拿到购买信息以后，加载购买数据，在UI线程里进行
        Gdx.app.postRunnable(new LoadCallbackTask(this));
    }
}
