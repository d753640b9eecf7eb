// Stand-in for kotlin.ResultKt under its R8 name t6.a_2 (e = throwOnFailure).
package t6;

import kotlin.ResultKt;

public final class a_2 {
    public static void e(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
