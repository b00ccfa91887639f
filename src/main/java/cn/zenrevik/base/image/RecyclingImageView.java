package cn.zenrevik.base.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {
    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置drawable的显示状态，LayerDrawable会递归处理每一层
     */
    private static void setDrawableRecycled(Drawable drawable, boolean isRecycled) {
        if (drawable instanceof RecyclableDrawable) {
            ((RecyclableDrawable) drawable).setDisplayed(isRecycled);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int layerCount = layerDrawable.getNumberOfLayers();
            for (int i = 0; i < layerCount; i++) {
                setDrawableRecycled(layerDrawable.getDrawable(i), isRecycled);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // This has been detached from Window, so clear the drawable
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Keep hold of previous Drawable
        final Drawable previousDrawable = getDrawable();

        // Call super to set new Drawable
        super.setImageDrawable(drawable);

        // Notify new Drawable that it is being displayed
        setDrawableRecycled(drawable, true);

        // Notify old Drawable so it is no longer being displayed
        setDrawableRecycled(previousDrawable, false);
    }
}
