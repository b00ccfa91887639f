// Stand-in for the Pangle ad SDK's loader, com.bykv.vk.openvk.TTVfNative. The Pangle ad service
// is outside this program: every reward video, feed and splash ad load answers no fill on the main
// thread.
package com.bykv.vk.openvk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Each load here ignores the context and posts only the listener's failure call, with NO_FILL and
 * the slot's code id, to the main looper; the real loader requests ads and can report success.
 */
public class TTVfNative {
    /** The SDK's "no ad" error code. */
    public static final int NO_FILL = 20001;

    public TTVfNative(Context context) {
    }

    public void loadRdVideoVr(VfSlot slot, RdVideoVfListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_FILL, "no fill: " + slot.getCodeId()));
    }

    public void loadStream(VfSlot slot, VfListListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_FILL, "no fill: " + slot.getCodeId()));
    }

    public void loadNativeVn(VfSlot slot, NtVfListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_FILL, "no fill: " + slot.getCodeId()));
    }

    public void loadDrawVfList(VfSlot slot, DrawVfListListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_FILL, "no fill: " + slot.getCodeId()));
    }

    public void loadSphVs(VfSlot slot, CSJSplashAdListener listener, int timeout) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSplashLoadFail(new CSJAdError(NO_FILL, "no fill: " + slot.getCodeId())));
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface VfListListener {
        void onError(int code, String message);

        void onVfListLoad(List<TTVfObject> ads);
    }

    public interface NtVfListener {
        void onError(int code, String message);

        void onDrawVfLoad(List<TTNtObject> ads);
    }

    public interface DrawVfListListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawVfObject> ads);
    }

    public interface RdVideoVfListener {
        void onError(int code, String message);

        void onRdVideoVrLoad(TTRdVideoObject ad);

        void onRdVideoCached();

        void onRdVideoCached(TTRdVideoObject ad);
    }
}
