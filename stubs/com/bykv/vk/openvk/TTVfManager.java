// Stand-in for the Pangle ad SDK's ad manager, com.bykv.vk.openvk.TTVfManager: makes loaders.
package com.bykv.vk.openvk;

import android.content.Context;

public class TTVfManager {
    public TTVfNative createVfNative(Context context) {
        return new TTVfNative(context);
    }
}
