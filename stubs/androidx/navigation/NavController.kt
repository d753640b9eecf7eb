// Stand-in for AndroidX Navigation runtime (AAR, not linkable here).
package androidx.navigation

import android.content.Context
import android.content.Intent
import android.content.res.XmlResourceParser
import android.os.Bundle
import android.view.View
import org.xmlpull.v1.XmlPullParser
import java.util.WeakHashMap

open class NavDestination(val navigatorName: String) {
    var id = 0
    var parent: NavGraph? = null
    internal var className: String? = null
    internal val actions = HashMap<Int, NavAction>()
    internal val defaults = Bundle()
    fun getAction(id: Int): NavAction? = actions[id] ?: parent?.getAction(id)
}

class NavGraph : NavDestination("navigation") {
    var startDestinationId = 0
    internal val nodes = LinkedHashMap<Int, NavDestination>()
    fun findNode(resId: Int): NavDestination? = if (resId == id) this else nodes[resId]
}

class NavAction(val destinationId: Int, var navOptions: NavOptions?)

class NavOptions(private val singleTop: Boolean, val popUpToId: Int, private val popUpToInclusive: Boolean) {
    fun shouldLaunchSingleTop() = singleTop
    fun isPopUpToInclusive() = popUpToInclusive

    class Builder {
        private var singleTop = false
        private var popUpToId = 0
        private var inclusive = false
        fun setLaunchSingleTop(singleTop: Boolean) = apply { this.singleTop = singleTop }
        /**
         * The flag is ignored here, so no saved back stack state is ever brought back as the
         * library does.
         */
        fun setRestoreState(restoreState: Boolean) = this
        fun setPopUpTo(destinationId: Int, inclusive: Boolean) = apply { popUpToId = destinationId; this.inclusive = inclusive }
        fun build() = NavOptions(singleTop, popUpToId, inclusive)
    }
}

class NavBackStackEntry(val destination: NavDestination, val arguments: Bundle?)

open class NavController(val context: Context) {
    val backQueue = ArrayDeque<NavBackStackEntry>()
    private val listeners = ArrayList<OnDestinationChangedListener>()
    internal var navigator: ((NavBackStackEntry) -> Unit)? = null
    private var navGraph: NavGraph? = null

