/*
 * A callback contract with three no-argument notifications about a service's connection state.
 */
package app.service2;

public interface ServiceStateListener {
    void onDisconnected();

    void onConnected();

    void onServiceDied();
}
