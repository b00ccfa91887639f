package shared.base.mod.intent;

import android.content.Intent;

/** Hands a launch on: the link, action and extras of one intent into another. */
public final class IntentHelper {
    private IntentHelper() {
    }

    public static void copyExtras(Intent from, Intent to) {
        to.setData(from.getData());
        to.setAction(from.getAction());
        if (from.getExtras() != null) {
            to.putExtras(from.getExtras());
        }
    }
}
