package core.app.base.log;

import app.core.base.log.Logger;

/** The log of a user's play actions (a pause, a stop) with what caused them. */
public final class ActionReporter {
    private ActionReporter() {
    }

    /** An action and its cause ("" when the user did it on the page). */
    public static final class ActionEvent {
        final String action;
        final String cause;

        public ActionEvent(String action, String cause) {
            this.action = action;
            this.cause = cause;
        }
    }

    public static void report(ActionEvent event) {
        Logger.sendLog("ACTION", event.action + "|" + event.cause, 0);
    }
}
