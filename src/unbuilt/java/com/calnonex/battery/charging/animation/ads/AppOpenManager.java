/*
 * Loads and shows app-open ads, recording the started activity through the activity lifecycle
 * callbacks. A request runs only for non-premium users while AdsManager.shouldShowAds() holds, no
 * request is pending, no fresh ad is cached and the request counter is below its stored limit. A
 * cached ad counts as usable until adLoadTime is four hours old. On each ON_START, a ready ad gets
 * a loading dialog and is shown one second later through ShowAdRunnable, unless the current
 * activity is a splash or charging-launch screen. The static AdState.state gates showing and is
 * reset to 0 at the end of every ON_START.
 */
package com.calnonex.battery.charging.animation.ads;

import adcallbacks.AdDismissListener;
import adcallbacks.AdLoadCallback;
import adcallbacks.AdRequestListener;
import adcallbacks.AdShowCallback;
import adcallbacks.AdShowListener;
import adcallbacks.AdState;
import adcallbacks.ShowAdRunnable;

import adrequest.LoadRequest;

import adrequestimpl.ConfiguredRequest;
import adrequestimpl.RequestConfig;

import adsmanager.AdsManager;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.AnimationUtils;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import checks.ArgumentChecks;

import com.google.android.gms.internal.ads.H6;
import com.google.android.gms.internal.ads.M4_2;
import com.google.android.gms.internal.ads.V4_2;
import com.google.android.gms.internal.ads.m6;
import com.google.android.gms.internal.ads.tc;
import com.calnonex.battery.charging.animation.activity.ChargingLaunchActivity;
import com.calnonex.battery.charging.animation.activity.SplashActivity;

import flags.FlagRegistry;

import java.util.Date;

import listeners.DefaultAdRequestListener;

