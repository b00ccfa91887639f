/*
 * Passes onServiceReply the request, cast to AccountFlagArgs, and a ResultCodeArgs built from the
 * reply Bundle.
 */
package ipc.callback;

import android.os.Bundle;

public abstract class ServiceCallback extends Callback2 {

    public abstract void onServiceReply(BaseArgs.AccountFlagArgs request, BaseArgs.ResultCodeArgs response);

    @Override
    public boolean onRemoteCallback(BaseArgs args, Bundle response) {
        onServiceReply((BaseArgs.AccountFlagArgs) args, new BaseArgs.ResultCodeArgs(response));
        return true;
    }

    @Override
    public void onTimeout(BaseArgs args, int timeout) {
        BaseArgs.ResultCodeArgs response = new BaseArgs.ResultCodeArgs();
        // On timeout the result holds only the timeout value as its result code; no message is
        // set.
        response.setResultCode(timeout);
        onServiceReply((BaseArgs.AccountFlagArgs) args, response);
    }

}
