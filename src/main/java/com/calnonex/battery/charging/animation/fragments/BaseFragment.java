package com.calnonex.battery.charging.animation.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import i.g_2;

import app.core.AnalyticsAdHelper;

public class BaseFragment extends Fragment {

    public g_2 activity;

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

        // The cast throws ClassCastException if the host is not a g_2. A null activity passes
        // through as null.
        activity = (g_2) getActivity();
    }


    @Override
    public void onResume() {
        super.onResume();

        // The instanceof test also rejects null, so detached or other hosts skip the ad check.
        if(getActivity() instanceof g_2){
            AnalyticsAdHelper.INSTANCE.checkAppOpenAd((g_2) getActivity(), false);
        }
    }
}
