// Stand-in for kotlinx.coroutines delay under its R8 name R6.B_2.i (Java bridge to the suspend function).
package R6;

import kotlin.coroutines.Continuation;

public final class B_2 {
    public static Object i(long timeMillis, Continuation continuation) {
        return kotlinx.coroutines.DelayKt.delay(timeMillis, continuation);
    }
}
