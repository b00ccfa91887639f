package platform;

import android.app.Activity;

import social.LoginResult;

/**
 * Told the result of a platform login, with the activity that ran it.
 */
public interface LoginListener {
    void onState(Activity activity, LoginResult result);
}
