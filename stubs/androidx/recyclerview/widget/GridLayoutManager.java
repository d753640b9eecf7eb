// Stand-in for AndroidX RecyclerView's GridLayoutManager (AAR, not linkable here).
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class GridLayoutManager extends LinearLayoutManager {
    private final int mSpanCount;

    public GridLayoutManager(Context context, int spanCount) { this(context, spanCount, LinearLayout.VERTICAL, false); }
    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // Clamps a count below 1 to 1; the library throws IllegalArgumentException.
        mSpanCount = Math.max(1, spanCount);
    }
    public int getSpanCount() { return mSpanCount; }
}
