// Stand-in for AndroidX Navigation's NavHostFragment (AAR, not linkable here).
package androidx.navigation.fragment

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation

open class NavHostFragment : Fragment() {
    private var graphId = 0
    private var controller: NavController? = null
    val navController: NavController get() = controller ?: throw IllegalStateException("NavController is not available before onCreate()")

    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() { navController.popBackStack() }
    }

    override fun onInflate(context: Context, attrs: AttributeSet, savedInstanceState: Bundle?) {
        super.onInflate(context, attrs, savedInstanceState)
        for (i in 0 until attrs.attributeCount) if (attrs.getAttributeName(i) == "navGraph") graphId = attrs.getAttributeResourceValue(i, 0)
    }

    /**
     * savedInstanceState is ignored, so a recreated host builds a fresh controller at the graph's
     * start destination; the library restores the saved back stack.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val nav = NavController(requireContext())
        controller = nav
        nav.navigator = { entry ->
            backCallback.isEnabled = nav.backQueue.size > 1
            val f = Class.forName(entry.destination.className!!).getDeclaredConstructor().newInstance() as Fragment
            f.arguments = entry.arguments
            childFragmentManager.beginTransaction().replace(id, f).commit()
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
        if (graphId != 0) nav.setGraph(graphId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).also { it.id = id }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Navigation.controllers[view] = navController
        (view.parent as? View)?.let { if (it.id == id) Navigation.controllers[it] = navController }
    }

    companion object {
        @JvmStatic
        fun findNavController(fragment: Fragment): NavController {
            var f: Fragment? = fragment
            while (f != null) {
                if (f is NavHostFragment) return f.navController
                f = f.parentFragment
            }
            return Navigation.findNavController(fragment.view ?: throw IllegalStateException("Fragment $fragment does not have a NavController set"))
        }
    }
}

fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)
