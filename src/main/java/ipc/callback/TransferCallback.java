/*
 * Delivers each transfer reply to onTransferFinished and reports through the return value whether
 * that reply ends the exchange.
 */
package ipc.callback;

import android.os.Bundle;

import errors.ErrorMessages;

public abstract class TransferCallback extends Callback2 {

    public abstract void onTransferFinished(BaseArgs.TransferArgs request, BaseArgs.TransferResultArgs result);

    @Override
    public boolean onRemoteCallback(BaseArgs args, Bundle response) {
        BaseArgs.TransferResultArgs response2 = null;
        try {
            // Running out of memory while parsing the Bundle is swallowed here, so the fallback
            // result below is delivered instead.
            response2 = new BaseArgs.TransferResultArgs(response);
        } catch (OutOfMemoryError e) {
        }
        if (response2 == null) {
            response2 = new BaseArgs.TransferResultArgs();
            response2.setTlv(false);
            // 无法解析回调结果时的错误码
            response2.setWnsCode(528);
        }

        onTransferFinished((BaseArgs.TransferArgs) args, response2);

        // For a TLV reply the result is false while more parts follow (hasNext true) and true on
        // the last part; non-TLV replies, including the fallback, always return true.
        if (response2.isTlv()) {
            return !response2.isHasNext();
        }
        return true;
    }

    @Override
    public void onTimeout(BaseArgs args, int timeout) {
        BaseArgs.TransferResultArgs response = new BaseArgs.TransferResultArgs();
        response.setWnsCode(timeout);
        // The timeout text goes into bizMsg, and the timeout value becomes the code.
        response.setBizMsg(ErrorMessages.getMessage(timeout));
        onTransferFinished((BaseArgs.TransferArgs) args, response);
    }

}
