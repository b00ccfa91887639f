/*
 * Base for callbacks that receive either a reply Bundle for a BaseArgs request or a timeout code;
 * isFinished defaults to true.
 */
package ipc.callback;

import android.os.Bundle;

public abstract class Callback2 {

    public abstract boolean onRemoteCallback(BaseArgs request, Bundle result);

    public abstract void onTimeout(BaseArgs request, int timeout);

    public boolean isFinished() {
        return true;
    }
}
