/*
 * Success form of AnimationsState, holding the loaded animations list.
 */
package app.animation.handlers

data class UiState(@JvmField val animations: List<*>) : AnimationsState() {
    override fun toString(): String = "Success(animations=$animations)"
}
