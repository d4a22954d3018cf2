/*
 * Keeps one progress dialog, created on first use and not cancellable, and shows toasts for the
 * loading-host calls. Each public method posts its work through runOnUiThread, so the work runs on
 * the UI thread in posting order. showLoading reuses the same dialog, and onDestroy dismisses it
 * and drops it.
 */
package com.obmebex.babyutil.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.obmebex.babyutil.app.LoadingHost;

/**
 * 基础 Activity: 可承载 androidx Fragment, 并提供加载框与提示.
 * 加载框和提示的方法可在任意线程调用(接口回调常在网络线程上到达), 它们转到界面线程执行.
 */
public class BaseActivity extends FragmentActivity implements LoadingHost {

    /**
     * Created on the first showLoading and cleared in onDestroy; it is touched only from runnables
     * on the UI thread.
     */
    private ProgressDialog loadingDialog;

    @Override
    public void showLoading(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 正在关闭的界面不再弹出加载框
                if (isFinishing()) {
                    return;
                }
                // Back and outside touches cannot cancel it, so only hideLoading or onDestroy
                // closes it.
                if (loadingDialog == null) {
                    loadingDialog = new ProgressDialog(BaseActivity.this);
                    loadingDialog.setCancelable(false);
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                loadingDialog.setMessage(message);
                // A second showLoading while the dialog is showing only changes its text instead
                // of stacking another dialog.
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void showTip(String message) {
        // Tips use the short duration and warnings the long one; both go through the same
        // UI-thread path.
        showToast(message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showWarning(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    /**
     * 短暂显示一条提示, 同 showTip
     */
    public void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    private void showToast(final String message, final int duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A toast posted before the activity began finishing but run afterwards is
                // dropped.
                if (!isFinishing()) {
                    Toast.makeText(BaseActivity.this, message, duration).show();
                }
            }
        });
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // 加载框随界面一起关闭, 以免窗口泄漏
        dismissLoadingDialog();
        // Dropping the reference also means any showLoading arriving later would create a new
        // dialog, but isFinishing stops it first.
        loadingDialog = null;
        super.onDestroy();
    }
}
