/*
 * Stacks three full-size layers in a FrameLayout, drawn in the order they are added: two color
 * views splitting the height in halves, a faint center-cropped image, and a dark translucent mask.
 * Every constructor calls initViews, so all children exist right after construction and
 * setPaletteBg and setBlurBitmap can be called at any time afterwards.
 */
package cn.zenrevik.tingshu.ui.playpage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

// 播放页背景:上下两块色板,上面叠加模糊图片和半透明遮罩
public class PaletteBlurBgView extends FrameLayout {
    private View topPalette;    // 上部分色板背景
    private View bottomPalette; // 下部分色板背景
    private ImageView blurImage;   // 图片模糊背景

    public PaletteBlurBgView(Context context) {
        super(context);
        initViews(context);
    }

    public PaletteBlurBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PaletteBlurBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // 布置色板view,上下各占一半
        LinearLayout llRoot = new LinearLayout(context);
        llRoot.setOrientation(LinearLayout.VERTICAL);
        topPalette = new View(context);
        bottomPalette = new View(context);
        // Weight 1 on both views with WRAP_CONTENT heights splits the vertical space evenly,
        // because the plain views have no content height of their own.
        llRoot.addView(topPalette, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1));
        llRoot.addView(bottomPalette, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1));

        addView(llRoot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 布置背景模糊图片view
        blurImage = new ImageView(context);
        // Added after the palette layout, so the image draws above it; at alpha 0.12 the palette
        // color still shows through most of it.
        blurImage.setAlpha(.12f);
        blurImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(blurImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 布置半透明遮罩
        View vMask = new View(context);
        // An alpha byte of 0x1e (30 of 255) gives a light black tint; added last, it darkens both
        // the palette and the image beneath it.
        vMask.setBackgroundColor(0x1e000000);
        addView(vMask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBlurBitmap(Bitmap bitmap) {
        // ImageView accepts a null bitmap, which clears the current image.
        if (blurImage != null) blurImage.setImageBitmap(bitmap);
    }

    public void setPaletteBg(int color) {
        // Both halves always get the same color, so the split between them is not visible.
        topPalette.setBackgroundColor(color);
        bottomPalette.setBackgroundColor(color);
    }
}
