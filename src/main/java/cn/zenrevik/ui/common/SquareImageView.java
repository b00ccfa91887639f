/*
 * Measures an ImageView whose height follows its width: a non-zero aspect from the layout
 * attribute makes the height exactly width times aspect, and otherwise the width spec is reused
 * for height, giving a square.
 */
package cn.zenrevik.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.zenrevik.tingshu.lite.R;

public class SquareImageView extends ImageView {

    private float mAspect;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SquareImageView);
        // Stays 0 when the attribute is unset or the one-argument constructor is used; a width of
        // 300 with aspect 0.5 measures 150 high.
        mAspect = ta.getFloat(0, 0.0f);
        ta.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 高度按宽度计算,未设置比例时与宽度相同
        super.onMeasure(widthMeasureSpec, mAspect != 0
                ? MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize
                    (widthMeasureSpec) * mAspect), MeasureSpec.EXACTLY)
                : widthMeasureSpec);

    }

}
