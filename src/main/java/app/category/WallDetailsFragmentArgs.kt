/*
 * Parses the category screen's navigation Bundle; JvmStatic lets Java callers use fromBundle as a
 * plain static method.
 */
package app.category

import android.os.Bundle

/** Navigation arguments of WallDetailsFragment; a missing categoryName reads as null. */
class WallDetailsFragmentArgs(val categoryName: String?) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = WallDetailsFragmentArgs(bundle.getString("categoryName"))
    }
}
