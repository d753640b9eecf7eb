/*
 * Sealed grid state for one category, starting from a loading object.
 */
package app.category

/** State of the wallpaper grid of one category (WallDetailsFragment). */
sealed class WallpaperState

object LoadingState : WallpaperState()
