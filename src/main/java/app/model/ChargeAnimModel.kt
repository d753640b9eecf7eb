/*
 * Plain value holder that exposes the resource id as animResId.
 */
package app.model

/** One charging animation (or category): a raw Lottie resource and its name. */
class ChargeAnimModel(resId: Int, val name: String) {
    val animResId: Int = resId
}
