/*
 * Shows the wallpapers of one category in a two-column grid. The category name comes from the
 * navigation arguments, and the fragment leaves at once if it is missing. The view model's uiState
 * is observed for the view's lifetime, and a CategoryWallpaperLoader runs on the IO dispatcher in
 * viewModelScope. The observer's callback reacts to the states it receives.
 */
package com.calnonex.battery.charging.animation.wallpapers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.animation.handlers.LiveDataObserver
import app.database.UiCallbackDispatcher
import app.category.CategoryWallpaperLoader
import app.category.WallDetailsFragmentArgs
import app.category.WallpaperViewModel
import ui.listeners.ViewClickHandler
import com.airbnb.lottie.LottieAnimationView
import com.calnonex.battery.charging.animation.R
import com.calnonex.battery.charging.animation.fragments.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WallDetailsFragment : BaseFragment() {
    lateinit var viewModel: WallpaperViewModel
    lateinit var backBtn: ImageView
    lateinit var toolbarTextView: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var loadingAnim: LottieAnimationView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wallpaper_detail, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, so returning to this screen also plays the slide transition.
        appCompatActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this)[WallpaperViewModel::class.java]
        // A missing arguments bundle and a missing category name both end up as null here.
        val categoryName = arguments?.let { WallDetailsFragmentArgs.fromBundle(it).categoryName }
        if(categoryName == null){
            // Navigates up and returns before any view is bound, so the lateinit view fields stay
            // uninitialised on this path.
            findNavController().navigateUp()
            return
        }
        backBtn = view.findViewById(R.id.toolbarBack)
        toolbarTextView = view.findViewById(R.id.toolbar_more)
        recyclerView = view.findViewById(R.id.emojiRecyclerView)
        loadingAnim = view.findViewById(R.id.loading_animation)

        backBtn.visibility = View.VISIBLE
        toolbarTextView.text = categoryName

        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)

        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // re-added if the view is recreated.
        viewModel.uiState.observe(viewLifecycleOwner, LiveDataObserver(1, UiCallbackDispatcher(this, 4)))
        // Runs on every onViewCreated with no check of the current state. It stays tied to the
        // view model, not the view, so it ends only when the view model is cleared.
        viewModel.viewModelScope.launch(
            Dispatchers.IO,
            block = CategoryWallpaperLoader(viewModel, appCompatActivity.assets, categoryName)
        )
        backBtn.setOnClickListener(ViewClickHandler(this, 12))
    }
}
