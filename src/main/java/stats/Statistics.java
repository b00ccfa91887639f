package stats;

/** Counters a transport keeps about what it sent. */
public class Statistics {
}
