/*
 * Sends a report on a user or post when the send button is pressed. The ids come from the
 * launching intent's extras and the reason from the text field, and ForumApi posts them to the
 * report URL. The server's reply text is always toasted, and the screen closes only when ret is 0,
 * so a refused report keeps the typed reason for another try.
 */
package com.sytelix.forum.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.squareup.okhttp.Call;
import com.sytelix.forum.R;
import com.sytelix.forum.api.ForumApi;
import com.sytelix.forum.base.BaseCallback;
import com.sytelix.forum.entity.SimpleReplyEntity;

/**
 * 举报: 填写理由后发送到服务器
 */
public class ReportActivity extends Activity {

    /**
     * Its callbacks run on the main thread, so the toasts and finish below need no thread switch.
     */
    private ForumApi<SimpleReplyEntity> requester = new ForumApi<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Read when a press happens; any missing extra is sent as 0.
        final Intent intent = getIntent();
        final EditText reason = (EditText) findViewById(R.id.edit_reason);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press sends one request with the reason as typed at that moment; an empty
                // reason is still sent and left to the server to refuse.
                requester.requestReport(intent.getIntExtra("user_id", 0), intent.getIntExtra("belong_type", 0),
                        intent.getIntExtra("type", 0), intent.getIntExtra("belong_id", 0),
                        reason.getText().toString(), new BaseCallback() {
                            @Override
                            public void onSuccess(Object response) {
                                SimpleReplyEntity entity = (SimpleReplyEntity) response;
                                Toast.makeText(ReportActivity.this, entity.getText(), Toast.LENGTH_SHORT).show();
                                // A non-zero ret, such as the refusal of an empty reason, leaves
                                // the screen open.
                                if (entity.getRet() == 0) {
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Keeps the base class's logging before showing the exception's
                                // text.
                                super.onError(call, e, id);
                                Toast.makeText(ReportActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }
}
