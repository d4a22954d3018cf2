package com.obmebex.babyutil.app;

/**
 * 能显示加载框和提示的界面(Activity). Fragment 通过它让宿主 Activity 显示加载状态与提示文字.
 */
public interface LoadingHost {

    /**
     * 显示加载框, 再次调用只更换文字
     */
    void showLoading(String message);

    /**
     * 隐藏加载框
     */
    void hideLoading();

    /**
     * 短暂显示一条提示
     */
    void showTip(String message);

    /**
     * 显示一条警告, 停留的时间比提示长
     */
    void showWarning(String message);
}
