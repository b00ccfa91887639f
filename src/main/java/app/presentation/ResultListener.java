/*
 * Callback that receives a request code together with its result extras Bundle.
 */
package app.presentation;

import android.os.Bundle;

public interface ResultListener {

    void onResult(int requestCode, Bundle extras);

}
