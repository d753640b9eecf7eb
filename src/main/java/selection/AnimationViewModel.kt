/*
 * Offers the fixed category list as LiveData that starts out AnimLoaded, so observers never get
 * AnimPending from here. The mutable holder is exposed as read-only LiveData.
 */
package selection

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.model.ChargeAnimModel
import com.calnonex.battery.charging.animation.R
import shared.AnimLoaded
import shared.AnimState

/**
 * The categories of the animation screen, each shown with its first Lottie. A name lowercased is
 * the key SelectAnimDetailFragment lists the category's animations by.
 */
class AnimationViewModel : ViewModel() {
    /**
     * The order here is the display order. Each entry pairs a raw Lottie resource with the
     * category name shown, e.g. light_new1 under "Lightning", whose key is "lightning".
     */
    val animations: LiveData<AnimState> = MutableLiveData(
        AnimLoaded(
            listOf(
                ChargeAnimModel(R.raw.neon_main, "Neon"),
                ChargeAnimModel(R.raw.animals_main, "Animals"),
                ChargeAnimModel(R.raw.battery_main, "Battery"),
                ChargeAnimModel(R.raw.cars_main, "Car"),
                ChargeAnimModel(R.raw.cartoons_main, "Robots"),
                ChargeAnimModel(R.raw.haloween_main, "Halloween"),
                ChargeAnimModel(R.raw.light_new1, "Lightning"),
                ChargeAnimModel(R.raw.love_main, "Love"),
                ChargeAnimModel(R.raw.christmas_main, "Christmas"),
            )
        )
    )
}
