package presentation;

import remoteview.RequestHolder;

/**
 * A remote presentation that answers requests sent from the main side for its view.
 */
public interface PresentationHandler {
    void handleMainMethod(RequestHolder requestHolder);
}
