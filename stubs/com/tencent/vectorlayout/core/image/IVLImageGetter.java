// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) image loader a host injects.
package com.tencent.vectorlayout.core.image;

import android.graphics.Bitmap;

public interface IVLImageGetter {
    Bitmap getBitmap(String url, IVLImageGetListener listener);
}
