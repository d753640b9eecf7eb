// Stand-in for kotlinx.coroutines.CoroutineScope and Dispatchers.Main under the names the code calls.
package dispatch

typealias BoundScope = kotlinx.coroutines.CoroutineScope

object MainContextHolder {
    val context: kotlin.coroutines.CoroutineContext get() = kotlinx.coroutines.Dispatchers.Main
}
