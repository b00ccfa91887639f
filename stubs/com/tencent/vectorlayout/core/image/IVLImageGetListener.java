// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) image load result.
package com.tencent.vectorlayout.core.image;

import android.graphics.Bitmap;

public interface IVLImageGetListener {
    void onSucc(Bitmap bitmap);

    void onFail();
}
