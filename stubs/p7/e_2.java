// Stand-in for ThreeTen's Duration (R8 name p7.e_2), over java.time: a(from, to) = between; a = seconds, b = nanos.
package p7;

import java.time.Duration;

public final class e_2 {
    public final long a;
    public final int b;

    e_2(Duration duration) {
        a = duration.getSeconds();
        b = duration.getNano();
    }

    public static e_2 a(h_2 from, h_2 to) {
        return new e_2(Duration.between(from.time, to.time));
    }
}
