// Stand-in for AndroidX ViewPager (AAR, not linkable here): all pages are instantiated, only the current one is visible.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final List<Object> mPages = new ArrayList<>();
    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private PagerAdapter mAdapter;
    private int mCurItem;

    public ViewPager(Context context, AttributeSet attrs) { super(context, attrs); }

    public PagerAdapter getAdapter() { return mAdapter; }
    public void setAdapter(PagerAdapter adapter) {
        for (int i = 0; i < mPages.size(); i++) mAdapter.destroyItem(this, i, mPages.get(i));
        mPages.clear();
        mAdapter = adapter;
        if (adapter != null) for (int i = 0; i < adapter.getCount(); i++) mPages.add(adapter.instantiateItem(this, i));
        // Keeps the old page, clamped, where the library resets to page 0 when an adapter is
        // replaced.
        mCurItem = Math.max(0, Math.min(mCurItem, mPages.size() - 1));
        show();
    }

    public int getCurrentItem() { return mCurItem; }
    public void setCurrentItem(int item) {
        item = Math.max(0, Math.min(item, mPages.size() - 1));
        if (item == mCurItem) return;
        mCurItem = item;
        show();
        for (OnPageChangeListener l : new ArrayList<>(mListeners)) l.onPageSelected(item);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) { mListeners.add(listener); }

    private void show() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean cur = !mPages.isEmpty() && mAdapter.isViewFromObject(getChildAt(i), mPages.get(mCurItem));
            getChildAt(i).setVisibility(cur ? VISIBLE : GONE);
        }
    }

    /**
     * The library's listener also has onPageScrolled and onPageScrollStateChanged; only
     * onPageSelected exists here.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }
}
