/*
 * Loads the host app's launcher icon through the package manager and shows it in the rate-us
 * dialog's icon view; if the package lookup fails, the trace is printed and the view keeps its
 * previous image.
 */
package app.offer

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import com.zendavia.jedy_core_sdk.ui.RateUsDialogFragment

internal class AppIconLoaderCoroutine(private val fragment: RateUsDialogFragment) {
    fun run() {
        try {
            val appIcon: Drawable = fragment.getActivityContext().getPackageManager()
                .getApplicationIcon(fragment.getActivityContext().getPackageName())
            fragment.binding.appIcon.setImageDrawable(appIcon)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }
}
