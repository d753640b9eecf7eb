/*
 * Wraps one private SharedPreferences file behind a lazily created singleton. getInstance must run
 * once before any other member, because the static fields it fills are what every getter and
 * setter reads. A getter returns false for a key that was never written. Writes go through apply,
 * so they are queued asynchronously and not committed before the call returns.
 */
package animation;

import android.content.Context;
import android.content.SharedPreferences;

/** App settings in one SharedPreferences file; the static fields are set by getInstance. */
public class PrefHelper {
    /**
     * The three fields always hold the same object and are assigned together on the first
     * getInstance; until then they are null.
     */
    public static SharedPreferences preferences;
    public static SharedPreferences prefs;
    public static SharedPreferences sharedPreferences;
    private static PrefHelper instance;

    /**
     * Synchronized so that concurrent first calls build a single instance; later calls ignore the
     * context argument.
     */
    public static synchronized PrefHelper getInstance(Context context) {
        if (instance == null) {
            SharedPreferences p = context.getApplicationContext()
                    .getSharedPreferences("battery_charging_prefs", Context.MODE_PRIVATE);
            preferences = p;
            prefs = p;
            sharedPreferences = p;
            instance = new PrefHelper();
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public boolean isShowNativeAdClicked() {
        return preferences.getBoolean("setIsShowNativeAd", false);
    }

    /** Unpaid unless a purchase stored true. */
    public boolean isAppPurchased() {
        return preferences.getBoolean("setAppPurchased", false);
    }

    public boolean isShowRewardAd() {
        return preferences.getBoolean("setIsShowRewardAd", false);
    }

    public void setChargeAnimationEnabled(boolean enabled) {
        preferences.edit().putBoolean("setIsServiceStart11", enabled).apply();
    }

    public void setOptionEnabled(boolean enabled) {
        // Writes the same key as setSliderEnabled.
        setSliderEnabled(enabled);
    }

    public void setOverlayGranted(boolean granted) {
        preferences.edit().putBoolean("setOverlayGranted", granted).apply();
    }

    public static void setSliderEnabled(boolean enabled) {
        preferences.edit().putBoolean("setSliderShow", enabled).apply();
    }

    public static void setAnimationEnabled(boolean enabled) {
        preferences.edit().putBoolean("setAnimation", enabled).apply();
    }
}
