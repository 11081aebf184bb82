/*
 * Stand-in for Fresco's SimpleDraweeView: no Fresco version runs under Robolectric on SDK 35.
 * An ImageView that shows the resource of a res:///<id> URI; a URI with no id leaves the
 * placeholder that the layout gives it.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        // Only numeric res ids load, unlike Fresco.
        String id = uri.getLastPathSegment();
        if (id != null) {
            setImageResource(Integer.parseInt(id));
        }
    }
}
