/*
 * Receives a login result code and a Bundle of extras such as fail_code.
 */
package app.login;

import android.os.Bundle;

public interface LoginCallback {
	void onResult(int result, Bundle extra);
}
