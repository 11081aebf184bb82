/*
 * Stand-in for the support library's RecyclerView, which is served only from Google's own repository
 * and can't be had here. A LinearLayout that makes and binds one holder per item of its adapter and
 * binds them again on the adapter's notify calls; it neither recycles nor scrolls.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {

    private Adapter adapter;

    private final List<ViewHolder> holders = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        setOrientation(layout.orientation);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        bindAll();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    void bindAll() {
        removeAllViews();
        holders.clear();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Always viewType 0 and a fresh holder per item; the support library asks
            // getItemViewType and reuses holders.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, i);
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    void bind(int position) {
        if (position >= 0 && position < holders.size()) {
            adapter.onBindViewHolder(holders.get(position), position);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(android.view.ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyItemChanged(int position) {
            if (recyclerView != null) {
                recyclerView.bind(position);
            }
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.bindAll();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {

        int orientation;
    }
}
