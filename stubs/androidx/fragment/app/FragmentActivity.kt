// Stand-in for AndroidX Fragment's FragmentActivity (AAR, not linkable here).
package androidx.fragment.app

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleEventObserver

open class FragmentActivity : ComponentActivity() {
    val supportFragmentManager = FragmentManager(this, null)

    init {
        lifecycle.addObserver(LifecycleEventObserver { _, e ->
            when (e) {
                Event.ON_START, Event.ON_PAUSE -> supportFragmentManager.dispatch(2)
                Event.ON_RESUME -> supportFragmentManager.dispatch(3)
                Event.ON_STOP -> supportFragmentManager.dispatch(1)
                Event.ON_DESTROY -> supportFragmentManager.dispatch(0)
                else -> {}
            }
        })
    }

    /**
     * Fragments move to created only after super.onCreate, and none are restored from saved state,
     * unlike AndroidX, which recreates them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.dispatch(1)
    }

    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? =
        if (name == "fragment") FragmentContainerView(context, attrs) else super.onCreateView(parent, name, context, attrs)
}
