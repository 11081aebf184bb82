package com.sytelix.forum.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.sytelix.forum.R;
import com.sytelix.forum.util.UserDataUtils;

/**
 * Stand-in for the forum's sign-in, which can't be had here: the user id and the admin flag are
 * typed in and kept by UserDataUtils, with no server.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int uid;
                // A blank, non-numeric or out-of-int-range id shows a hint and keeps the screen
                // open without signing in.
                try {
                    uid = Integer.parseInt(((EditText) findViewById(R.id.edit_uid)).getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(LoginActivity.this, R.string.login_uid, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stored only locally; isLogin is true from here on.
                UserDataUtils.getInstance().login(uid, ((CheckBox) findViewById(R.id.check_admin)).isChecked());
                finish();
            }
        });
    }
}
