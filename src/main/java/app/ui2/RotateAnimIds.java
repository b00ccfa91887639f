/*
 * Alias for the rotate_anim animation resource ID from R.anim.
 */
package app.ui2;

public final class RotateAnimIds {

    public static final int rotate_anim = R.anim.rotate_anim;
}
