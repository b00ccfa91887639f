// Stand-in for the GDT Tangram SDK's start listener (com.qq.e.tg.tangram.TangramManagerListener):
// told whether TangramAdManager.init started the SDK.
package com.qq.e.tg.tangram;

public interface TangramManagerListener {
    void onSuccess();

    void onError(int errorCode);
}
