/*
 * Successful category grid state holding the loaded wallpapers, printed as
 * Success(wallpapers=...).
 */
package app.category

data class SuccessResult(
    val wallpapers: List<Category>
) : WallpaperState() {
    override fun toString(): String = "Success(wallpapers=$wallpapers)"
}
