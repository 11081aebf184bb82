/*
 * Stand-in for the support library's LinearLayoutManager (see RecyclerView beside it): it hands its
 * orientation to the RecyclerView; reversed layouts are not supported.
 */
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored here, unlike the support library, which then lays items out
        // from the end.
        this.orientation = orientation;
    }
}
