/*
 * Notified once a logout request gets its reply; it carries no result data.
 */
package app.login;

public interface LogoutCallback {
	void onLogoutFinished();
}
