/*
 * Lifecycle-aware contract for binding a bundle, a view and an empty marker Listener together.
 */
package fragment;

import android.os.Bundle;
import android.view.View;

import app.webbridge2.ActivityLifecycleListener;

public interface KeyboardAttachment extends ActivityLifecycleListener {

    public static interface Listener {}

    public void bindView(Bundle bundle, View view, Listener listener);
}
