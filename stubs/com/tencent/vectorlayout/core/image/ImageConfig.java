// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) image style: shape
// (0 plain, 1 circle, 2 rounded corners), corner radius and scale type of a card image.
package com.tencent.vectorlayout.core.image;

public class ImageConfig {
    public int shapeType;
    public float cornerRadius;
    public int scaleType;
}
