/*
 * Callback with no arguments that signals data changed, without saying what changed.
 */
package data.observers;

public interface DataChangeListener {
    void onDataChanged();
}
