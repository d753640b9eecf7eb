/*
 * Fragment manager callback that passes every resumed fragment to the activity tracker; other
 * lifecycle events keep the empty default behavior.
 */
package app.hooks

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.core.ActivityLifecycleTracker

/** Reports each resumed fragment to the tracker. */
internal class FragmentLifecycleHook(private val tracker: ActivityLifecycleTracker, private val kind: Int) :
    FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        tracker.trackFragment(f)
    }
}
