package event;

/**
 * One report event of the splash reporter (ad.splash3.SplashReporter): its id, whether it goes out
 * at once (realTime), a value, its time info (time since launch, cost) and the order it is about
 * (ad id cl, trace id).
 */
public class ReportEvent {
    public boolean realTime;
    public int eventId;
    public long value;
    public final TimeInfo timeInfo = new TimeInfo();
    public final OrderInfo orderInfo = new OrderInfo();

    public static class TimeInfo {
        public long sinceLaunch;
        public int cost;
    }

    public static class OrderInfo {
        public String cl;
        public String traceId;
    }

    @Override
    public String toString() {
        return "ReportEvent{eventId=" + eventId + ", realTime=" + realTime + ", value=" + value
                + ", sinceLaunch=" + timeInfo.sinceLaunch + ", cost=" + timeInfo.cost
                + ", cl=" + orderInfo.cl + ", traceId=" + orderInfo.traceId + "}";
    }
}
