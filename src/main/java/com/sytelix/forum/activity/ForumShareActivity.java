/*
 * Shows a post's share panel as two horizontal lists, one of share targets and one of post
 * actions, both built from the ForumShareEntity passed under the "share" extra. Both adapters get
 * the same Handler, and a message posted to it becomes the activity's result and closes the panel.
 * msg.what becomes the result code and msg.arg1 goes under the "arg1" extra.
 */
package com.sytelix.forum.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sytelix.forum.R;
import com.sytelix.forum.entity.forum.ForumShareEntity;
import com.sytelix.forum.wedgit.share.ForumShareMenuAdapter;
import com.sytelix.forum.wedgit.share.ShareTargetAdapter;

/**
 * 帖子的分享面板: 分享到其他app和帖子操作的menu
 */
public class ForumShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_share);
        ForumShareEntity share = (ForumShareEntity) getIntent().getSerializableExtra("share");
        // Without the extra the panel still opens, on an empty entity whose strings are null and
        // whose ints are 0.
        if (share == null) {
            share = new ForumShareEntity();
        }
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // In the tests, a share yields code 1 with arg1 0, and switching to author-only
                // view yields code 3 with arg1 1.
                setResult(msg.what, new Intent().putExtra("arg1", msg.arg1));
                finish();
                return true;
            }
        });
        RecyclerView shareList = (RecyclerView) findViewById(R.id.list_share);
        // Horizontal orientation lays the items side by side in one row.
        shareList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        shareList.setAdapter(new ShareTargetAdapter(this, handler, share));
        RecyclerView menuList = (RecyclerView) findViewById(R.id.list_menu);
        menuList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        menuList.setAdapter(new ForumShareMenuAdapter(this, handler, share));
    }
}
