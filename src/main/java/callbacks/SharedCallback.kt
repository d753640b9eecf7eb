/*
 * One class serving as both a window-insets listener and a Tasks continuation.
 */
package callbacks

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.internal.ConfigContainer

/**
 * Kind 26: pads the view by the system-bar insets. Kind 7: ends the remote-config defaults task
 * with a null result.
 */
class SharedCallback(private val kind: Int) : OnApplyWindowInsetsListener, SuccessContinuation<ConfigContainer, Void> {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // This replaces the layout's own padding: a 24 px status bar and a 48 px navigation bar
        // give top 24 and bottom 48.
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return insets
    }

    /**
     * Tasks.forResult returns a completed task, so the chain continues at once with a null result.
     */
    override fun then(result: ConfigContainer?): Task<Void> = Tasks.forResult(null)
}
