/*
 * Finds the public Throwable.addSuppressed that takes one Throwable and keeps it once per process
 * for reflective calls; the field is null when no such method is found.
 */
package suppression

import java.lang.reflect.Method

internal object SuppressionCompat {

    @JvmField
    val addSuppressedMethod: Method? = run {
        var result: Method? = null
        for (method in Throwable::class.java.methods) {
            if (method.name != "addSuppressed") continue
            val params = method.parameterTypes
            // Only a method whose one parameter is exactly Throwable is accepted.
            if (params.size != 1 || params[0] != Throwable::class.java) continue
            result = method
            break
        }
        result
    }

    init {
        // Looks up getSuppressed as well; the result is not kept.
        for (method in Throwable::class.java.methods) {
            if (method.name == "getSuppressed") {
                break
            }
        }
    }
}
