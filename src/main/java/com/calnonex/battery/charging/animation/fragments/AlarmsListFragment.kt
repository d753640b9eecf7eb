/*
 * Shows the alarm list in a RecyclerView backed by a MixedListAdapter and hands the view model's
 * alarm LiveData to an AlarmsObserver bound to this fragment. onViewCreated does all the wiring in
 * order: it looks up the views, builds the adapter, registers the observer against the view
 * lifecycle, and gives the create button a NavigateUpClickListener.
 */
package com.calnonex.battery.charging.animation.fragments

import app.ui.adapters.MixedListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.calnonex.battery.charging.animation.R
import app.alarm2.AlarmsObserver
import app.alarm2.NavigateUpClickListener
import viewmodels.AlarmsListViewModel

/**
 * The lateinit fields get their values only in onViewCreated, so reading them earlier throws
 * UninitializedPropertyAccessException.
 */
open class AlarmsListFragment : BaseFragment() {
    lateinit var viewModel: AlarmsListViewModel
    @JvmField var adapter: MixedListAdapter? = null
    lateinit var recyclerView: RecyclerView
    lateinit var emptyView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_alarmslist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler_view)
        emptyView = view.findViewById(R.id.empty_view)

        // The adapter starts with an empty mutable list and a reference back to this fragment.
        adapter = MixedListAdapter().apply {
            dataOrContext = mutableListOf<Any>()
            fragmentOrFiles = this@AlarmsListFragment
        }

        recyclerView.adapter = adapter

        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance is
        // returned while the fragment lives.
        viewModel =
            ViewModelProvider(this)[AlarmsListViewModel::class.java]
        // Observes with the view's lifecycle owner, so the observer goes with the fragment's view.
        viewModel.alarmsLiveData.observe(
            viewLifecycleOwner,
            AlarmsObserver(this, 0)
        )

        val createAlarmButton =
            view.findViewById<FloatingActionButton>(R.id.alarm_create_button)
        createAlarmButton.setOnClickListener(NavigateUpClickListener())
    }
}
