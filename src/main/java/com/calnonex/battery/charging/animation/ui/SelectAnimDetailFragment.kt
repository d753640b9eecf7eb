/*
 * Lists the charging animations of one category chosen on the previous screen. The category name
 * arrives in the navigation arguments and is lowercased for the lookup in animationsByCategory.
 * Each raw resource id found becomes a ChargeAnimModel named after the resource's entry name. The
 * rebuilt items list goes to LottiePreviewAdapter together with the nav controller, while the
 * toolbar title keeps the name's original casing. A name that matches no key leaves the list
 * empty.
 */
package com.calnonex.battery.charging.animation.ui

import app.ui.adapters.LottiePreviewAdapter
import app.model.ChargeAnimModel
import selection.SelectAnimDetailArgs
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.calnonex.battery.charging.animation.R
import com.calnonex.battery.charging.animation.fragments.BaseFragment
import ui.listeners.ViewClickHandler

class SelectAnimDetailFragment : BaseFragment() {
    lateinit var backBtn: ImageView
    lateinit var toolbarTextView: TextView
    /**
     * Owned by the fragment instance rather than the view, so it lives on when the view is
     * recreated; it is handed to the adapter directly.
     */
    val items: ArrayList<ChargeAnimModel> = ArrayList<ChargeAnimModel>()
    lateinit var recyclerView: RecyclerView
    /**
     * Keys are lowercase and are matched against the lowercased argument, so Animals and ANIMALS
     * find the same list. Each list's order is the order in which items are added; for example,
     * animals gives 13 items starting with animals_main.
     */
    private val animationsByCategory: Map<String, List<Int>> = mapOf(
        "animals" to listOf(
            R.raw.animals_main,
            R.raw.animal_new1,
            R.raw.animal_new2,
            R.raw.animal_new3,
            R.raw.animal_new4,
            R.raw.animal_new5,
            R.raw.animals1,
            R.raw.animals2,
            R.raw.animals3,
            R.raw.animals4,
            R.raw.animals5,
            R.raw.animals6,
            R.raw.animals7
        ),
        "battery" to listOf(
            R.raw.battery_main, R.raw.battery_new1,
            R.raw.battery_new2,
            R.raw.battery_new3,
            R.raw.battery_new4,
            R.raw.battery_new5,
            R.raw.battery_new6,
            R.raw.battery1,
            R.raw.battery2,
            R.raw.battery4,
            R.raw.battery5,
            R.raw.battery6,
            R.raw.battery7,
            R.raw.battery8
        ),
        "car" to listOf(

            R.raw.cars_main,
            R.raw.car_new1,
            R.raw.car_new2,
            R.raw.car_new3,
            R.raw.car_new4,
            R.raw.car_new5,
            R.raw.cars1,
            R.raw.cars5,
            R.raw.cars7,
            R.raw.cars4,
            R.raw.cars3,
            R.raw.cars2,
        ),
        "christmas" to listOf(
            R.raw.christmas_main,
            R.raw.christmas1,
            R.raw.christmas2,
            R.raw.christmas3,
            R.raw.christmas4,
            R.raw.christmas5,
            R.raw.christmas6,
            R.raw.christmas7,
            R.raw.christmas8,
            R.raw.christmas9,
        ),
        "halloween" to listOf(
            R.raw.haloween_main,
            R.raw.haloween_new1,
            R.raw.haloween_new2,
            R.raw.haloween_new3,
            R.raw.haloween_new4,
            R.raw.haloween_new5,
            R.raw.haloween_new6,
            R.raw.haloween1,
            R.raw.haloween2,
            R.raw.haloween3,
            R.raw.haloween4,
            R.raw.haloween5,
            R.raw.haloween6,
            R.raw.haloween7,
            R.raw.haloween8,
        ),
        "lightning" to listOf(
            R.raw.light_new1,
            R.raw.light_new2,
            R.raw.light_new3,
            R.raw.light_new4,
            R.raw.light_new5,
            R.raw.light_new6,
            R.raw.lightning1,
            R.raw.lightning2,
            R.raw.lightning3,
            R.raw.lightning4,
        ),
        "love" to listOf(
            R.raw.love1,
            R.raw.love2,
            R.raw.love_main,
            R.raw.love4,
            R.raw.love5,
            R.raw.love6,
            R.raw.love7,
            R.raw.love8,
            R.raw.love9,
            R.raw.love10,
            R.raw.love11,
        ),
        "neon" to listOf(
            R.raw.neon_main,
            R.raw.neon_new1,
            R.raw.neon_new2,
            R.raw.neon1,
            R.raw.neon2,
            R.raw.neon3,
            R.raw.neon4,
            R.raw.neon5,
            R.raw.neon6,

            ),
        "robots" to listOf(
            R.raw.cartoons_main,
            R.raw.robot_new1,
            R.raw.robot_new2,
            R.raw.robot_new3,
            R.raw.robot_new4,
            R.raw.robot_new5,
            R.raw.robot_new6,
            R.raw.robot_new7,
            R.raw.cartoons2,
            R.raw.cartoons3,
            R.raw.cartoons5,
            R.raw.cartoons4,
        )

    )
    /**
     * Keeps the name exactly as passed, for the title; only the lookup copy is lowercased.
     */
    var animName: String = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_anim, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.recyclerViewMain)
        toolbarTextView = view.findViewById(R.id.toolbarTitle)
        backBtn = view.findViewById(R.id.backButton)
        backBtn.setOnClickListener(ViewClickHandler(this, 10))
        val args: SelectAnimDetailArgs? =
            if (getArguments() != null) SelectAnimDetailArgs.Companion.fromBundle(
                getArguments()!!
            ) else null
        // With no arguments, the safe call yields null, and toString turns that into the text
        // null, which matches no key.
        animName = args?.animName.toString()
        val category = animName.lowercase()
        // Needed because items survives when the view is recreated on returning here; without
        // clearing, every entry would be appended a second time.
        items.clear()


        animationsByCategory.get(category)?.forEach { resId ->
            var name = "unknown"
            // getResourceEntryName returns the bare resource name, for example animals1 for
            // R.raw.animals1. If the id cannot be resolved, the exception is swallowed and the
            // item keeps the name unknown.
            try {
                name = appCompatActivity.getResources().getResourceEntryName(resId)
            } catch (e: Resources.NotFoundException) {
            }
            items.add(ChargeAnimModel(resId = resId, name = name))
        }

        val navController = findNavController()
        // The adapter gets this same list instance, so items is filled before the adapter is
        // attached.
        val adapter = LottiePreviewAdapter(navController, appCompatActivity, items)
        recyclerView.setAdapter(adapter)

        backBtn.setVisibility(View.VISIBLE)
        toolbarTextView.setText("$animName Animations")
    }
}
