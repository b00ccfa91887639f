package app.shared.base.log;

import app.core.base.log.Logger;

/** Logs what the user did and from where (such as a pause from the headset's button). */
public final class ActionReporter {
    public static final class ActionEvent {
        final String action;
        final String source;

        public ActionEvent(String action, String source) {
            this.action = action;
            this.source = source;
        }
    }

    private ActionReporter() {
    }

    public static void report(ActionEvent event) {
        Logger.info("ActionReporter", event.action + " " + event.source);
    }
}
