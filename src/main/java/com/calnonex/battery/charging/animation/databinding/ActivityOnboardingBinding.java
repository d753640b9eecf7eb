/*
 * View binding for the onboarding screen. inflate builds the layout with no parent, and the
 * constructor looks up the skip, next and done buttons, the tab strip and the pager once, for
 * direct field use.
 */
package com.calnonex.battery.charging.animation.databinding;

import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.calnonex.battery.charging.animation.R;
import com.google.android.material.tabs.TabLayout;

/** View binding of layout activity_onboarding. */
public final class ActivityOnboardingBinding {
    private final ConstraintLayout root;
    public final TextView btnSkip;
    public final TextView btnNext;
    public final TextView btnDone;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    private ActivityOnboardingBinding(ConstraintLayout root) {
        this.root = root;
        // findViewById gives null for an id absent from the layout, so these final fields may hold
        // null, and they are never looked up again.
        btnSkip = root.findViewById(R.id.btn_skip);
        btnNext = root.findViewById(R.id.btn_next);
        btnDone = root.findViewById(R.id.btn_done);
        tabLayout = root.findViewById(R.id.tab_layout);
        viewPager = root.findViewById(R.id.view_pager);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static ActivityOnboardingBinding inflate(LayoutInflater inflater) {
        return new ActivityOnboardingBinding((ConstraintLayout) inflater.inflate(R.layout.activity_onboarding, null, false));
    }
}
