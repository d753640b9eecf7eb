package com.calnonex.battery.charging.animation.ui

import app.ui.adapters.LottiePreviewAdapter
import model.ChargeAnimModel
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

/**
 * Lists the animation drawables for one category chosen by the animName argument.
 */
class SelectAnimDetailFragment : BaseFragment() {
    lateinit var backBtn: ImageView
    lateinit var toolbarTextView: TextView
    /**
     * Cleared on each onViewCreated, so a recreated view does not add the same entries twice.
     */
    val items: ArrayList<ChargeAnimModel> = ArrayList<ChargeAnimModel>()
    lateinit var recyclerView: RecyclerView
    /**
     * Keys are lowercase and are matched against animName.lowercase(), so "Animals" finds
     * "animals". The order in each list is the display order.
     */
    private val animationsByCategory: Map<String, List<Int>> = mapOf(
        "animals" to listOf(
            R.drawable.animals_main,
            R.drawable.animal_new1,
            R.drawable.animal_new2,
            R.drawable.animal_new3,
            R.drawable.animal_new4,
            R.drawable.animal_new5,
            R.drawable.animals1,
            R.drawable.animals2,
            R.drawable.animals3,
            R.drawable.animals4,
            R.drawable.animals5,
            R.drawable.animals6,
            R.drawable.animals7
        ),
        "battery" to listOf(
            R.drawable.battery_main, R.drawable.battery_new1,
            R.drawable.battery_new2,
            R.drawable.battery_new3,
            R.drawable.battery_new4,
            R.drawable.battery_new5,
            R.drawable.battery_new6,
            R.drawable.battery1,
            R.drawable.battery2,
            R.drawable.battery4,
            R.drawable.battery5,
            R.drawable.battery6,
            R.drawable.battery7,
            R.drawable.battery8
        ),
        "car" to listOf(

            R.drawable.cars_main,
            R.drawable.car_new1,
            R.drawable.car_new2,
            R.drawable.car_new3,
            R.drawable.car_new4,
            R.drawable.car_new5,
            R.drawable.cars1,
            R.drawable.cars5,
            R.drawable.cars7,
            R.drawable.cars4,
            R.drawable.cars3,
            R.drawable.cars2,
        ),
        "christmas" to listOf(
            R.drawable.christmas_main,
            R.drawable.christmas1,
            R.drawable.christmas2,
            R.drawable.christmas3,
            R.drawable.christmas4,
            R.drawable.christmas5,
            R.drawable.christmas6,
            R.drawable.christmas7,
            R.drawable.christmas8,
            R.drawable.christmas9,
        ),
        "halloween" to listOf(
            R.drawable.haloween_main,
            R.drawable.haloween_new1,
            R.drawable.haloween_new2,
            R.drawable.haloween_new3,
            R.drawable.haloween_new4,
            R.drawable.haloween_new5,
            R.drawable.haloween_new6,
            R.drawable.haloween1,
            R.drawable.haloween2,
            R.drawable.haloween3,
            R.drawable.haloween4,
            R.drawable.haloween5,
            R.drawable.haloween6,
            R.drawable.haloween7,
            R.drawable.haloween8,
        ),
        "lightning" to listOf(
            R.drawable.light_new1,
            R.drawable.light_new2,
            R.drawable.light_new3,
            R.drawable.light_new4,
            R.drawable.light_new5,
            R.drawable.light_new6,
            R.drawable.lightning1,
            R.drawable.lightning2,
            R.drawable.lightning3,
            R.drawable.lightning4,
        ),
        "love" to listOf(
            R.drawable.love1,
            R.drawable.love2,
            R.drawable.love_main,
            R.drawable.love4,
            R.drawable.love5,
            R.drawable.love6,
            R.drawable.love7,
            R.drawable.love8,
            R.drawable.love9,
            R.drawable.love10,
            R.drawable.love11,
        ),
        "neon" to listOf(
            R.drawable.neon_main,
            R.drawable.neon_new1,
            R.drawable.neon_new2,
            R.drawable.neon1,
            R.drawable.neon2,
            R.drawable.neon3,
            R.drawable.neon4,
            R.drawable.neon5,
            R.drawable.neon6,

            ),
        "robots" to listOf(
            R.drawable.cartoons_main,
            R.drawable.robot_new1,
            R.drawable.robot_new2,
            R.drawable.robot_new3,
            R.drawable.robot_new4,
            R.drawable.robot_new5,
            R.drawable.robot_new6,
            R.drawable.robot_new7,
            R.drawable.cartoons2,
            R.drawable.cartoons3,
            R.drawable.cartoons5,
            R.drawable.cartoons4,
        )

    )
    /**
     * Kept in the casing it arrived in for the toolbar title. Only the lookup key is lowercased.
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
        // Null when the fragment was started without an arguments bundle.
        val args: SelectAnimDetailArgs? =
            if (getArguments() != null) SelectAnimDetailArgs.Companion.fromBundle(
                getArguments()!!
            ) else null
        // toString() on a null value yields the text "null". With no matching key, the list stays
        // empty and the title reads "null Animations".
        animName = args?.animName.toString()
        val category = animName.lowercase()
        items.clear()


        // An unknown category has no entry, so the adapter gets an empty list.
        animationsByCategory.get(category)?.forEach { resId ->
            var name = "unknown"
            try {
                // If the id cannot be resolved to an entry name, the item keeps the name "unknown"
                // instead of failing.
                name = appCompatActivity.getResources().getResourceEntryName(resId)
            } catch (e: Resources.NotFoundException) {
            }
            items.add(ChargeAnimModel(resId = resId, name = name))
        }

        val navController = findNavController()
        val adapter = LottiePreviewAdapter(navController, appCompatActivity, items)
        recyclerView.setAdapter(adapter)

        backBtn.setVisibility(View.VISIBLE)
        toolbarTextView.setText("$animName Animations")
    }
}
