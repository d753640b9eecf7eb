// Stand-in for kotlin.coroutines.intrinsics (COROUTINE_SUSPENDED) under its R8 name y6.a_2.
package y6;

public final class a_2 {
    public static final Object COROUTINE_SUSPENDED = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
}
