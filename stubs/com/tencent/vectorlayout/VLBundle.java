// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) bundle: the
// unpacked card bundle at a path. With no renderer here, asking it for a card gives no card and
// the error code ERROR_NO_RENDERER.
package com.tencent.vectorlayout;

public class VLBundle {
    public static final int ERROR_NO_RENDERER = -1;

    private final String bundleUrl;
    private IVLEventBus eventBus;

    VLBundle(String bundleUrl) {
        this.bundleUrl = bundleUrl;
    }

    public void setEventBus(IVLEventBus eventBus) {
        this.eventBus = eventBus;
    }

    public VLCard getCard(String cardId, int[] errorCode) {
        if (errorCode != null && errorCode.length > 0) {
            errorCode[0] = ERROR_NO_RENDERER;
        }
        return null;
    }

    public void release() {
        eventBus = null;
    }
}
