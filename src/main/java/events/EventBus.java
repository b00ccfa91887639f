package events;

/**
 * Web-process bus of the remote view layer: requests from the main side reach the presentation
 * registered under the view id. Kept apart from event.EventBus2 (the main side), since both
 * sides key their handlers by the same view id.
 */
public class EventBus extends event.EventBus2 {
    private static final EventBus instance = new EventBus();

    public static EventBus getInstance() {
        return instance;
    }
}
