// Stand-in for AndroidX Activity's ComponentActivity (AAR, not linkable here).
package androidx.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

open class ComponentActivity : Activity(), LifecycleOwner, ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
    private val registry = LifecycleRegistry(this)
    private val pending = HashMap<Int, (Int, Intent?) -> Unit>()
    private var nextCode = 0xA000
    override val lifecycle: Lifecycle get() = registry
    override val viewModelStore = ViewModelStore()
    /**
     * AndroidX gives a SavedStateViewModelFactory here, which can hand a SavedStateHandle to a
     * ViewModel; this stub's AndroidViewModelFactory cannot, so such ViewModels fail to build.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelProvider.AndroidViewModelFactory(application)
    val onBackPressedDispatcher = OnBackPressedDispatcher { superBack() }

    init {
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            fun on(e: Event) { registry.handleLifecycleEvent(e); ProcessLifecycleOwner.onActivity(e) }
            override fun onActivityPostCreated(a: Activity, b: Bundle?) = on(Event.ON_CREATE)
            override fun onActivityPostStarted(a: Activity) = on(Event.ON_START)
            override fun onActivityPostResumed(a: Activity) = on(Event.ON_RESUME)
            override fun onActivityPrePaused(a: Activity) = on(Event.ON_PAUSE)
            override fun onActivityPreStopped(a: Activity) = on(Event.ON_STOP)
            override fun onActivityPreDestroyed(a: Activity) {
                on(Event.ON_DESTROY)
                if (!isChangingConfigurations) viewModelStore.clear()
            }
            override fun onActivityCreated(a: Activity, b: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
    }

    private fun superBack() = super.onBackPressed()

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = onBackPressedDispatcher.onBackPressed()

    fun <I, O> registerForActivityResult(contract: ActivityResultContract<I, O>, callback: ActivityResultCallback<O>): ActivityResultLauncher<I> =
        ActivityResultLauncher({ this }, contract, callback)

    fun startForResult(intent: Intent, deliver: (Int, Intent?) -> Unit) {
        val code = nextCode++
        pending[code] = deliver
        if (intent.action == ACTION_PERMS) requestPermissions(intent.getStringArrayExtra(EXTRA_PERMS)!!, code)
        else startActivityForResult(intent, code)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        pending.remove(requestCode)?.invoke(resultCode, data) ?: super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        pending.remove(requestCode)?.invoke(RESULT_OK, Intent().putExtra(EXTRA_PERMS, permissions).putExtra(EXTRA_GRANTS, grantResults))
            ?: super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        const val ACTION_PERMS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS"
        const val EXTRA_PERMS = "androidx.activity.result.contract.extra.PERMISSIONS"
        const val EXTRA_GRANTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"
    }
}

/**
 * Only sets the window flag and makes both bars transparent; AndroidX's enableEdgeToEdge also
 * picks light or dark bar icons from the system theme.
 */
fun ComponentActivity.enableEdgeToEdge() {
    window.setDecorFitsSystemWindows(false)
    window.statusBarColor = 0
    window.navigationBarColor = 0
}

inline fun <reified VM : androidx.lifecycle.ViewModel> ComponentActivity.viewModels(): Lazy<VM> =
    lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[VM::class.java] }
