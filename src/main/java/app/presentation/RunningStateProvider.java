/*
 * Single-method contract that exposes a PresentationRunningState to whoever holds the provider.
 */
package app.presentation;

import com.lordaren.karaoke.lib_remoteview.core.remote.PresentationRunningState;

public interface RunningStateProvider {
    PresentationRunningState getPresentationRunningState();
}
