package detector;

/** The log that the flip-card detectors write to. */
public interface CacheCleaner {
    void i(String tag, String msg);

    void e(String tag, String msg, Throwable t);
}
