/*
 * Called for every onActivityResult with its request code, unlike the per-request
 * ActivityResultCallback.
 */
package com.obmebex.babyutil.activity;

import android.content.Intent;

/**
 * 监听 Activity 收到的每一个界面返回结果(onActivityResult)
 */
public interface OnActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
