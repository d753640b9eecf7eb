// Stand-in for AndroidX Activity's result contracts (AAR, not linkable here).
package androidx.activity.result.contract

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult

abstract class ActivityResultContract<I, O> {
    abstract fun createIntent(context: Context, input: I): Intent
    abstract fun parseResult(resultCode: Int, intent: Intent?): O
}

class ActivityResultContracts {
    class StartActivityForResult : ActivityResultContract<Intent, ActivityResult>() {
        override fun createIntent(context: Context, input: Intent) = input
        override fun parseResult(resultCode: Int, intent: Intent?) = ActivityResult(resultCode, intent)
    }

    class RequestPermission : ActivityResultContract<String, Boolean>() {
        override fun createIntent(context: Context, input: String) =
            Intent(ComponentActivity.ACTION_PERMS).putExtra(ComponentActivity.EXTRA_PERMS, arrayOf(input))
        /**
         * This ignores resultCode, where AndroidX answers false unless it is RESULT_OK, and it
         * never answers at once for an already granted permission.
         */
        override fun parseResult(resultCode: Int, intent: Intent?) =
            intent?.getIntArrayExtra(ComponentActivity.EXTRA_GRANTS)?.any { it == PackageManager.PERMISSION_GRANTED } == true
    }
}
