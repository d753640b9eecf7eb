// Stand-in for AndroidX AppCompat's AppCompatActivity (AAR, not linkable here).
package androidx.appcompat.app

import androidx.fragment.app.FragmentActivity

/**
 * Adds nothing to FragmentActivity in this stub, unlike AndroidX, which adds an AppCompat delegate
 * with action bar and theme handling.
 */
open class AppCompatActivity : FragmentActivity()
