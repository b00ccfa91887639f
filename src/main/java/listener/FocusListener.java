package listener;

import android.app.Activity;

/** Told when an activity's window gains or loses focus. */
public interface FocusListener {

    void onActivityFocusGained(Activity activity);

    void onActivityFocusLost(Activity activity);
}
