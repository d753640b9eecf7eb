/*
 * Zero-argument function whose id selects one of several unrelated jobs in invoke: returning or
 * unwrapping a receiver, removing a path from T_2.c under a lock, checking a preferences file's
 * extension, or listing a class loader's resource roots. The last job pairs each "file" directory
 * root with q_2.a, and opens each jar named by a manifest URL, scans backwards for its end of
 * central directory record, follows an optional zip64 locator, reads the central directory entries
 * and passes the kept ones to P_2. The receiver's expected type depends on id, so a mismatched
 * pair fails with ClassCastException.
 */
package app.animation.handlers

import androidx.lifecycle.ViewModelStoreOwner
import b0.T_2
import com.calnonex.battery.charging.animation.ui.SelectAnimFragment
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections
import m7.P_2
import m7.q_2
import t0.A_2
import t0.B_2

class DispatchFunction(
    @JvmField val receiver: Any,
    @JvmField val id: Int,
) : Function0<Any?> {

    /**
     * Wraps a file-producing function with id 3, the preferences-file check.
     */
    constructor(function: () -> File) : this(function, 3)

    override fun invoke(): Any? {
        return when (id) {
            0 -> receiver as SelectAnimFragment
            1 -> {
                (receiver as DispatchFunction).invoke() as ViewModelStoreOwner
            }
            2 -> {
                // The removal from T_2.c, keyed by the file's absolute path, happens while holding
                // the T_2.d monitor.
                synchronized(T_2.d) {
                    T_2.c.remove((receiver as File).absolutePath)
                }
                Unit
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val file = (receiver as () -> File).invoke()
                // File.extension is the text after the last dot, so "settings.preferences_pb"
                // passes, while "settings.pb" or a name with no dot throws IllegalStateException.
                check(file.extension == "preferences_pb") {
                    "File extension for file: $file does not match required extension for" +
                        " Preferences file: preferences_pb"
                }
                file.absoluteFile
            }
            4 -> {
                val classLoader = receiver as ClassLoader
                val resources = classLoader.getResources("")

                // Only resource roots with the "file" protocol are kept; jar or other URLs map to
                // null and mapNotNull drops them.
                val directories = Collections.list(resources).mapNotNull {
                    val path = it.protocol
                    if (path == "file") {
                        val absolutePath = File(it.toURI()).toString()
                        Pair(q_2.a, f6.m_2.b(absolutePath, false))
                    } else {
                        null
                    }
                }

                val manifests = classLoader.getResources(
                    "META-INF/MANIFEST.MF",
                )

                val zips = Collections.list(
                    manifests,
                ).mapNotNull {

                    val protocol = it.toString()
                    // Manifest URLs look like "jar:file:/a/b.jar!/META-INF/MANIFEST.MF"; the
                    // substring from 4 to the last "!" gives "file:/a/b.jar", which URI.create and
                    // File turn into "/a/b.jar". URLs without "!" are skipped.
                    val startsWith = protocol.startsWith("jar:file:")
                    if (startsWith) {
                        val jarFilePathEnd = protocol.lastIndexOf("!")
                        if (jarFilePathEnd != -1) {
                            val absolutePath = File(
                                URI.create(
                                    protocol.substring(
                                        startIndex = 4,
                                        endIndex = jarFilePathEnd,
                                    ),
                                ),
                            ).toString()
                            val path = f6.m_2.b(
                                absolutePath,
                                false,
                            )
                            val fileSystem = q_2.a
                            val fileHandle = fileSystem.e(path)

                            // use closes the handle once the central directory is read, even if
                            // parsing throws.
                            val zipFileSystem = fileHandle.use {
                                // Scan backwards from the end of the file for the end of central directory record.
                                var scanOffset = fileHandle.d() - 22
                                // A fileHandle.d() value below 22 makes the start offset negative
                                // and is rejected at once.
                                if (scanOffset < 0L) {
                                    throw IOException("not a zip: size=" + fileHandle.d())
                                }
                                // Worked case: if fileHandle.d() gives 1000, scanOffset starts at
                                // 978 and stopOffset is max(978 - 65536, 0) = 0, so every offset
                                // from 978 down to 0 is tried before the "signature not found"
                                // error; for larger values the scan stops 65536 bytes below the
                                // start.
                                val stopOffset = Math.max(scanOffset - 65536L, 0L)
                                // record is assigned before any later read, because the loop exits
                                // only through the break after the assignment or by throwing.
                                lateinit var record: L4.g_2
                                var commentByteCount = 0
                                while (true) {
                                    val source = m7.b_2.d(fileHandle.h(scanOffset))
                                    try {
                                        if (source.h() == 101010256) {
                                            // Masking with 0xffff keeps the low 16 bits, so a
                                            // negative value such as -1 becomes 65535 and counts
                                            // stay in 0..65535. Each read advances the source, so
                                            // the four reads must stay in this order.
                                            val diskNumber = source.p().toInt() and 0xffff
                                            val diskWithCentralDir = source.p().toInt() and 0xffff
                                            val entryCount = (source.p().toInt() and 0xffff).toLong()
                                            val totalEntryCount = (source.p().toInt() and 0xffff).toLong()
                                            // Differing entry counts or a nonzero disk number are
                                            // rejected as a spanned archive.
                                            if (entryCount != totalEntryCount || diskNumber != 0 || diskWithCentralDir != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            source.skip(4L)
                                            // The 0xffffffffL mask widens to Long without sign
                                            // extension, so -1 becomes 4294967295.
                                            val centralDirectoryOffset = source.h().toLong() and 0xffffffffL
                                            commentByteCount = source.p().toInt() and 0xffff
                                            record = L4.g_2(entryCount, centralDirectoryOffset, commentByteCount)
                                            source.q(commentByteCount)
                                            break
                                        }
                                    } finally {
                                        // Each probe's source is closed in finally, whether or not
                                        // the signature matched.
                                        source.close()
                                    }
                                    // No match: step back one byte and retry until stopOffset is
                                    // passed.
                                    scanOffset -= 1L
                                    if (scanOffset < stopOffset) {
                                        throw IOException("not a zip: end of central directory signature not found")
                                    }
                                }

                                // A zip64 locator, if present, sits right before the end of central directory record.
                                val locatorOffset = scanOffset - 20
                                if (locatorOffset > 0L) {
                                    m7.b_2.d(fileHandle.h(locatorOffset)).use { locator ->
                                        if (locator.h() == 117853008) {
                                            val diskNumber = locator.h()
                                            val zip64RecordOffset = locator.k()
                                            // The reads advance the locator, so diskNumber, the
                                            // record offset and the value compared with 1 are
                                            // taken in that order.
                                            if (locator.h() != 1 || diskNumber != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            m7.b_2.d(fileHandle.h(zip64RecordOffset)).use { zip64Source ->
                                                val signature = zip64Source.h()
                                                if (signature != 101075792) {
                                                    throw IOException(
                                                        "bad zip: expected " + n7.b_2.c(101075792) +
                                                            " but was " + n7.b_2.c(signature),
                                                    )
                                                }
                                                zip64Source.skip(12L)
                                                val zip64DiskNumber = zip64Source.h()
                                                val diskWithCentralDir = zip64Source.h()
                                                val entryCount = zip64Source.k()
                                                // The second k() read must equal entryCount, and
                                                // both disk fields must be zero, or the archive is
                                                // rejected as spanned.
                                                if (entryCount != zip64Source.k() || zip64DiskNumber != 0 || diskWithCentralDir != 0) {
                                                    throw IOException("unsupported zip: spanned")
                                                }
                                                zip64Source.skip(8L)
                                                val centralDirectoryOffset = zip64Source.k()
                                                // The zip64 values replace record, keeping
                                                // commentByteCount from the classic record.
                                                record = L4.g_2(entryCount, centralDirectoryOffset, commentByteCount)
                                            }
                                        }
                                    }
                                }

                                val centralDirectoryOffset = record.b
                                val entries = ArrayList<n7.e_2>()
                                m7.b_2.d(fileHandle.h(centralDirectoryOffset)).use { source ->
                                    val entryCount = record.a
                                    for (index in 0L until entryCount) {
                                        val entry = n7.b_2.d(source)
                                        // A single entry whose e is not below the central
                                        // directory offset fails the whole jar.
                                        if (entry.e >= centralDirectoryOffset) {
                                            throw IOException("bad zip: local file header offset >= central directory offset")
                                        }
                                        // Only entries passing f6.f_2.m on their a are kept for
                                        // P_2.
                                        if (f6.f_2.m(entry.a)) {
                                            entries.add(entry)
                                        }
                                    }
                                }
                                P_2(path, fileSystem, n7.b_2.b(entries))
                            }

                            Pair(zipFileSystem, n7.d_2.c)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }

                // Jar pairs come first in the result, followed by directory pairs.
                zips + directories
            }
            else -> {
                // Any id outside 0 to 4 lands here; receiver must be an A_2, and a B_2 is built
                // from its a and u.
                with(receiver as A_2) {
                    B_2(a, u)
                }
            }
        }
    }
}
