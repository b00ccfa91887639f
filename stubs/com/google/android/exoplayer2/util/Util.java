// Stand-in for ExoPlayer 2's utilities (com.google.android.exoplayer2.util.Util), which Maven
// Central does not serve, written from its caller (media/avi): scales a timestamp by
// multiplier / divisor.
package com.google.android.exoplayer2.util;

import java.math.BigInteger;

public final class Util {
    private Util() {
    }

    /** timestamp * multiplier / divisor, without overflowing long in the product. */
    public static long scaleLargeTimestamp(long timestamp, long multiplier, long divisor) {
        return BigInteger.valueOf(timestamp).multiply(BigInteger.valueOf(multiplier))
                .divide(BigInteger.valueOf(divisor)).longValue();
    }
}
