package listener;

import android.app.Activity;
import android.content.Intent;

/** Told of each activity result that LifecycleDispatcher forwards. */
public interface ActivityResultListener {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
