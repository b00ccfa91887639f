package com.lordaren.push.state;

/**
 * Tells the push channels whether the app has an activity started.
 */
public class AppStateProvider {

    private int startedActivities;

    public synchronized void onActivityStarted() {
        startedActivities++;
    }

    public synchronized void onActivityStopped() {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    public synchronized boolean isForeground() {
        return startedActivities > 0;
    }
}
