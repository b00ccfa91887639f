/*
 * Turns the reply Bundle into a LoginFlowArgs and hands it to onData with the request cast to
 * LoginAuthArgs. On timeout it builds the result from the timeout code and its ErrorMessages text.
 */
package ipc.callback;

import android.os.Bundle;

import errors.ErrorMessages;

public abstract class DataCallback extends Callback2 {

    public abstract void onData(BaseArgs.LoginAuthArgs request, BaseArgs.LoginFlowArgs response);

    @Override
    public boolean onRemoteCallback(BaseArgs args, Bundle response) {
        // Returns true after every reply.
        onData((BaseArgs.LoginAuthArgs) args, new BaseArgs.LoginFlowArgs(response));
        return true;
    }

    @Override
    public void onTimeout(BaseArgs args, int timeout) {
        BaseArgs.LoginFlowArgs response = new BaseArgs.LoginFlowArgs();
        response.setResultCode(timeout);
        response.setErrMsg(ErrorMessages.getMessage(timeout));
        onData((BaseArgs.LoginAuthArgs) args, response);
    }
}
