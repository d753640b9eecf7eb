/*
 * Keeps three untyped slots whose meaning depends on the constructor used: a disk-cache edit, a
 * Firebase Messaging auto-init flag or a buffered key-value writer, among others. Each method
 * assumes its matching constructor and casts the slots, so calling it on an object built another
 * way throws ClassCastException. For cache edits, getFile hands out the entry's first file and
 * commit finishes the edit. For messaging, the flag is read lazily on the first query. For the
 * writer, putValue stores into an LRU buffer and schedules one save.
 */
package app.database

import actions.EditorAction
import android.content.Context
import android.content.pm.PackageManager
import cache.CacheHost
import callbacks.ResultCallback
import com.google.firebase.messaging.FirebaseMessaging
import config.ConfigHolder
import diskcache.CacheEntry
import diskcache.DiskCache
import events.EventBus
import keys.LruBuffer
import metadata.MetadataStore
import sqlite.OpenHelperCallback
import subscription.Subscriber
import tasks.ObserverRunnable
import workers.Registry
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock

class CacheEditor {
    val delegate: Any?
    var cachedValue: Any? = null
    val owner: Any?
    var initialized: Boolean = false

    constructor(host: CacheHost, config: ConfigHolder) {
        owner = EditorAction(this, 1)
        cachedValue = host
        delegate = config
    }

    constructor(context: Context, name: String?, callback: OpenHelperCallback, enabled: Boolean) {
        delegate = context
        cachedValue = name
        owner = callback
        initialized = enabled
    }

    constructor(store: MetadataStore, large: Boolean) {
        owner = store
        cachedValue = AtomicReference<Any?>(null)
        initialized = large
        // The buffer holds 8192 when large and 1024 otherwise. The mark starts false and turns
        // true once a put succeeds.
        delegate = AtomicMarkableReference(LruBuffer(if (large) 8192 else 1024), false)
    }

    constructor(size: Int) {
        delegate = ReentrantLock()
        cachedValue = LongArray(size)
        owner = BooleanArray(size)
    }

    constructor(messaging: FirebaseMessaging, subscriber: Subscriber) {
        owner = messaging
        delegate = subscriber
    }

    constructor(cache: DiskCache, entry: CacheEntry) {
        cachedValue = cache
        delegate = entry
        // Per-value flags exist only for entries that are not yet readable; for readable entries
        // owner stays null.
        owner = if (entry.readable) null else BooleanArray(cache.valueCount)
    }

    @Throws(IOException::class)
    fun commit() {
        // Hands this editor back to its cache with true to finish the edit.
        DiskCache.completeEdit(cachedValue as DiskCache, this, true)
    }

    fun getFile(): File {
        val cache = cachedValue as DiskCache
        // Locking on the cache keeps the ownership check and the flag write in step with other
        // edits on the same cache.
        synchronized(cache) {
            val entry = delegate as CacheEntry
            // Only the editor currently attached to the entry may write; an older editor throws.
            if (entry.editor !== this) {
                throw IllegalStateException()
            }
            // Records that value 0 was handed out for writing, for entries that are not yet
            // readable.
            if (!entry.readable) {
                (owner as BooleanArray)[0] = true
            }
            val dir = entry.files[0]
            val dirFile = cache.directory
            // Recreates the cache directory if it is missing before the caller writes to the file.
            dirFile.mkdirs()
            return dir
        }
    }

    // Инициализация: чтение флага, а при его отсутствии — подписка на изменения
    @Synchronized
    fun initializeSync() {
        // The flag read and the listener registration happen once; every later call returns here.
        if (initialized) return

        cachedValue = readAutoInitFlag()
        // A null result means neither the preferences nor the manifest set the flag.
        if (cachedValue == null) {
            val callback = ResultCallback(4)
            val bus = delegate as EventBus
            bus.register(bus.executor, callback)
        }
        initialized = true
    }

    @Synchronized
    fun isAutoInitEnabled(): Boolean {
        initializeSync()
        // A stored or manifest flag wins; otherwise the app's own data-collection setting decides.
        return (cachedValue as Boolean?) ?: (owner as FirebaseMessaging).a_5.isAutoCollectionEnabled()
    }

    // Чтение флага авто‑инициализации из SharedPreferences или метаданных приложения
    fun readAutoInitFlag(): Boolean? {
        val app = (owner as FirebaseMessaging).a_5
        app.ensureActive()
        val context = app.context
        val prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)

        // Проверка сохранённого значения
        if (prefs.contains("auto_init")) {
            // The default is never used, because contains was checked first.
            return prefs.getBoolean("auto_init", false)
        }

        // Чтение из манифеста
        return try {
            val packageManager = context.packageManager
            // Yields null when there is no package manager, no metadata or no such key.
            packageManager?.let {
                val appInfo = packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
                appInfo?.metaData?.takeIf { meta ->
                    meta.containsKey("firebase_messaging_auto_init_enabled")
                }?.let { meta ->
                    meta.getBoolean("firebase_messaging_auto_init_enabled")
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    // Запись пары в буфер и однократное планирование сохранения
    fun putValue(key: String, value: String): Boolean {
        synchronized(this) {
            val markableReference = delegate as AtomicMarkableReference<LruBuffer>
            val token = markableReference.reference

            if (!token.put(key, value)) {
                return false
            }

            // Keeps the same buffer and sets the mark to true to flag unsaved changes.
            markableReference.set(markableReference.reference, true)
        }
        val observer = ObserverRunnable(this, 1)
        val ref = cachedValue as AtomicReference<Any?>
        // Only the caller that puts its runnable into the empty slot submits it. If a save is
        // already pending, this put returns true without scheduling again. The loop retries only
        // if the slot empties between the failed swap and the read.
        while (!ref.compareAndSet(null, observer)) {
            if (ref.get() != null) return true
        }

        val registry = (owner as MetadataStore).registry as Registry
        registry.queue.submit(observer)
        return true
    }
}
