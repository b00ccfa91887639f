/*
 * Adapts the generic reply and timeout hooks into onAccount. It converts the reply Bundle into a
 * LoginResultArgs and expects the request to be a LoginStateArgs.
 */
package ipc.callback;

import android.os.Bundle;

import errors.ErrorMessages;

public abstract class AccountCallback extends Callback2 {

    public abstract void onAccount(BaseArgs.LoginStateArgs request, BaseArgs.LoginResultArgs response);

    @Override
    public boolean onRemoteCallback(BaseArgs args, Bundle response) {
        // The cast throws ClassCastException if args is any other BaseArgs type.
        onAccount((BaseArgs.LoginStateArgs) args, new BaseArgs.LoginResultArgs(response));
        return true;
    }

    @Override
    public void onTimeout(BaseArgs args, int timeout) {
        // On timeout there is no reply, so an empty result carries the timeout value as its result
        // code plus the matching text from ErrorMessages.
        BaseArgs.LoginResultArgs response = new BaseArgs.LoginResultArgs();
        response.setResultCode(timeout);
        response.setErrMsg(ErrorMessages.getMessage(timeout));
        onAccount((BaseArgs.LoginStateArgs) args, response);

    }

}
