// Stand-in for AndroidX lifecycle-viewmodel (AAR, not linkable here).
package androidx.lifecycle

import android.app.Application
import androidx.lifecycle.viewmodel.CreationExtras
import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

abstract class ViewModel {
    internal val closeables = HashMap<String, Closeable>()
    protected open fun onCleared() {}
    /**
     * Unlike the library, no cleared flag is kept, so a viewModelScope first read after clear()
     * gets a new scope that is never cancelled.
     */
    internal fun clear() {
        synchronized(closeables) { closeables.values.forEach { it.close() } }
        onCleared()
    }
}

open class AndroidViewModel(private val application: Application) : ViewModel() {
    @Suppress("UNCHECKED_CAST")
    fun <T : Application> getApplication(): T = application as T
}

private class CloseableCoroutineScope(override val coroutineContext: CoroutineContext) : CoroutineScope, Closeable {
    override fun close() = coroutineContext.cancel()
}

val ViewModel.viewModelScope: CoroutineScope
    get() = synchronized(closeables) {
        closeables.getOrPut("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY") {
            CloseableCoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        } as CoroutineScope
    }

open class ViewModelStore {
    private val map = LinkedHashMap<String, ViewModel>()
    fun put(key: String, viewModel: ViewModel) { map.put(key, viewModel)?.clear() }
    operator fun get(key: String): ViewModel? = map[key]
    fun clear() {
        map.values.forEach { it.clear() }
        map.clear()
    }
}

interface ViewModelStoreOwner {
    val viewModelStore: ViewModelStore
}

interface HasDefaultViewModelProviderFactory {
    val defaultViewModelProviderFactory: ViewModelProvider.Factory
    val defaultViewModelCreationExtras: CreationExtras get() = CreationExtras.Empty
}

open class ViewModelProvider(
    private val store: ViewModelStore,
    private val factory: Factory,
    private val extras: CreationExtras
) {
    constructor(owner: ViewModelStoreOwner) : this(owner.viewModelStore,
        (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: NewInstanceFactory(),
        (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty)

    /**
     * A local or anonymous class has a null canonicalName and gets a key ending in "null" here;
     * the library throws IllegalArgumentException instead.
     */
    operator fun <T : ViewModel> get(modelClass: Class<T>): T =
        get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + modelClass.canonicalName, modelClass)

    @Suppress("UNCHECKED_CAST")
    operator fun <T : ViewModel> get(key: String, modelClass: Class<T>): T {
        val existing = store[key]
        if (modelClass.isInstance(existing)) return existing as T
        return factory.create(modelClass, extras).also { store.put(key, it) }
    }

    interface Factory {
        fun <T : ViewModel> create(modelClass: Class<T>): T = throw UnsupportedOperationException("Factory.create(String) is unsupported")
        fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = create(modelClass)
    }

    open class NewInstanceFactory : Factory {
        /**
         * Reflection failures propagate as they are; the library's NewInstanceFactory wraps them
         * in a RuntimeException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.getDeclaredConstructor().newInstance()
    }

    open class AndroidViewModelFactory(private val application: Application) : NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            if (AndroidViewModel::class.java.isAssignableFrom(modelClass))
                modelClass.getConstructor(Application::class.java).newInstance(application)
            else super.create(modelClass)
    }
}
