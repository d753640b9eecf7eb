/*
 * Drives the onboarding pager. OnboardingPagerAdapter turns each OnboardingSlide into an inflated
 * page that plays its Lottie animation. OnboardingClickListener either advances the pager or ends
 * onboarding, and OnboardingTabListener switches between the Next and Done buttons as tabs are
 * selected. All three reach into one OnboardingActivity for its pager, its buttons and
 * showDoneButton. The adapter's activity and slides must be set before the pager first asks it for
 * pages.
 */
package intro

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import animation.PrefHelper
import com.airbnb.lottie.LottieAnimationView
import com.calnonex.battery.charging.animation.MainActivity
import com.calnonex.battery.charging.animation.R
import com.calnonex.battery.charging.animation.onboarding.OnboardingActivity
import com.google.android.material.tabs.TabLayout

class OnboardingSlide(val title: String, val description: String, val animRes: Int)

/** One page per slide: Lottie animation, title and description. */
class OnboardingPagerAdapter : PagerAdapter() {
    /**
     * Reading this lateinit property before it is assigned throws
     * UninitializedPropertyAccessException, so set it before the pager is populated.
     */
    lateinit var activity: OnboardingActivity
    var slides: List<OnboardingSlide> = emptyList()

    override fun getCount() = slides.size

    /**
     * Each page is keyed by its own root view, which is the object instantiateItem returns.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val slide = slides[position]
        // With attachToRoot false, the page is added to the container explicitly below and removed
        // again in destroyItem.
        val page = LayoutInflater.from(activity).inflate(R.layout.onboarding_slide, container, false)
        page.findViewById<TextView>(R.id.slide_title).text = slide.title
        page.findViewById<TextView>(R.id.slide_description).text = slide.description
        page.findViewById<LottieAnimationView>(R.id.slide_animation).apply {
            setAnimation(slide.animRes)
            playAnimation()
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}

/** Kind 0 Skip and 2 Done: onboarding is over, on to the main screen. Kind 1 Next: the next page. */
class OnboardingClickListener(private val activity: OnboardingActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 1) {
            val pager = activity.viewPager ?: return
            pager.currentItem = pager.currentItem + 1
            return
        }
        PrefHelper.getInstance(activity).preferences.edit().putBoolean("setIsShowOb", false).apply()
        activity.startActivity(Intent(activity, MainActivity::class.java))
        // Finishing removes onboarding from the back stack, so Back on the main screen does not
        // return here.
        activity.finish()
    }
}

/** On the last page Done replaces Next. */
class OnboardingTabListener(private val slides: List<OnboardingSlide>, private val activity: OnboardingActivity) :
    TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        // The last index is size - 1: with three slides, tab 2 shows Done.
        if (tab.position == slides.size - 1) {
            activity.showDoneButton()
        } else {
            activity.nextButton?.visibility = View.VISIBLE
            activity.doneButton?.visibility = View.GONE
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
