/*
 * Four boolean launch-state queries that AppLaunchChecks reads from an Application implementing
 * this interface.
 */
package app.launch;

public interface AppStateProvider {
    boolean isAllowLaunchSubpages();

    boolean isInitialized();

    boolean isMainProcess();

    boolean isNewDevice();
}
