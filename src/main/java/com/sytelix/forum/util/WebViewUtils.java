/*
 * Starts WebViewActivity with the url and title extras it reads; a null title leaves the default
 * window title.
 */
package com.sytelix.forum.util;

import android.content.Context;
import android.content.Intent;

import com.sytelix.forum.activity.WebViewActivity;

public class WebViewUtils {

    public static void openUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
