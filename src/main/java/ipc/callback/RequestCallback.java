/*
 * Converts each reply Bundle into an AccountResultArgs for onReply, with the request cast to
 * CredentialArgs. A timeout produces a result whose code is the timeout value and whose error
 * message comes from ErrorMessages.
 */
package ipc.callback;

import android.os.Bundle;

import errors.ErrorMessages;

public abstract class RequestCallback extends Callback2 {

    public abstract void onReply(BaseArgs.CredentialArgs request, BaseArgs.AccountResultArgs result);

    @Override
    public boolean onRemoteCallback(BaseArgs args, Bundle response) {
        // A request of any other BaseArgs type makes this cast throw.
        onReply((BaseArgs.CredentialArgs) args, new BaseArgs.AccountResultArgs(response));
        return true;
    }

    @Override
    public void onTimeout(BaseArgs args, int timeout) {
        BaseArgs.AccountResultArgs response = new BaseArgs.AccountResultArgs();
        response.setResultCode(timeout);
        response.setErrorMessage(ErrorMessages.getMessage(timeout));
        onReply((BaseArgs.CredentialArgs) args, response);

    }
}
