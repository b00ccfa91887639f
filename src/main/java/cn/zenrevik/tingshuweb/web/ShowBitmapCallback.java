/*
 * Image-load callback that saves a loaded bitmap to the album through DensityUtil, with the
 * MainActivity instance as context; LoadImageCallback gives it to ImageLoader for url saves.
 */
package cn.zenrevik.tingshuweb.web;

import android.graphics.Bitmap;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.player.activities.MainActivity;

import shared.lib.media.image.callback.ImageLoadCallback;

class ShowBitmapCallback extends ImageLoadCallback {
    final LoadImageCallback loadCallback;

    ShowBitmapCallback(final LoadImageCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public void onSuccess(Bitmap result) {
        DensityUtil.saveToAlbum(MainActivity.getInstance(), result);
    }

    public void onFailure(Throwable throwable) {
    }
}
