// Stand-in for AndroidX Fragment's FragmentTransaction (AAR, not linkable here); runs at once.
package androidx.fragment.app;

public class FragmentTransaction {
    private final FragmentManager mManager;
    private final java.util.ArrayList<Runnable> mOps = new java.util.ArrayList<>();

    FragmentTransaction(FragmentManager manager) { mManager = manager; }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mOps.add(() -> {
            for (Fragment f : mManager.getFragments()) if (f.mFragmentId == containerViewId) mManager.remove(f);
            mManager.add(fragment, null, containerViewId, null);
        });
        return this;
    }
    /**
     * Returns 0 and runs again on a second call, where AndroidX returns a negative number without
     * a back stack and throws on a second commit.
     */
    public int commit() { for (Runnable r : mOps) r.run(); return 0; }
}
