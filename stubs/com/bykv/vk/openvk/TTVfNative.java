// Stand-in for the Pangle ad SDK's loader, com.bykv.vk.openvk.TTVfNative. The Pangle ad service
// is outside this program: every reward video load answers no fill on the main thread.
package com.bykv.vk.openvk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTVfNative {
    /** The SDK's "no ad" error code. */
    public static final int NO_FILL = 20001;

    public TTVfNative(Context context) {
    }

    public void loadRdVideoVr(VfSlot slot, RdVideoVfListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_FILL, "no fill: " + slot.getCodeId()));
    }

    public interface RdVideoVfListener {
        void onError(int code, String message);

        void onRdVideoVrLoad(TTRdVideoObject ad);

        void onRdVideoCached();

        void onRdVideoCached(TTRdVideoObject ad);
    }
}
