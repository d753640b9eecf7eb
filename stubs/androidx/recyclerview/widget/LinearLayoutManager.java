// Stand-in for AndroidX RecyclerView's LinearLayoutManager (AAR, not linkable here).
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    private final int mOrientation;

    public LinearLayoutManager(Context context) { this(context, LinearLayout.VERTICAL, false); }
    /**
     * reverseLayout is ignored; the library reverses item order.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) { mOrientation = orientation; }
    public int getOrientation() { return mOrientation; }
}
