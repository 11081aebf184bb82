/*
 * Confirm dialog with a content text and OK and Cancel buttons from R.layout.dialog_custom. The
 * dialog sets no listeners, so callers attach their own through the button getters.
 */
package com.sytelix.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.sytelix.forum.R;
import com.sytelix.forum.util.StringUtils;

/**
 * 带确定和取消按钮的提示框
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_custom);
    }

    public void showInfo(String title, String content, String okText) {
        setTitle(title);
        ((TextView) findViewById(R.id.text_content)).setText(content);
        // Null or empty okText keeps the layout's own button label.
        if (!StringUtils.isEmpty(okText)) {
            getOkButton().setText(okText);
        }
        show();
    }

    public Button getOkButton() {
        return (Button) findViewById(R.id.btn_ok);
    }

    public Button getCancelButton() {
        return (Button) findViewById(R.id.btn_cancel);
    }
}
