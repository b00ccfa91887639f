// Stand-in for the GDT (Tencent ad network) SDK: com.qq.e.ads.rewardvideo.RewardVideoAD. Every load answers no fill, so there is never a
// valid video to show.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.NoFill;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        NoFill.post(() -> {
            if (listener != null) {
                listener.onError(NoFill.error());
            }
        });
    }

    public boolean hasShown() {
        return false;
    }

    public boolean isValid() {
        return false;
    }

    public void showAD() {
    }
}
