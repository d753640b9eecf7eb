/*
 * Reads the category name from a navigation Bundle; a missing key gives a null animName rather
 * than an error.
 */
package selection

import android.os.Bundle

/** Arguments of the category detail screen (navigation argument "animName"). */
class SelectAnimDetailArgs(val animName: String?) {
    companion object {
        fun fromBundle(bundle: Bundle) = SelectAnimDetailArgs(bundle.getString("animName"))
    }
}