import loadtasks.AdLoadTask;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public AdsManager adsManager;
    public M4_2 appOpenAd;
    public Activity currentActivity;
    /**
     * Set just before the ad is shown. While it is true, showAd returns early and
     * onActivityStarted stops updating currentActivity.
     */
    public boolean isAdShowing;
    /**
     * Set when a request starts, so overlapping calls to requestAppOpenAd return early at 200.
     */
    public boolean isRequestingAd;
    /**
     * Incremented once per started request and never reset in this class, so it caps requests for
     * the lifetime of this instance.
     */
    public int openAdRequestCount;
    public long adLoadTime;
    public Dialog loadingDialog;


    // A loaded ad is considered usable for four hours.
    public final boolean isAdAvailable() {
        if (this.appOpenAd != null) {
            // The comparison is strict, so an ad exactly 14400000 ms old already counts as
            // expired.
            if (new Date().getTime() - this.adLoadTime < 14400000) {
                return true;
            }
        }
        return false;
    }


    public final void requestAppOpenAd(Context context, AdRequestListener adRequestListener) {
        if (!AdsManager.isPremium() && !this.isRequestingAd && !isAdAvailable() && AdsManager.shouldShowAds()) {
            int i = this.openAdRequestCount;
            AdsManager.getInstance(context);
            // The limit falls back to 4 when the preference is missing. With that default, the
            // fifth call logs "counter ended" and returns without loading.
            if (i >= AdsManager.sharedPreferences.getInt("setOpenAppAdCounter", 4)) {
                Log.d("ADMOB", "OA Req. counter ended.");
                return;
            }
            Log.d("ADMOB", "OA new Req. gone.");
            // Both the flag and the counter change before loading begins, so even a load that
            // fails still uses up one of the allowed requests.
            this.isRequestingAd = true;
            this.openAdRequestCount++;
            RequestConfig requestConfig = new RequestConfig(21);
            LoadRequest build = new ConfiguredRequest(requestConfig);
            String string = context.getResources().getString(2131951849);
            AdLoadCallback fullScreenContentCallback = new AdLoadCallback(this, adRequestListener);
            ArgumentChecks.checkNotNull(string, "adUnitId cannot be null.");
            // Throws unless this runs on the main UI thread.
            ArgumentChecks.checkMainThread("#008 Must be called on the main UI thread.");
            m6.a(context);
            // When both flag checks pass, the load goes to tc.b.execute as an AdLoadTask and the
            // method returns. Otherwise the direct V4_2 path at 223 starts it.
            if (((Boolean) H6.d.p()).booleanValue()) {
                if (((Boolean) FlagRegistry.instance.store.getValue(m6.x9)).booleanValue()) {
                    tc.b.execute(new AdLoadTask(context, string, build, fullScreenContentCallback, 3));
                    return;
                }
            }
            new V4_2(context, string, build.requestData, 1, fullScreenContentCallback).a();
        }
    }

    public final void showAdIfAvailable(Activity activity) {
        // Shows only while AdState.state is 0, which is stricter than showAd's own check that only
        // excludes state 1.
        if (!AdsManager.isPremium() && AdState.state == 0 && AdsManager.shouldShowAds()) {
            showAd(activity, new AdShowListener(this));
        }
    }


    public final void showAd(Activity activity, AdDismissListener adDismissListener) {
        if (this.isAdShowing) {
            Log.d("ADMOB", "OA The app open ad is already showing.");
            return;
        }
        if (!AdsManager.isPremium() && AdState.state != 1) {
            // Calling onDismiss right away lets the caller carry on as if an ad had closed, and a
            // new request is started to fill the cache.
            if (!isAdAvailable()) {
                Log.d("ADMOB", "OA The app open ad is not ready yet.");
                adDismissListener.onDismiss();
                requestAppOpenAd(activity, new DefaultAdRequestListener(5));
                return;
            }
            Log.d("ADMOB", "OA Will show ad.");
            M4_2 ad = this.appOpenAd;
            AdShowCallback adShowCallback = new AdShowCallback(this, adDismissListener, activity);
            // The show callback is attached before b(activity) is called, and isAdShowing is set
            // before it too, so a re-entrant showAd returns early.
            ad.b.u = adShowCallback;
            this.isAdShowing = true;
            ad.b(activity);
        }
    }

    public final void showLoadingDialog(Activity activity) {
        // Each call creates a new dialog and overwrites the field, and onMoveToForeground checks
        // that field to avoid showing a second one.
        this.loadingDialog = new Dialog(activity);
        try {
            this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        } catch (Exception ignored) {
        }
        // The window feature has to be requested before setContentView.
        this.loadingDialog.requestWindowFeature(1);
        this.loadingDialog.setContentView(2131558449);
        try {
            this.loadingDialog.getWindow().setLayout(-1, -1);
        } catch (Exception ignored) {
        }
        ((CardView) this.loadingDialog.findViewById(2131362126)).startAnimation(AnimationUtils.loadAnimation(activity, 2130772023));
        // The dialog cannot be closed by back or an outside touch, so it stays until code
        // dismisses it.
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.show();
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        if (!this.isAdShowing) {
            // Activities started while an ad is showing are not recorded, so the activity seen
            // before the ad stays the target.
            this.currentActivity = activity;
        }
    }


    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {

        // Both checks use the activity recorded by onActivityStarted, so the result depends on
        // which activity started last.
        if (!AdsManager.isPremium() && AdState.state == 0 && !(this.currentActivity instanceof SplashActivity) && !(this.currentActivity instanceof ChargingLaunchActivity) && AdsManager.shouldShowAds()) {
            try {
                if (isAdAvailable() && this.loadingDialog == null) {
                    showLoadingDialog(this.currentActivity);
                }
                // The delayed runnable is posted whether or not an ad was ready. The dialog
                // appears only when an ad is available and no dialog already exists.
                new Handler().postDelayed(new ShowAdRunnable(this), 1000);
            } catch (Exception ignored) {
                // On failure, any dialog is dismissed and cleared, and the ad is tried straight
                // away without a delay.
                try {
                    if (this.loadingDialog != null) {
                        this.loadingDialog.dismiss();
                        this.loadingDialog = null;
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                showAdIfAvailable(this.currentActivity);
            }
        }
        // This runs on every foreground event, whichever branch was taken, so a non-zero state
        // blocks at most one foreground show.
        AdState.state = 0;
    }
}
