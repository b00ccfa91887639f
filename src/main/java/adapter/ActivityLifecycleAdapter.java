package adapter;

import listener.ActivityLifecycleCallback;

/** An ActivityLifecycleCallback to override only the events one needs. */
public abstract class ActivityLifecycleAdapter implements ActivityLifecycleCallback {
}
