// Stand-in for Material TabLayout (AAR, not linkable here): one dot per ViewPager page, kept in step with the pager.
package com.google.android.material.tabs

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

open class TabLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val tabs = ArrayList<Tab>()
    private val listeners = ArrayList<OnTabSelectedListener>()
    private var selected: Tab? = null
    private var pager: ViewPager? = null

    init { gravity = Gravity.CENTER }

    fun setupWithViewPager(viewPager: ViewPager?) {
        removeAllViews(); tabs.clear(); selected = null
        pager = viewPager ?: return
        val size = (8 * resources.displayMetrics.density).toInt()
        // Dots come once from the adapter's count; unlike the real TabLayout, later adapter
        // changes add or remove none.
        for (i in 0 until (viewPager.adapter?.getCount() ?: 0)) {
            val tab = Tab(i, View(context).apply { setOnClickListener { viewPager.currentItem = i } })
            tabs.add(tab)
            addView(tab.view, LayoutParams(size, size).apply { setMargins(size / 2, size / 2, size / 2, size / 2) })
        }
        viewPager.addOnPageChangeListener { if (pager === viewPager) select(tabs[it]) }
        tabs.getOrNull(viewPager.currentItem)?.let { select(it) }
    }

    fun addOnTabSelectedListener(listener: OnTabSelectedListener) { listeners.add(listener) }

    private fun select(tab: Tab) {
        val old = selected
        if (old === tab) { listeners.toList().forEach { it.onTabReselected(tab) }; return }
        selected = tab
        for (t in tabs) t.view.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL; setColor(if (t === tab) Color.DKGRAY else Color.LTGRAY)
        }
        if (old != null) listeners.toList().forEach { it.onTabUnselected(old) }
        listeners.toList().forEach { it.onTabSelected(tab) }
    }

    /**
     * Only the position is exposed, unlike the real Tab with its text, icon and select().
     */
    class Tab internal constructor(val position: Int, internal val view: View)

    interface OnTabSelectedListener {
        fun onTabSelected(tab: Tab)
        fun onTabUnselected(tab: Tab)
        fun onTabReselected(tab: Tab)
    }
}
