/*
 * Failure state of the category grid load, carrying a message printed as Error(message=...).
 */
package app.category

// UI State Classes
data class ErrorResult(
    val message: String
) : WallpaperState() {
    override fun toString(): String = "Error(message=$message)"
}
