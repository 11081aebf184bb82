/*
 * Shares a post as plain text to one chosen app by sending ACTION_SEND restricted to that app's
 * package. The subject is the title, and the text is the content and the link on two lines.
 */
package com.sytelix.forum.util;

import android.content.Context;
import android.content.Intent;

import com.sytelix.forum.R;

/**
 * 把帖子分享到其他app
 */
public class ShareUtils {

    private Context context;

    private String title;

    private String text;

    public ShareUtils(Context context, String tid, String title, String link, String content,
                      String imageUrl, String from) {
        this.context = context;
        this.title = title;
        this.text = content + "\n" + link;
    }

    public void shareToQQ() {
        share("com.tencent.mobileqq", null);
    }

    public void shareToQZone() {
        share("com.qzone", null);
    }

    public void shareToWechat() {
        share(context.getString(R.string.wechat_package_name), null);
    }

    public void shareToWechatMoments() {
        // Same package as the previous method, but with a fixed activity class, so the post goes
        // to that screen instead of the package's default share target.
        share(context.getString(R.string.wechat_package_name), "com.tencent.mm.ui.tools.ShareToTimeLineUI");
    }

    public void shareToWeibo() {
        share("com.sina.weibo", null);
    }

    private void share(String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Limits resolution to that package, so no chooser offering other apps appears.
        intent.setPackage(packageName);
        if (className != null) {
            intent.setClassName(packageName, className);
        }
        // When no matching activity is installed, nothing starts and no error is raised.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
