// Stand-in for the GDT Tangram ad SDK's ad action parameters (com.qq.e.tg.tangram.action): only
// the click callback that hosts pass to learn how an ad click's landing page ended.
package com.qq.e.tg.tangram.action;

public class TangramAdActionParams {
    public interface ClickCallback {
        void onSuccess(TangramClickResult result);

        void onFail(TangramClickResult result);
    }
}
