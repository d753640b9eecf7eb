// Stand-in for AndroidX Fragment's FragmentManager (AAR, not linkable here).
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no back stack or saved state and changes fragments at once, where AndroidX queues
 * committed transactions for the main thread.
 */
public class FragmentManager {
    final FragmentActivity mActivity;
    final Fragment mParent;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    private final ArrayList<FragmentLifecycleCallbacks> mCallbacks = new ArrayList<>();
    private final ArrayList<Boolean> mRecursive = new ArrayList<>();
    int mState;

    /**
     * Only onFragmentResumed exists here, where AndroidX also reports attach, create, view, start,
     * pause, stop and destroy.
     */
    public abstract static class FragmentLifecycleCallbacks {
        public void onFragmentResumed(FragmentManager fm, Fragment f) {}
    }

    FragmentManager(FragmentActivity activity, Fragment parent) { mActivity = activity; mParent = parent; }

    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) if (mAdded.get(i).mFragmentId == id) return mAdded.get(i);
        return null;
    }
    public Fragment findFragmentByTag(String tag) {
        for (int i = mAdded.size() - 1; i >= 0; i--) if (tag != null && tag.equals(mAdded.get(i).mTag)) return mAdded.get(i);
        return null;
    }
    public List<Fragment> getFragments() { return new ArrayList<>(mAdded); }
    public FragmentTransaction beginTransaction() { return new FragmentTransaction(this); }

    public void registerFragmentLifecycleCallbacks(FragmentLifecycleCallbacks cb, boolean recursive) { mCallbacks.add(cb); mRecursive.add(recursive); }
    public void unregisterFragmentLifecycleCallbacks(FragmentLifecycleCallbacks cb) {
        int i = mCallbacks.indexOf(cb);
        if (i >= 0) { mCallbacks.remove(i); mRecursive.remove(i); }
    }

    void dispatchResumed(Fragment f) { dispatchResumed(f, true); }
    private void dispatchResumed(Fragment f, boolean own) {
        if (mParent != null && mParent.mFragmentManager != null) mParent.mFragmentManager.dispatchResumed(f, false);
        for (int i = 0; i < mCallbacks.size(); i++) if (own || mRecursive.get(i)) mCallbacks.get(i).onFragmentResumed(this, f);
    }

    void add(Fragment f, ViewGroup container, int id, String tag) {
        f.mFragmentManager = this;
        f.mHost = mParent != null ? mParent.mHost : mActivity;
        f.mContainer = container;
        f.mFragmentId = id;
        f.mTag = tag;
        f.mAdded = true;
        mAdded.add(f);
        f.moveTo(mState);
    }
    void remove(Fragment f) {
        mAdded.remove(f);
        f.mAdded = false;
        f.moveTo(0);
    }
    void dispatch(int state) {
        mState = state;
        for (Fragment f : new ArrayList<>(mAdded)) if (f.mAdded) f.moveTo(state);
    }
    ViewGroup findContainer(int id) {
        View v = mParent != null ? mParent.mView : mActivity.getWindow().getDecorView();
        v = v == null ? null : v.findViewById(id);
        return v instanceof ViewGroup ? (ViewGroup) v : null;
    }
}
