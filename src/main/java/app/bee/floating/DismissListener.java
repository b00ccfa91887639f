/*
 * Single callback that takes no arguments and returns nothing.
 */
package app.bee.floating;

public interface DismissListener {

    void onDismiss();

}
