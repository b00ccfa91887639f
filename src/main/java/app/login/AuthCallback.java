/*
 * Receives an auth result code (0 or -1 in WnsLoginAgent) plus a Bundle of extras.
 */
package app.login;

import android.os.Bundle;

public interface AuthCallback {
	void onResult(int result, Bundle extra);
}
