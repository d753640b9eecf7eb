/*
 * Shows the list of wallpaper categories. The WallpaperStore view model holds the UI state, which
 * is observed for the view's lifetime. A WallpaperListLoader runs on the IO dispatcher only while
 * that state is not WallpapersLoaded. The purchase and reward-ad flags are read from PrefHelper
 * once, when the loader is created.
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
import app.animation.handlers.LiveDataObserver
import app.database.UiCallbackDispatcher
import app.category.WallpaperListLoader
import app.category.WallpaperStore
import app.category.WallpapersLoaded
import ui.listeners.ViewClickHandler
import animation.PrefHelper
import com.calnonex.battery.charging.animation.R
import com.calnonex.battery.charging.animation.fragments.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WallpaperListFragment : BaseFragment() {
    lateinit var viewModel: WallpaperStore
    lateinit var backBtn: ImageView
    lateinit var toolbarTextView: TextView
    lateinit var recyclerView: androidx.recyclerview.widget.RecyclerView
    lateinit var loadingAnim: com.airbnb.lottie.LottieAnimationView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wallpaper_list, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, so returning here also plays the slide transition.
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only used below to read the purchase and reward-ad flags for the loader.
        val prefHelper = PrefHelper.getInstance(appCompatActivity)
        // Scoped to this fragment, so the state outlives view recreation and the check below can
        // see results that were already loaded.
        viewModel = ViewModelProvider(this)[WallpaperStore::class.java]

        recyclerView = view.findViewById(R.id.emojiRecyclerView)
        loadingAnim = view.findViewById(R.id.loading_animation)
        backBtn = view.findViewById(R.id.toolbarBack)
        toolbarTextView = view.findViewById(R.id.toolbar_more)

        backBtn.visibility = View.VISIBLE
        toolbarTextView.text = "Wallpaper Categories"
        backBtn.setOnClickListener(ViewClickHandler(this, 14))

        // Observing starts before the load is launched, so the observer also receives the state
        // the loader posts.
        viewModel.uiState.observe(viewLifecycleOwner, LiveDataObserver(2, UiCallbackDispatcher(this, 5)))

        // Only load when the categories are not already loaded
        val currentState = viewModel.uiState.value
        // On a first visit the state is not WallpapersLoaded, so the loader starts. After the view
        // is recreated, for example on rotation, the stored list is reused. Flag changes made
        // after a load do not cause a reload.
        if (currentState !is WallpapersLoaded) {
            viewModel.viewModelScope.launch(
                Dispatchers.IO,
                block = WallpaperListLoader(viewModel, appCompatActivity.assets, prefHelper.isAppPurchased(), prefHelper.isShowRewardAd())
            )
        }
    }
}
