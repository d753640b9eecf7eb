// Stand-in for AndroidX core ViewCompat / WindowCompat / WindowInsetsCompat (AAR, not linkable here).
package androidx.core.view

import android.view.View
import android.view.Window
import android.view.WindowInsets

fun interface OnApplyWindowInsetsListener {
    fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat
}

object ViewCompat {
    @JvmStatic fun setOnApplyWindowInsetsListener(view: View, listener: OnApplyWindowInsetsListener?) =
        view.setOnApplyWindowInsetsListener(listener?.let { l ->
            View.OnApplyWindowInsetsListener { v, i -> l.onApplyWindowInsets(v, WindowInsetsCompat(i)).toWindowInsets() }
        })
}

object WindowCompat {
    /**
     * Calls the API 30 method directly, where AndroidX also works on older releases through system
     * UI flags.
     */
    @JvmStatic fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) =
        window.setDecorFitsSystemWindows(decorFitsSystemWindows)
}

/** getInsets returns the framework android.graphics.Insets (same left/top/right/bottom fields). */
class WindowInsetsCompat(private val insets: WindowInsets) {
    fun getInsets(typeMask: Int): android.graphics.Insets = insets.getInsets(typeMask)
    fun toWindowInsets() = insets

    class Type {
        companion object {
            @JvmStatic fun systemBars() = WindowInsets.Type.systemBars()
        }
    }
}
