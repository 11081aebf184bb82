/*
 * Hooks for a ForumApi request, all of them no-ops except onError, which logs the failure;
 * subclasses override what they need and call super.onError to keep the log.
 */
package com.sytelix.forum.base;

import com.squareup.okhttp.Call;
import com.sytelix.forum.util.LogUtils;

/**
 * ForumApi的回调, 都在主线程: onBefore, 然后onSuccess或onError, 最后onAfter
 */
public abstract class BaseCallback {

    public void onBefore(Call call) {
    }

    public void onSuccess(Object response) {
    }

    public void onError(Call call, Exception e, int id) {
        LogUtils.d("BaseCallback", "request failed: " + e);
    }

    public void onAfter() {
    }
}
