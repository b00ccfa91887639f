// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) image view's result callback.
package com.tencent.vectorlayout.core.image;

import android.graphics.Bitmap;

public interface IVLImageViewCallback {
    void onSetImage(int width, int height, boolean isPlaceHolder, Bitmap bitmap);

    void onError();
}
