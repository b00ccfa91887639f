/*
 * Handles replies the same way as the transfer callback, but for UploadDebugLogArgs requests. The
 * Bundle becomes a TransferResultArgs, with a fallback result if parsing runs out of memory.
 */
package ipc.callback;

import android.os.Bundle;

public abstract class TransferResultCallback extends Callback2 {

    public abstract void onTransferResult(BaseArgs.UploadDebugLogArgs request, BaseArgs.TransferResultArgs response);

    @Override
    public boolean onRemoteCallback(BaseArgs args, Bundle response) {
        BaseArgs.TransferResultArgs response2 = null;
        try {
            response2 = new BaseArgs.TransferResultArgs(response);
        } catch (OutOfMemoryError e) {
        }
        if (response2 == null) {
            response2 = new BaseArgs.TransferResultArgs();
            response2.setTlv(false);
            // 无法解析回调结果时的错误码
            response2.setWnsCode(528);
        }

        onTransferResult((BaseArgs.UploadDebugLogArgs) args, response2);

        // Returns false only for a TLV reply with hasNext set; every other reply, including the
        // fallback, returns true.
        if (response2.isTlv()) {
            return !response2.isHasNext();
        }
        return true;
    }

    @Override
    public void onTimeout(BaseArgs args, int timeout) {
        BaseArgs.TransferResultArgs response = new BaseArgs.TransferResultArgs();
        // On timeout only the code is set; unlike TransferCallback, no message text is added.
        response.setWnsCode(timeout);
        onTransferResult((BaseArgs.UploadDebugLogArgs) args, response);
    }

}
