/*
 * Serves raw resources as AssetFileDescriptor objects: c opens one by id, d closes it and a
 * reports the class. m builds an N1.b_2 from the context with either this instance or a loader
 * taken from the factory. b opens an O0.h_2 from a configuration that must carry a database name.
 */
package app.storage

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import java.io.IOException
import java.io.InputStream

class ResourceFdLoader(
    private val context: Context,
    private val variant: Int,
) : N1.v_2, N1.h_2, N0.d_2 {
    override fun m(factory: N1.A_2): N1.u_2 =
        when (variant) {
            0 -> N1.b_2(context, this)
            else -> {
                val loader = factory.a(Integer::class.java, InputStream::class.java)

                N1.b_2(
                    context,
                    loader,
                )
            }
        }

    // Always opens the database in the no-backup directory, using this loader's context
    override fun b(config: D0.v_2): N0.e_2 {
        val callback = config.a as N0.c_2
        val name = config.d as String?
        if (name == null || name.length == 0) {
            throw IllegalArgumentException(
                "Must set a non-null database name to a configuration that uses the no backup directory."
            )
        }
        // The configuration is rebuilt with this object's context and true as its last argument,
        // so the caller's context and flag are not used.
        val noBackupConfig = D0.v_2(context, name, callback, true)
        return O0.h_2(
            noBackupConfig.c as Context,
            noBackupConfig.d as String?,
            noBackupConfig.a as N0.c_2,
            noBackupConfig.b
        )
    }

    override fun c(
        resId: Int,
        theme: Resources.Theme?,
        resources: Resources
    ): Any {

        return resources.openRawResourceFd(resId)

    }

    @Throws(IOException::class)
    override fun d(data: Any) {
        (data as AssetFileDescriptor).close()
    }

    override fun a(): Class<*> = AssetFileDescriptor::class.java

}
