/*
 * Two-callback contract, onHide and onComplement, with no implementation here.
 */
package app.keyboard;

public interface KeyboardStateListener {
    void onHide();
    void onComplement();
}
