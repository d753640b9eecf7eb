/*
 * Plain data describing an ad slot: a host view paired with settings that choose the banner size
 * or native layout, plus an optional override of the configured unit.
 */
package ads

import android.view.View
import androidx.annotation.LayoutRes

/** Where an ad goes and what it is. */
class AdPlacement(val view: View, val settings: AdSettings)

/** [adUnitId] null: the configured unit. */
class AdSettings(val adType: AdType, val adUnitId: String? = null)

sealed class AdType

class BannerAdType(val size: BannerSize) : AdType()

class NativeAdType(@LayoutRes val layout: Int, val useAdView: Boolean) : AdType()

enum class BannerSize { SMALL, MEDIUM, LARGE }

enum class AdProvider { ADMOB }
