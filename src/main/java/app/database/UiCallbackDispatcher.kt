/*
 * Acts as one function object whose behaviour is picked by kind: joining strings, drawing
 * animation or wallpaper states into a fragment's views, or printing a collection element. The
 * target gives either the second string, the fragment to update or the collection being printed.
 * invoke casts both target and argument to the types that kind expects, so a mismatched pair
 * throws ClassCastException. Each loaded state builds a new adapter and puts it on the fragment's
 * recycler view, and the UI branches return Unit.
 */
package app.database

import app.ui.adapters.ChargeAnimAdapter
import android.view.View
import android.widget.Toast
import com.calnonex.battery.charging.animation.ui.SelectAnimFragment
import com.calnonex.battery.charging.animation.wallpapers.WallDetailsFragment
import com.calnonex.battery.charging.animation.wallpapers.WallpaperListFragment
import androidx.navigation.fragment.NavHostFragment
import shared.AnimLoaded
import shared.AnimPending
import shared.AnimState
import app.category.CategoryAdapter
import app.category.ErrorResult
import app.category.IdleState
import app.category.LoadingState
import app.category.SuccessResult
import app.category.PreviewState
import app.category.WallpaperState
import app.category.ErrorState
import app.category.WallpapersLoaded

/**
 * Any kind other than 2 to 5 falls through to the collection-element branch.
 */
class UiCallbackDispatcher(val target: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        when(kind) {
            2 -> {
                var first = p0 as String
                val second = target as String
                // A blank argument is replaced by target only when target is longer, e.g. " " with
                // "ab" gives "ab" but "   " with "ab" stays "   ". A non-blank argument gets
                // target prepended, so "x" with "ab" gives "abx".
                val isBlank = first.isBlank()
                if (isBlank) {
                    if (first.length < second.length) {
                        first = second
                    }
                } else {
                    first = second + first
                }
                return first
            }

            3 -> {
                val animState = p0 as AnimState
                // AnimPending leaves the screen as it is, while AnimLoaded replaces the adapter
                // with one built from the new animation list.
                return when (animState) {
                    is AnimPending -> Unit
                    is AnimLoaded -> {
                        val animList = animState.animations
                        val fragment = target as SelectAnimFragment
                        val adapter = ChargeAnimAdapter(
                            NavHostFragment.findNavController(fragment),
                            fragment.appCompatActivity,
                            animList
                        )
                        fragment.recyclerView.adapter = adapter
                    }
                }
            }

            4 -> {
                val wallpaperState = p0 as WallpaperState
                val wallDetailsFragment = target as WallDetailsFragment
                // LoadingState shows the spinner. SuccessResult hides it and lists the wallpapers
                // with the "detail" mode string. ErrorResult hides it and shows the message in a
                // short toast.
                return when(wallpaperState) {
                    is LoadingState -> {
                        wallDetailsFragment.loadingAnim.visibility = View.VISIBLE
                    }
                    is SuccessResult -> {
                        wallDetailsFragment.loadingAnim.visibility = View.GONE
                        val adapter = CategoryAdapter(
                            NavHostFragment.findNavController(wallDetailsFragment),
                            wallDetailsFragment.appCompatActivity,
                            wallpaperState.wallpapers,
                            "detail"
                        )
                        wallDetailsFragment.recyclerView.adapter = adapter
                    }
                    is ErrorResult -> {
                        wallDetailsFragment.loadingAnim.visibility = View.GONE
                        Toast.makeText(wallDetailsFragment.context, wallpaperState.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            5 -> {
                val wallpaperState = p0 as PreviewState
                val wallpaperListFragment = target as WallpaperListFragment
                return when(wallpaperState) {
                    is IdleState -> {
                        // The list stays hidden while the spinner shows, until wallpapers or an
                        // error arrive.
                        wallpaperListFragment.loadingAnim.visibility = View.VISIBLE
                        wallpaperListFragment.recyclerView.visibility = View.GONE
                    }
                    is WallpapersLoaded -> {
                        wallpaperListFragment.loadingAnim.visibility = View.GONE
                        wallpaperListFragment.recyclerView.visibility = View.VISIBLE
                        val wallpapers = wallpaperState.wallpapers
                        val adapter = CategoryAdapter(
                            NavHostFragment.findNavController(wallpaperListFragment),
                            wallpaperListFragment.appCompatActivity,
                            wallpapers,
                            "list"
                        )
                        wallpaperListFragment.recyclerView.adapter = adapter
                        // Tells the RecyclerView that changes to its items do not change its own
                        // size.
                        wallpaperListFragment.recyclerView.setHasFixedSize(true)
                    }
                    is ErrorState -> {
                        wallpaperListFragment.loadingAnim.visibility = View.GONE
                        Toast.makeText(wallpaperListFragment.context, wallpaperState.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            else -> {
                // An element that is the collection itself prints as a marker, which avoids
                // endless recursion; a null element prints as "null".
                return if (p0 === target as AbstractCollection<*>) "(this Collection)" else p0.toString()
            }
        }
    }

}
