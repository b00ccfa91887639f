package gatherer;

/**
 * Tells the gatherer whether collecting is on; Gatherer.init asks it on every check.
 */
public interface EnableChecker {
    boolean isEnabled();
}
