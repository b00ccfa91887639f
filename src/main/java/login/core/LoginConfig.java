/*
 * Exposes one compile-time constant, enabled, which is fixed at true.
 */
package login.core;

public final class LoginConfig {
    public static final boolean enabled = true;
}
