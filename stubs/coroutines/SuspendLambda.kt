// Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda (internal to the stdlib): a working continuation.
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

abstract class SuspendLambda(arity: Int, private val completion: Continuation<Any?>?) : Continuation<Any?> {
    abstract fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?>

    abstract fun invokeSuspend(result: Any?): Any?

    override val context: CoroutineContext get() = completion!!.context

    override fun resumeWith(result: Result<Any?>) {
        val outcome = runCatching { invokeSuspend(result.exceptionOrNull()?.let { CoroutineUtils.createFailure(it) } ?: result.getOrNull()) }
        // Resumes the completion by recursion, where the real class unwinds the completion chain
        // in a loop.
        if (outcome.getOrNull() !== COROUTINE_SUSPENDED) completion!!.resumeWith(outcome)
    }
}
