/*
 * Bridges a Boolean lambda to ActivityResultCallback, passing each permission result straight to
 * it.
 */
package app.results

import androidx.activity.result.ActivityResultCallback

class PermissionCallbackAdapter(private val handler: (Boolean) -> Unit, private val kind: Int) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) = handler(result)
}
