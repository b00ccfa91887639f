// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) image view factory a host injects.
package com.tencent.vectorlayout.core.image;

import android.content.Context;

public interface IVLImageViewGetter {
    IVLImageView createImageView(Context context);
}
