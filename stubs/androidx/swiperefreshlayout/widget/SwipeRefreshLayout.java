// Stand-in for AndroidX SwipeRefreshLayout (AAR, not linkable here): a frame that only remembers its refreshing flag.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    private boolean mRefreshing;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public boolean isRefreshing() { return mRefreshing; }
    public void setRefreshing(boolean refreshing) { mRefreshing = refreshing; }
}
