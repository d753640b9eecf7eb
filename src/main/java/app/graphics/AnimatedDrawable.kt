package app.graphics

/** A drawable that holds animation resources to free when its view is recycled. */
interface AnimatedDrawable {
    fun release()
}
