// Stand-in for AndroidX RecyclerView (AAR, not linkable here): one holder per item, no recycling, laid out in scrolling rows.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {
    public static final int NO_POSITION = -1;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private Adapter mAdapter;
    private LayoutManager mLayout;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null) return;
        String name = null;
        int span = 1, orientation = LinearLayout.VERTICAL;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            switch (attrs.getAttributeName(i)) {
                case "layoutManager": name = attrs.getAttributeValue(i); break;
                case "spanCount": span = attrs.getAttributeIntValue(i, 1); break;
                case "orientation": orientation = attrs.getAttributeIntValue(i, orientation); break;
            }
        }
        // Any name not ending in GridLayoutManager becomes a LinearLayoutManager here; the library
        // instantiates the named class by reflection.
        if (name != null) mLayout = name.endsWith("GridLayoutManager")
                ? new GridLayoutManager(context, span, orientation, false) : new LinearLayoutManager(context, orientation, false);
    }

    public Adapter getAdapter() { return mAdapter; }
    public void setAdapter(Adapter adapter) {
        clear();
        if (mAdapter != null) mAdapter.mRecyclerView = null;
        mAdapter = adapter;
        if (adapter != null) adapter.mRecyclerView = this;
        populate();
    }
    public LayoutManager getLayoutManager() { return mLayout; }
    public void setLayoutManager(LayoutManager layout) { clear(); mLayout = layout; populate(); }
    public void setHasFixedSize(boolean hasFixedSize) {}

    @SuppressWarnings("unchecked")
    private void clear() {
        for (ViewHolder h : mHolders) {
            h.mPosition = NO_POSITION;
            mAdapter.onViewDetachedFromWindow(h);
            mAdapter.onViewRecycled(h);
        }
        mHolders.clear();
        removeAllViews();
    }

    @SuppressWarnings("unchecked")
    private void populate() {
        if (mAdapter == null) return;
        // With no layout manager set, items still appear as a vertical list here; the library lays
        // out nothing until one is set.
        LinearLayoutManager lm = mLayout instanceof LinearLayoutManager ? (LinearLayoutManager) mLayout : new LinearLayoutManager(getContext());
        boolean vertical = lm.getOrientation() == LinearLayout.VERTICAL;
        int span = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        LinearLayout content = new LinearLayout(getContext()), line = content;
        content.setOrientation(lm.getOrientation());
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            ViewHolder h = mAdapter.onCreateViewHolder(this, mAdapter.getItemViewType(i));
            h.mPosition = i;
            mHolders.add(h);
            mAdapter.onBindViewHolder(h, i);
            ViewGroup.LayoutParams src = h.itemView.getLayoutParams();
            LinearLayout.LayoutParams lp = src instanceof MarginLayoutParams ? new LinearLayout.LayoutParams((MarginLayoutParams) src)
                    : new LinearLayout.LayoutParams(src != null ? src : new ViewGroup.LayoutParams(-2, -2));
            if (span > 1) {
                if (i % span == 0) {
                    line = new LinearLayout(getContext());
                    line.setOrientation(vertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                    line.setWeightSum(span);
                    content.addView(line, vertical ? new LinearLayout.LayoutParams(-1, -2) : new LinearLayout.LayoutParams(-2, -1));
                }
                if (vertical) lp.width = 0; else lp.height = 0;
                lp.weight = 1;
            }
            line.addView(h.itemView, lp);
        }
        FrameLayout scroller = vertical ? new ScrollView(getContext()) : new HorizontalScrollView(getContext());
        scroller.addView(content, vertical ? new LayoutParams(-1, -2) : new LayoutParams(-2, -1));
        addView(scroller, new LayoutParams(-1, -1));
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);
        public abstract void onBindViewHolder(VH holder, int position);
        public abstract int getItemCount();
        public int getItemViewType(int position) { return 0; }
        public void onViewDetachedFromWindow(VH holder) {}
        public void onViewRecycled(VH holder) {}
        /**
         * Every holder is created anew and rebound here; the library reuses existing holders of
         * the same view type.
         */
        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) { mRecyclerView.clear(); mRecyclerView.populate(); }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        public ViewHolder(View itemView) { this.itemView = itemView; }
        public final int getAdapterPosition() { return mPosition; }
    }

    public abstract static class LayoutManager {}
}
