// Stand-in for ThreeTen's ZoneRulesInitializer (R8 name u7.k): a = INITIALIZED, b = INITIALIZER.
package u7;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class k {
    public static final AtomicBoolean a = new AtomicBoolean(false);
    public static final AtomicReference<k> b = new AtomicReference<>();
}
