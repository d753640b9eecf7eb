// Stand-in for kotlin.Unit under its R8 name t6.w_2 (field a = Unit).
package t6;

public final class w_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;
}
