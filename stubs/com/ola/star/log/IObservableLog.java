// Stand-in for the OStar device-id SDK's log observer (com.ola.star.log.IObservableLog), written
// from this project's caller (business OStarServiceImpl).
package com.ola.star.log;

/** Receives the SDK's log lines. */
public interface IObservableLog {
    void onLog(String msg);
}