    fun interface OnDestinationChangedListener {
        fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?)
    }

    open var graph: NavGraph
        get() = navGraph ?: throw IllegalStateException("You must call setGraph() before calling getGraph()")
        set(value) {
            navGraph = value
            backQueue.clear()
            val start = value.findNode(value.startDestinationId) ?: throw IllegalArgumentException("No start destination in the graph")
            backQueue.addLast(NavBackStackEntry(start, Bundle(start.defaults)))
            changed()
        }

    fun setGraph(graphResId: Int) { graph = inflateGraph(context.resources.getXml(graphResId)) }

    val currentBackStackEntry: NavBackStackEntry? get() = backQueue.lastOrNull()
    val currentDestination: NavDestination? get() = backQueue.lastOrNull()?.destination

    fun addOnDestinationChangedListener(listener: OnDestinationChangedListener) {
        listeners.add(listener)
        currentBackStackEntry?.let { listener.onDestinationChanged(this, it.destination, it.arguments) }
    }

    @JvmOverloads
    fun navigate(resId: Int, args: Bundle? = null, navOptions: NavOptions? = null) {
        val action = (currentDestination ?: graph).getAction(resId)
        val dest = graph.findNode(action?.destinationId ?: resId)
            ?: throw IllegalArgumentException("Navigation action/destination $resId cannot be found from the current destination $currentDestination")
        val merged = Bundle(dest.defaults)
        args?.let { merged.putAll(it) }
        if (dest.navigatorName == "activity") {
            context.startActivity(Intent().setClassName(context, dest.className!!).putExtras(merged))
            return
        }
        val options = navOptions ?: action?.navOptions
        if (options != null && options.popUpToId != 0) {
            val idx = backQueue.indexOfLast { it.destination.id == options.popUpToId }
            if (idx >= 0) while (backQueue.size > idx + (if (options.isPopUpToInclusive()) 0 else 1)) backQueue.removeLast()
        }
        if (options?.shouldLaunchSingleTop() == true && currentDestination?.id == dest.id) backQueue.removeLast()
        backQueue.addLast(NavBackStackEntry(dest, merged))
        changed()
    }

    /**
     * A single remaining entry is never popped here and false is returned; the library's
     * popBackStack can pop the start destination too.
     */
    fun popBackStack(): Boolean {
        if (backQueue.size <= 1) return false
        backQueue.removeLast()
        changed()
        return true
    }

    fun navigateUp(): Boolean = popBackStack()

    private fun changed() {
        val top = backQueue.last()
        navigator?.invoke(top)
        listeners.toList().forEach { it.onDestinationChanged(this, top.destination, top.arguments) }
    }

    private fun inflateGraph(p: XmlResourceParser): NavGraph {
        val stack = ArrayList<NavDestination>()
        var root: NavGraph? = null
        fun index(name: String) = (0 until p.attributeCount).firstOrNull { p.getAttributeName(it) == name }
        fun ref(name: String) = index(name)?.let { p.getAttributeResourceValue(it, 0) } ?: 0
        fun str(name: String): String? = index(name)?.let { i ->
            val r = p.getAttributeResourceValue(i, 0)
            val v = p.getAttributeValue(i)
            if (r != 0) context.getString(r) else if (v.startsWith("@")) null else v
        }
        while (p.next() != XmlPullParser.END_DOCUMENT) {
            if (p.eventType == XmlPullParser.END_TAG && p.name in listOf("navigation", "fragment", "activity", "dialog")) stack.removeAt(stack.size - 1)
            if (p.eventType != XmlPullParser.START_TAG) continue
            // Only id, destination, popUpTo and popUpToInclusive are read from an action, so
            // launchSingleTop in the XML is dropped; the library's inflater applies it.
            when (p.name) {
                "action" -> stack.last().actions[ref("id")] = NavAction(ref("destination"), NavOptions(false, ref("popUpTo"),
                    index("popUpToInclusive")?.let { p.getAttributeBooleanValue(it, false) } ?: false))
                "argument" -> {
                    val b = stack.last().defaults
                    val key = str("name")!!
                    val v = str("defaultValue")
                    // Any argType not listed, such as arrays or class names, is stored as a string
                    // here; the library parses it by its type.
                    when (str("argType")) {
                        "integer" -> v?.let { b.putInt(key, it.toInt()) }
                        "boolean" -> v?.let { b.putBoolean(key, it.toBoolean()) }
                        "float" -> v?.let { b.putFloat(key, it.toFloat()) }
                        "long" -> v?.let { b.putLong(key, it.removeSuffix("L").toLong()) }
                        "reference" -> b.putInt(key, ref("defaultValue"))
                        else -> b.putString(key, v)
                    }
                }
                "navigation", "fragment", "activity", "dialog" -> {
                    val d = if (p.name == "navigation") NavGraph().apply { startDestinationId = ref("startDestination") } else NavDestination(p.name)
                    d.id = ref("id")
                    d.className = str("name")
                    (stack.lastOrNull() as? NavGraph)?.let { d.parent = it; it.nodes[d.id] = d }
                    if (root == null) root = d as NavGraph
                    stack.add(d)
                }
            }
        }
        p.close()
        return root!!
    }
}

object Navigation {
    internal val controllers = WeakHashMap<View, NavController>()

    @JvmStatic
    fun findNavController(view: View): NavController {
        var v: View? = view
        while (v != null) {
            controllers[v]?.let { return it }
            v = v.parent as? View
        }
        throw IllegalStateException("View $view does not have a NavController set")
    }
}
