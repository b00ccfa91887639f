package sharestate;

import android.content.Context;

import social.ShareResult;

/**
 * Told each state of a share (ShareResult.state: 2 done, 3 error, 4 cancelled, ...).
 */
public interface ShareStateListener {
    void onState(Context context, ShareResult result);
}
