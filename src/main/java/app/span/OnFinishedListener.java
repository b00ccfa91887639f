/*
 * A callback with no arguments and no result, called through onFinished.
 */
package app.span;

public interface OnFinishedListener {
    void onFinished();
}
