/*
 * Delivers an OpenResultArgs built from the reply Bundle to onMessage; the request argument is not
 * passed on.
 */
package ipc.callback;

import android.os.Bundle;

public abstract class MessageCallback extends Callback2 {

    public abstract void onMessage(BaseArgs.OpenResultArgs result);

    @Override
    public boolean onRemoteCallback(BaseArgs args, Bundle response) {
        onMessage(new BaseArgs.OpenResultArgs(response));
        return true;
    }

    @Override
    public void onTimeout(BaseArgs args, int timeout) {
        BaseArgs.OpenResultArgs response = new BaseArgs.OpenResultArgs();
        // A timeout is reported only as the biz code, with no error message set.
        response.setBizCode(timeout);
        onMessage(response);
    }
}
