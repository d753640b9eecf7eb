/*
 * Serializes tasks onto an underlying executor. execute queues a wrapped command and dispatches
 * only when nothing is active, while scheduleNext polls the next task, records it as active and
 * hands it on. The queue advances only when scheduleNext runs again, and kind picks the wrapper
 * and executor cast matching the constructor used.
 */
package app.database

import D0.X_2
import java.util.ArrayDeque
import java.util.concurrent.Executor

// Runs submitted tasks one after another on the wrapped executor.
public class SerialExecutor : Executor {

    /**
     * Null means idle, and execute starts dispatching only then.
     */
    public var active: Runnable? = null
    public val kind: Int
    public val lock: Any
    public val tasks: ArrayDeque<Runnable>
    public val executor: Executor

    public constructor(executor: Executor) {
        kind = 0
        this.executor = executor
        tasks = ArrayDeque()
        lock = Object()
    }

    public constructor(executor: X3.d_2) {
        kind = 1
        lock = Object()
        tasks = ArrayDeque()
        this.executor = executor
    }

    public fun scheduleNext() {
        when (kind) {
            0 -> synchronized(lock) {
                val next = tasks.poll()
                active = next
                if (next != null) {
                    executor.execute(next)
                }
            }
            else -> synchronized(lock) {
                val next = tasks.poll()
                active = next
                if (next != null) {
                    (executor as X3.d_2).execute(next)
                }
            }
        }
    }

    override fun execute(command: Runnable) {
        when (kind) {
            0 -> synchronized(lock) {
                tasks.offer(X_2(0, command, this))
                if (active == null) {
                    // This call holds lock while scheduleNext locks it again; JVM monitors are
                    // reentrant, so the nesting does not deadlock.
                    scheduleNext()
                }
            }
            else -> synchronized(lock) {
                tasks.add(X_2(28, this, command))
                if (active == null) {
                    scheduleNext()
                }
            }
        }
    }
}
