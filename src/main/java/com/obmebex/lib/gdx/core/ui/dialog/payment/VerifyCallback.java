/*
 * Listener for the combined storage-and-user load used when a user is logged in. On failure it
 * hides the loading prompt and offers a retry. On success it sets verified, then posts a
 * VerifyCallbackTask so processPurchase runs again on the UI thread.
 */
package com.obmebex.lib.gdx.core.ui.dialog.payment;

import app.plugin.ServiceLocator;
import app.task.CompletionListener;

import com.badlogic.gdx.Gdx;

// 加载和验证信息的回调
class VerifyCallback implements CompletionListener {
    final UiDialogPaymentWorld world;
    final String[] ids;

    VerifyCallback(UiDialogPaymentWorld world, String[] ids) {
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
        Gdx.app.postRunnable(new VerifyCallbackTask(this));
    }
}
