// Stand-in for AndroidX Activity's activity-result API (AAR, not linkable here).
package androidx.activity.result

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract

class ActivityResult(val resultCode: Int, val data: Intent?)

fun interface ActivityResultCallback<O> {
    fun onActivityResult(result: O)
}

/**
 * Has no unregister and no launch options here, unlike the abstract AndroidX launcher.
 */
class ActivityResultLauncher<I>(
    private val host: () -> ComponentActivity,
    private val contract: ActivityResultContract<I, *>,
    private val callback: ActivityResultCallback<*>
) {
    @Suppress("UNCHECKED_CAST")
    fun launch(input: I) {
        val activity = host()
        activity.startForResult(contract.createIntent(activity, input)) { code, data ->
            (callback as ActivityResultCallback<Any?>).onActivityResult(contract.parseResult(code, data))
        }
    }
}
