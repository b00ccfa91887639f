// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) image view a host supplies.
package com.tencent.vectorlayout.core.image;

import android.graphics.Bitmap;

public interface IVLImageView {
    void setFilterBitmap(Bitmap filteredBitmap, ImageConfig config);

    void setImageViewCallback(IVLImageViewCallback callback);

    void updateImageView(String url, String placeholderUrl, ImageConfig config);
}
