// Stand-in for ThreeTenABP's AndroidThreeTen (R8 name s5.a_2): a = the "initialized" flag.
package s5;

import java.util.concurrent.atomic.AtomicBoolean;

public final class a_2 {
    public static final AtomicBoolean a = new AtomicBoolean(false);
}
