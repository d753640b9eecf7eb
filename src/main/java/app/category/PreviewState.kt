/*
 * Two states: idle before loading, then the loaded category list.
 */
package app.category

/** State of the category list (WallpaperListFragment). */
sealed class PreviewState

object IdleState : PreviewState()

data class WallpapersLoaded(val wallpapers: List<Category>) : PreviewState()
