/*
 * Sends the forum's form POST requests and turns each JSON reply into a SimpleReplyEntity. Every
 * request form starts with the signed-in uid from form(). Requests go out asynchronously through
 * one shared OkHttp client, and their outcome is posted to the main thread. The callback sees
 * onBefore on the calling thread, then onSuccess or onError, then onAfter.
 */
package com.sytelix.forum.api;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.sytelix.forum.base.BaseCallback;
import com.sytelix.forum.base.UrlConstants;
import com.sytelix.forum.entity.SimpleReplyEntity;
import com.sytelix.forum.util.UserDataUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * 论坛的请求
 */
public class ForumApi<T> {

    /**
     * Static, so requests from every ForumApi instance share one client and its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Hands results from OkHttp's worker threads back to the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void requestCollectThread(int tid, int collect, BaseCallback callback) {
        // Numbers go in as decimal text: tid 12 and collect 1 give tid=12 and collect=1 after the
        // uid field.
        post(UrlConstants.COLLECT_THREAD_URL, form().add("tid", "" + tid).add("collect", "" + collect), callback);
    }

    public void requestDeleteThread(String tid, String fid, BaseCallback callback) {
        post(UrlConstants.DELETE_THREAD_URL, form().add("tid", tid).add("fid", fid), callback);
    }

    public void requestReport(int userId, int belongType, int type, int belongId, String reason,
                              BaseCallback callback) {
        post(UrlConstants.REPORT_URL, form().add("user_id", "" + userId).add("belong_type", "" + belongType)
                .add("type", "" + type).add("belong_id", "" + belongId).add("reason", reason), callback);
    }

    private FormEncodingBuilder form() {
        // The uid is read each time a form is built, so a login between two requests changes the
        // second one; a signed-out user sends uid=0.
        return new FormEncodingBuilder().add("uid", "" + UserDataUtils.getInstance().getUid());
    }

    private void post(String url, FormEncodingBuilder form, final BaseCallback callback) {
        RequestBody body = form.build();
        final Call call = client.newCall(new Request.Builder().url(url).post(body).build());
        // Runs synchronously on the caller's thread, before the request is queued.
        callback.onBefore(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                deliver(null, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A reply that is not a JSON object with an integer ret reaches onError as a
                // JSONException; a missing text becomes an empty string.
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    deliver(new SimpleReplyEntity(json.getInt("ret"), json.optString("text")), null);
                } catch (JSONException e) {
                    deliver(null, e);
                }
            }

            private void deliver(final SimpleReplyEntity entity, final Exception e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // deliver always gets either an entity or an exception, so exactly one of
                        // onSuccess and onError runs, always with id 0, and onAfter follows either
                        // way.
                        if (entity != null) {
                            callback.onSuccess(entity);
                        } else {
                            callback.onError(call, e, 0);
                        }
                        callback.onAfter();
                    }
                });
            }
        });
    }
}
