package lib.app.util.format;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Counts as the pages show them: up to 9999 as they are, then in 万 (10^4) and 亿 (10^8) with one decimal. */
public final class NumberFormatter {
    private static final long WAN = 10_000L;
    private static final long YI = 100_000_000L;

    private NumberFormatter() {
    }

    public static String format(long count) {
        if (count < WAN) {
            return String.valueOf(count);
        }
        if (count < YI) {
            return oneDecimal(count, WAN) + "万";
        }
        return oneDecimal(count, YI) + "亿";
    }

    private static String oneDecimal(long count, long unit) {
        BigDecimal value = BigDecimal.valueOf(count).divide(BigDecimal.valueOf(unit), 1, RoundingMode.DOWN);
        return value.stripTrailingZeros().toPlainString();
    }
}
