/*
 * Each method gets the fragment itself first, so one callback can follow every fragment;
 * LifecycleFragmentCallback builds on this by treating each resumed fragment as selected.
 */
package listener;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Fragment lifecycle events as LifecycleDispatcher forwards them; each does nothing unless
 * overridden.
 */
public interface BridgeCallback {

    /**
     * Also gets the activity the fragment is attached to.
     */
    default void onFragmentAttached(Fragment fragment, Activity activity) {
    }

    default void onFragmentCreated(Fragment fragment, Bundle savedInstanceState) {
    }

    default void onFragmentActivityCreated(Fragment fragment, Bundle savedInstanceState) {
    }

    /**
     * Gets the fragment's newly created view with any saved state.
     */
    default void onFragmentViewCreated(Fragment fragment, View view, Bundle savedInstanceState) {
    }

    default void onFragmentStarted(Fragment fragment) {
    }

    default void onFragmentResumed(Fragment fragment) {
    }

    default void onFragmentPaused(Fragment fragment) {
    }

    default void onFragmentStopped(Fragment fragment) {
    }

    /** True when the fragment handled the menu item. */
    default boolean onFragmentOptionsItemSelected(Fragment fragment, MenuItem item) {
        // The default reports the item as not handled.
        return false;
    }

    default void onFragmentViewDestroyed(Fragment fragment) {
    }

    default void onFragmentDestroyed(Fragment fragment) {
    }
}
