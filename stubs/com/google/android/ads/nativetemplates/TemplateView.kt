// Stand-in for the Google native-ads TemplateView (sample-app module, not linkable here).
package com.google.android.ads.nativetemplates

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd

open class TemplateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var ad: NativeAd? = null

    /**
     * Keeps the ad but shows nothing.
     */
    fun setNativeAd(nativeAd: NativeAd) { ad = nativeAd }
}
