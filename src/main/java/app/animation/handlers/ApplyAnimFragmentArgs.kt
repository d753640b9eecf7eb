/*
 * Reads the apply screen's single navigation argument from a Bundle; an absent key yields a null
 * name.
 */
package app.animation.handlers

import android.os.Bundle

/** Arguments of the apply screen (navigation argument "animResName", a raw Lottie entry name). */
class ApplyAnimFragmentArgs(val animResName: String?) {
    companion object {
        fun fromBundle(bundle: Bundle) = ApplyAnimFragmentArgs(bundle.getString("animResName"))
    }
}
