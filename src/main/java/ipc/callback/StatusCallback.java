/*
 * Hands onStatus the request cast to CredentialArgs and an AuthInfoArgs parsed from the reply
 * Bundle.
 */
package ipc.callback;

import android.os.Bundle;

public abstract class StatusCallback extends Callback2 {

    public abstract void onStatus(BaseArgs.CredentialArgs request, BaseArgs.AuthInfoArgs response);

    @Override
    public boolean onRemoteCallback(BaseArgs args, Bundle response) {
        onStatus((BaseArgs.CredentialArgs) args, new BaseArgs.AuthInfoArgs(response));
        return true;
    }

    @Override
    public void onTimeout(BaseArgs args, int timeout) {
        BaseArgs.AuthInfoArgs response = new BaseArgs.AuthInfoArgs();
        // A timeout sets only the result code, with no error text.
        response.setResultCode(timeout);
        onStatus((BaseArgs.CredentialArgs) args, response);
    }
}
