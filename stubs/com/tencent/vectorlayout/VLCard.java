// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) card: a card of
// a bundle, with its data object. No renderer or script engine is here, so a card is never built
// into a valid card (isValidCard stays false) and its views are never made.
package com.tencent.vectorlayout;

import org.json.JSONObject;

public class VLCard {
    public interface VLOnManageCardDataCallback {
        void onManageCardData(JSONObject cardData);
    }

    private final JSONObject cardData = new JSONObject();
    private boolean destroyed;

    public void manageCardData(VLOnManageCardDataCallback callback) {
        if (!destroyed && callback != null) {
            callback.onManageCardData(cardData);
        }
    }

    /** No renderer: building leaves the card invalid. */
    public void build(boolean async) {
    }

    public boolean isValidCard() {
        return false;
    }

    public void destroy() {
        destroyed = true;
    }
}
