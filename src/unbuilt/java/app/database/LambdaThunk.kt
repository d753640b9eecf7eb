/*
 * Wraps no-argument callbacks. Each opcode casts target and runs one action, such as compiling
 * SharedStatement's query, opening an in-memory database, building an SQLiteOpenHelper, finishing
 * an activity or starting a background task. SharedStatement's statementLazy runs opcode 0, and
 * opcode 11 runs another LambdaThunk, so thunks can chain.
 */
package app.database

import D0.z_2
import android.app.Activity
import android.database.sqlite.SQLiteOpenHelper
import app.background.BackgroundTask
import app.background.BackgroundTaskBlock
import com.calnonex.battery.charging.animation.wallpapers.WallpaperActivity
import java.io.File
import java.util.ArrayList
import kotlinx.serialization.descriptors.SerialDescriptor

// Several small callbacks share this class; the opcode selects which body runs.
class LambdaThunk(
    val target: Any?,
    val opcode: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (opcode) {
            0 -> {
                // Same steps as the fallback in SharedStatement.acquire: build the SQL, call a and
                // b on the database, then compile it on the writable database.
                val statement = this.target as SharedStatement
                val sql = statement.createQuery()
                val database = statement.database
                database.a()
                database.b()
                database.j().writableDatabase.D(sql)
            }
            // ":memory:" is SQLite's name for a database held only in memory.
            1 -> (this.target as A1.c_2).open(":memory:")
            2 -> {
                val owner = this.target as K0.g_2
                owner.lifecycle.a(K0.b_2(owner, 0))
                Unit
            }
            3 -> this.target
            4 -> {
                val config = this.target as O0.h_2
                // The path is built only when b is non-null and d is true, so "x.db" becomes the
                // absolute path of noBackupFilesDir/x.db; otherwise b is passed unchanged,
                // possibly null.
                val helper: SQLiteOpenHelper = if (config.b != null && config.d) {
                    val directory = config.a.noBackupFilesDir
                    val file = File(directory, config.b)
                    O0.g_2(config.a, file.absolutePath, B2.a_2(7), config.c)
                } else {
                    O0.g_2(config.a, config.b, B2.a_2(7), config.c)
                }
                helper.setWriteAheadLoggingEnabled(config.f)
                helper
            }
            5 -> androidx.lifecycle.d0_2.g(this.target as androidx.lifecycle.o0)
            6 -> {
                (this.target as WallpaperActivity).finish()
                Unit
            }
            7 -> {
                val serializer = this.target as b7.d_2
                val descriptor = Y5.b_2.f(
                    "kotlinx.serialization.Polymorphic",
                    d7.c_2.k,
                    arrayOf<SerialDescriptor>(),
                    z_2(serializer, 7)
                )
                d7.b_2(descriptor, serializer.a)
            }
            8 -> {
                val entries = this.target as ArrayList<*>
                val modelEntry = entries[0] as M6.i_2
                // An empty list throws IndexOutOfBoundsException here.
                modelEntry.c()
            }
            9 -> {
                val descriptor = this.target as d7.g_2
                f7.Z_2.g(descriptor, descriptor.k_2)
            }
            10 -> {
                (this.target as Activity).finish()
                Unit
            }
            11 -> {
                (this.target as LambdaThunk).invoke()
                Unit
            }
            12 -> kotlin.jvm.internal.v_2.f(this.target as Array<Any?>)
            13 -> {
                // A null callback is skipped without error.
                val callback = this.target as Function0<*>?
                callback?.invoke()
                Unit
            }
            else -> {
                // Opcodes 14 and up, and negative ones, start the task by passing a
                // BackgroundTaskBlock to scope.b.
                val scope = androidx.lifecycle.d0_2.f(androidx.lifecycle.Q_2.i)
                val task = this.target as BackgroundTask
                scope.b(BackgroundTaskBlock(task, scope, null))
                Unit
            }
        }
    }
}
