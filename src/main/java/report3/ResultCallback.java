/*
 * Receives a report's result as an int code plus a Bundle of data.
 */
package report3;

import android.os.Bundle;

public interface ResultCallback {

    void onResult(int code, Bundle data);
}
