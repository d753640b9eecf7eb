/*
 * Shows the top-level animation screen. It reuses the fragment_select_anim layout, sets up the
 * back button and title, and feeds the list from AnimationViewModel.animations through a
 * LiveDataObserver wrapping a UiCallbackDispatcher bound to this fragment.
 */
package com.calnonex.battery.charging.animation.ui

import selection.AnimationViewModel
import app.animation.handlers.LiveDataObserver
import app.database.UiCallbackDispatcher
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.calnonex.battery.charging.animation.R
import com.calnonex.battery.charging.animation.fragments.BaseFragment

class SelectAnimFragment : BaseFragment(), View.OnClickListener {
    lateinit var backBtn: ImageView
    lateinit var toolbarTextView: TextView
    lateinit var recyclerView: RecyclerView
    /**
     * Scoped to this fragment by viewModels(), so the same instance and its LiveData survive
     * configuration changes.
     */
    private val viewModel: AnimationViewModel by viewModels()

    override fun onClick(v: View?) {
        when (v?.id) {
            // Pops this screen off the nav back stack; any other id falls through the when and
            // does nothing.
            R.id.backButton -> findNavController().popBackStack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_anim, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerViewMain)
        backBtn = view.findViewById(R.id.backButton)
        toolbarTextView = view.findViewById(R.id.toolbarTitle)
        backBtn.setOnClickListener(this)
        backBtn.visibility = View.VISIBLE
        toolbarTextView.text = getString(R.string.charging_animation)

        // Observing with viewLifecycleOwner ties delivery to the view, so updates stop at
        // onDestroyView and a recreated view registers afresh without stacking observers.
        viewModel.animations.observe(
            viewLifecycleOwner, LiveDataObserver(
                0,
                UiCallbackDispatcher(
                    this,
                    3
                )
            )
        )
    }
}
