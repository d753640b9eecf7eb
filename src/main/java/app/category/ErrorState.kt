/*
 * PreviewState failure with a message. The category list load also sets it, and it prints like
 * ErrorResult.
 */
package app.category

data class ErrorState(val message: String) : PreviewState() {
    override fun toString(): String = "Error(message=$message)"
}
