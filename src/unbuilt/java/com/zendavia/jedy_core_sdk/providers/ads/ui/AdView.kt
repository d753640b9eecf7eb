/*
 * Frame layout that, when inflated from XML, reads three integer attributes. It passes them, with
 * the current UpdateSettings, the attribute array, itself and its context, into an AdLoadCoroutine
 * given to d0_2 together with the context's lifecycle owner.
 */
package com.zendavia.jedy_core_sdk.providers.ads.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.d0_2
import app.ads.AdLoadCoroutine
import app.core.AdStyleable
import app.settings.update.UpdateSettings
import app.util.lifecycleOwnerOf

class AdView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            AdStyleable.attrs,
            0, 0
        ).apply {
            try {
                val adConfig = UpdateSettings.current()
                // Attribute index 1 is the placement, 0 the type and 2 the container; an unset
                // attribute gives 0.
                val placement = getInteger(1, 0)
                val type = getInteger(0, 0)
                val container = getInteger(2, 0)
                d0_2.f(lifecycleOwnerOf(context)).b(
                    AdLoadCoroutine(
                        container, adConfig, placement, type, this@apply,
                        this@AdView, context, null
                    )
                )
            } finally {
                recycle()
            }
        }
    }
}
