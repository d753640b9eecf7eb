/*
 * Lends one lazily compiled statement to a single caller at a time through acquire and release.
 * Concurrent callers get freshly compiled statements instead.
 */
package app.database

import D0.J
import java.util.concurrent.atomic.AtomicBoolean

public abstract class SharedStatement(
    public val database: J,
) {
    public val statementLazy: Lazy<Any?> = lazy(LambdaThunk(this, 0))
    public val inUse = AtomicBoolean(false)

    public abstract fun createQuery(): String

    // Hands out the cached statement when it is free, otherwise compiles a fresh one.
    public fun acquire(): O0.j {
        database.a()
        if (inUse.compareAndSet(false, true)) {
            return statementLazy.value as O0.j
        }
        val sql = createQuery()
        database.a()
        database.b()
        return database.j().writableDatabase.D(sql)
    }

    public fun release(statement: O0.j) {
        // Releasing a freshly compiled statement leaves the flag unchanged.
        if (statement === statementLazy.value) {
            inUse.set(false)
        }
    }
}
