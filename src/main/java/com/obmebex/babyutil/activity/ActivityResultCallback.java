package com.obmebex.babyutil.activity;

import android.content.Intent;

/**
 * 一次 startActivityForResult 的结果回调
 */
public interface ActivityResultCallback {

    /**
     * @param resultCode 被启动界面返回的结果码
     * @param data       返回的数据, 可能为 null
     */
    void onResult(int resultCode, Intent data);
}
