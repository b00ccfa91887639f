/*
 * Two running states for a presentation: idle or loading.
 */
package com.lordaren.karaoke.lib_remoteview.core.remote;

public enum  PresentationRunningState {
    Idle,
    Loading
}
