/*
 * Predicate over DelayedTask; accept returns whether a given task matches.
 */
package app.timer;

public interface TaskFilter {

    boolean accept(DelayedTask task);

}
