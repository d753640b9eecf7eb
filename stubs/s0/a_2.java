// Stand-in for AndroidX MultiDex under its obfuscated name s0.a_2 (AAR, not linkable here).
package s0;

import android.content.Context;
import java.io.File;

public final class a_2 {
    /** IS_VM_MULTIDEX_CAPABLE: the host VM loads every dex itself. */
    public static boolean b = true;

    /** install(context, sourceDir, dataDir): nothing to patch on a multidex-capable VM. */
    public static void b(Context context, File sourceDir, File dataDir) {}
}
