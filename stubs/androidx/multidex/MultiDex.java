// Stand-in for AndroidX MultiDex (AAR, not linkable here): the members that AppClass calls.
package androidx.multidex;

import android.content.Context;
import java.io.File;

/**
 * Unlike MultiDex, the capability flag is a fixed true here and is not read from the VM version.
 */
public final class MultiDex {
    /** The host VM loads every dex itself. */
    public static boolean IS_VM_MULTIDEX_CAPABLE = true;

    /** Nothing to patch on a multidex-capable VM. */
    public static void doInstallation(Context context, File sourceApk, File dataDir) {}
}
