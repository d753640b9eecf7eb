/*
 * Base fragment that stores its host activity in three fields when it is created. On each resume
 * it asks the analytics and ad helper to check the app-open ad for that host.
 */
package com.calnonex.battery.charging.animation.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;

import app.core.AnalyticsAdHelper;

public class BaseFragment extends Fragment {

    /**
     * All three fields hold the same reference. They are null until onCreate runs.
     */
    public AppCompatActivity appCompatActivity, hostActivity, mContext;

    /**
     * **********************************************************************************************
     *
     * Lifecycle Methods
     *
     * **********************************************************************************************
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast throws ClassCastException if the host is not an AppCompatActivity. A null activity passes
        // through as null.
        appCompatActivity = hostActivity = mContext = (AppCompatActivity) getActivity();
    }


    @Override
    public void onResume() {
        super.onResume();

        // The instanceof test is also false when the fragment is detached and getActivity()
        // returns null, so the helper never receives null.
        if(getActivity() instanceof AppCompatActivity){
            AnalyticsAdHelper.INSTANCE.checkAppOpenAd((AppCompatActivity) getActivity(), false);
        }
    }
}
