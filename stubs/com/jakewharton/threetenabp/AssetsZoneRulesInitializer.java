// Stand-in for ThreeTenABP's AssetsZoneRulesInitializer: the AAR reads TZDB.dat from its assets; here the
// time-zone data comes from the ThreeTen jar itself.
package com.jakewharton.threetenabp;

import android.content.Context;
import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.ZoneRulesProvider;

public final class AssetsZoneRulesInitializer extends ZoneRulesInitializer {
    public AssetsZoneRulesInitializer(Context context) {
    }

    @Override
    protected void initializeProviders() {
        ZoneRulesProvider.registerProvider(new TzdbZoneRulesProvider());
    }
}
