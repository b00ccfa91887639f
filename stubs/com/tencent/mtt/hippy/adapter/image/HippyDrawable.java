// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.adapter.image;

import android.graphics.Bitmap;

/** An image the engine draws: a bitmap, encoded GIF bytes, or a source path/url to read later. */
public class HippyDrawable {
    private Bitmap bitmap;
    private byte[] gif;
    private String source;

    public void setData(Bitmap bitmap) { this.bitmap = bitmap; }
    public void setData(byte[] gif) { this.gif = gif; }
    public void setData(String source) { this.source = source; }
    public Bitmap getBitmap() { return bitmap; }
    public byte[] getGif() { return gif; }
    public String getSource() { return source; }
}
