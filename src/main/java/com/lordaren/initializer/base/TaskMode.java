package com.lordaren.initializer.base;

/**
 * Where a start-up task runs: inline on the main thread, on a background thread, or on a
 * background thread that the main thread waits for before it goes on.
 */
public enum TaskMode {
    RunOnMainThread,
    RunOnAsyncThread,
    RunOnAsyncBlockMainThread
}
