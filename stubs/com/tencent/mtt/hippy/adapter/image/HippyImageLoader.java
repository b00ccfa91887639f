// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.adapter.image;

/** Fetches the images a page shows. */
public abstract class HippyImageLoader {
    public abstract HippyDrawable getImage(String url, Object options);

    public abstract void fetchImage(String url, Callback callback, Object options);

    public void destroyIfNeed() {
    }

    public interface Callback {
        void onRequestStart(HippyDrawable drawable);

        void onRequestSuccess(HippyDrawable drawable);

        void onRequestFail(Throwable error, String source);
    }
}
