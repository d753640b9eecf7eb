// Stand-in for ThreeTen's Jdk8Methods (R8 name app.category.d_2): A = safeAdd, C = safeMultiply.
package app.category;

public final class d_2 {
    public static long A(long a, int b) {
        return Math.addExact(a, b);
    }

    public static long C(long a, long b) {
        return Math.multiplyExact(a, b);
    }
}
