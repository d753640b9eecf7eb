// Stand-in for AndroidX Fragment (AAR, not linkable here).
package androidx.fragment.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.Unit;

/**
 * Every callback runs from moveTo over states 0 to 3 with null saved state, and there is no
 * onPause, onDestroy or onDetach to override, unlike AndroidX, which restores saved state and
 * calls those.
 */
public class Fragment implements LifecycleOwner, ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
    static final Lifecycle.Event[] UP = {Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME};
    static final Lifecycle.Event[] DOWN = {Lifecycle.Event.ON_DESTROY, Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_PAUSE};
    FragmentActivity mHost;
    FragmentManager mFragmentManager;
    FragmentManager mChild;
    ViewGroup mContainer;
    int mFragmentId;
    String mTag;
    boolean mAdded, mRetain;
    int mState;
    Bundle mArguments;
    View mView;
    ViewOwner mViewOwner;
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);
    private ViewModelStore mStore;

    static class ViewOwner implements LifecycleOwner {
        final LifecycleRegistry r = new LifecycleRegistry(this);
        public Lifecycle getLifecycle() { return r; }
    }

    public Fragment() {}

    public Lifecycle getLifecycle() { return mLifecycle; }
    public LifecycleOwner getViewLifecycleOwner() {
        if (mViewOwner == null) throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null");
        return mViewOwner;
    }
    /**
     * Made on first use even when detached, where AndroidX throws; it is cleared on destroy but
     * kept, so a fragment that is added again reuses it.
     */
    public ViewModelStore getViewModelStore() {
        if (mStore == null) mStore = new ViewModelStore();
        return mStore;
    }
    /**
     * AndroidX defaults to a SavedStateViewModelFactory, so SavedStateHandle is not available
     * here.
     */
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return new ViewModelProvider.AndroidViewModelFactory((Application) requireContext().getApplicationContext());
    }

    public final FragmentActivity getActivity() { return mHost; }
    public final FragmentActivity requireActivity() {
        if (mHost == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return mHost;
    }
    public Context getContext() { return mHost; }
    public final Context requireContext() { return requireActivity(); }
    public final Resources getResources() { return requireContext().getResources(); }
    public final String getString(int resId) { return getResources().getString(resId); }
    public final String getString(int resId, Object... args) { return getResources().getString(resId, args); }
    public final Bundle getArguments() { return mArguments; }
    public void setArguments(Bundle args) { mArguments = args; }
    public View getView() { return mView; }
    /**
     * Only stored here, where AndroidX keeps such a fragment across configuration changes.
     */
    public void setRetainInstance(boolean retain) { mRetain = retain; }
    public final boolean getRetainInstance() { return mRetain; }
    public final int getId() { return mFragmentId; }
    public final boolean isAdded() { return mHost != null && mAdded; }
    public final Fragment getParentFragment() { return mFragmentManager == null ? null : mFragmentManager.mParent; }
    public final FragmentManager getChildFragmentManager() {
        if (mChild == null) mChild = new FragmentManager(mHost, this);
        return mChild;
    }
    public LayoutInflater getLayoutInflater() { return requireActivity().getLayoutInflater(); }

    public void startActivity(Intent intent) { requireActivity().startActivity(intent); }
    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startForResult(intent, (code, data) -> { onActivityResult(requestCode, code, data); return Unit.INSTANCE; });
    }
    public final void requestPermissions(String[] permissions, int requestCode) {
        requireActivity().startForResult(new Intent(ComponentActivity.ACTION_PERMS).putExtra(ComponentActivity.EXTRA_PERMS, permissions), (code, data) -> {
            onRequestPermissionsResult(requestCode, data.getStringArrayExtra(ComponentActivity.EXTRA_PERMS), data.getIntArrayExtra(ComponentActivity.EXTRA_GRANTS));
            return Unit.INSTANCE;
        });
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    /**
     * No state check here, where AndroidX throws once the fragment is past created.
     */
    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        return new ActivityResultLauncher<>(this::requireActivity, contract, callback);
    }

    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {}
    public void onAttach(Context context) {}
    public void onCreate(Bundle savedInstanceState) {}
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return null; }
    public void onViewCreated(View view, Bundle savedInstanceState) {}
    public void onStart() {}
    public void onResume() {}
    public void onStop() {}
    public void onDestroyView() {}

    void moveTo(int target) {
        while (mState < target) {
            if (mState == 0) {
                getChildFragmentManager();
                onAttach(mHost);
                onCreate(null);
                mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
                createView();
            } else {
                if (mState == 1) onStart(); else onResume();
                mLifecycle.handleLifecycleEvent(UP[mState]);
                if (mViewOwner != null) mViewOwner.r.handleLifecycleEvent(UP[mState]);
                if (mState == 2) mFragmentManager.dispatchResumed(this);
            }
            mState++;
            mChild.dispatch(mState);
        }
        while (mState > target) {
            mChild.dispatch(mState - 1);
            if (mViewOwner != null) mViewOwner.r.handleLifecycleEvent(DOWN[mState - 1]);
            if (mState == 1) {
                onDestroyView();
                destroyView();
                mViewOwner = null;
                mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                if (mStore != null) mStore.clear();
                mHost = null;
            } else {
                mLifecycle.handleLifecycleEvent(DOWN[mState - 1]);
                if (mState == 2) onStop();
            }
            mState--;
        }
    }

    void createView() {
        ViewGroup c = mContainer;
        // An id that finds no view group leaves the view unattached, where AndroidX throws
        // IllegalArgumentException.
        if (c == null && mFragmentId != 0) c = mFragmentManager.findContainer(mFragmentId);
        mContainer = c;
        mView = onCreateView(getLayoutInflater(), c, null);
        if (mView == null) return;
        mViewOwner = new ViewOwner();
        if (c != null) c.addView(mView);
        onViewCreated(mView, null);
        mViewOwner.r.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    void destroyView() {
        if (mView != null && mView.getParent() instanceof ViewGroup) ((ViewGroup) mView.getParent()).removeView(mView);
        mView = null;
    }
}
