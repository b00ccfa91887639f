package jalderel.view;

/**
 * A component's handler of one event, taking the event's data and giving an answer.
 */
public interface Callback2<A, R> {
}
