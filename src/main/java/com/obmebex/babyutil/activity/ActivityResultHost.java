package com.obmebex.babyutil.activity;

import android.content.Intent;

/**
 * 能启动界面并把该次的返回结果交给回调的 Activity
 */
public interface ActivityResultHost {

    /**
     * 启动界面, 请求码为 requestCode 的返回结果交给 callback
     */
    void startActivityForResult(Intent intent, int requestCode, ActivityResultCallback callback);
}
