// Stand-in for the GDT (Tencent ad network) SDK: com.qq.e.ads.nativ.NativeExpressAD. Every load answers no fill.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.NoFill;

import java.util.List;

public class NativeExpressAD {
    private final NativeExpressADListener listener;
    private VideoOption videoOption;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.listener = listener;
    }

    /**
     * Kept but never read in this stub.
     */
    public void setVideoOption(VideoOption option) {
        this.videoOption = option;
    }

    /**
     * Ignores count and only ever reports onNoAD, where GDT fetches up to count ads for
     * onADLoaded.
     */
    public void loadAD(int count) {
        NoFill.post(() -> {
            if (listener != null) {
                listener.onNoAD(NoFill.error());
            }
        });
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onNoAD(AdError adError);
    }
}
