// Stand-in for ThreeTen's LocalDateTime (R8 name p7.h_2), over java.time: q = now, p = isBefore, u = plusSeconds.
package p7;

import java.time.LocalDateTime;

public final class h_2 {
    final LocalDateTime time;

    h_2(LocalDateTime time) {
        this.time = time;
    }

    public static h_2 q() {
        return new h_2(LocalDateTime.now());
    }

    public boolean p(h_2 other) {
        return time.isBefore(other.time);
    }

    public h_2 u(long seconds) {
        return new h_2(time.plusSeconds(seconds));
    }
}
