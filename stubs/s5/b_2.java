// Stand-in for ThreeTenABP's AssetsZoneRulesInitializer (R8 name s5.b_2).
package s5;

import android.content.Context;

public final class b_2 extends u7.k {
    public final Context context;

    public b_2(Context context) {
        this.context = context;
    }
}
