package com.norratra.ad.tmead.cyclicbanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.norratra.ad.util.DisplayUtils;
import com.norratra.ad.widget.pager.PageChangeListener;

import res.R;

import java.util.ArrayList;

/**
 * Draws one icon per page in a single row, using the selected bitmap at currentIndex and the
 * unselected one elsewhere, and follows an IViewPager through page callbacks.
 */
public class IconPageIndicator extends View {
    public final int spacing = DisplayUtils.dp2px(6.0f);
    public float contentWidth = 0.0f;
    public float contentHeight = 0.0f;

    public IViewPager viewPager = null;
    public Bitmap selectedBitmap = null;
    public Bitmap unselectedBitmap = null;
    public Paint paint = new Paint();
    public int itemCount = 0; ///icon数量,一般为adapter的数量
    public int currentIndex = 0;
    public ArrayList<PageChangeListener> pageCallbacks;
    /// 这两个字段可能会在getDefaultHSize/getDefaultSize中被赋值
    public int cachedDefaultWidth = -1;
    public int cachedDefaultHeight = -1;

    public boolean middleInY = false;
    public boolean adjustWidthByContent = false;

    public IconPageIndicator(Context context) {
        super(context);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 根据测量模式在默认尺寸与父布局给定尺寸之间取值
    public final int resolveDimension(int defaultSize, int measureSpec) {
        // EXACTLY always uses the spec size. AT_MOST and UNSPECIFIED use the default whenever it
        // is positive, without clamping it to the spec. For example, default 120 under AT_MOST 100
        // gives 120.
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                result = defaultSize <= 0 ? specSize : defaultSize;
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize <= 0 ? specSize : defaultSize;
                break;
            default:
                result = defaultSize;
                break;
        }
        return result;
    }

    /**
     * 同步当前指示器状态
     */
    public static void syncIndicator(IconPageIndicator indicator) {
        indicator.syncWithPager();
    }

    public final void syncWithPager() {
        if (this.viewPager == null) {
            return;
        } else {
            // A pager whose item count differs from the real count, such as a cyclic one, is
            // reduced modulo the real count. With 3 real items, current 4 becomes index 1.
            this.itemCount = this.viewPager.getRealItemCount();
            if (this.itemCount != this.viewPager.getItemCount()) {
                this.currentIndex = this.viewPager.getCurrentItem() % this.itemCount;
            } else {
                this.currentIndex = this.viewPager.getCurrentItem();
            }

            this.invalidate();
        }
    }

    public int getDefaultHSize() {
        if (cachedDefaultHeight > 0) return cachedDefaultHeight;
        if (this.selectedBitmap == null || this.selectedBitmap.isRecycled()) {
            try {
                this.selectedBitmap = BitmapFactory.decodeResource(this.getContext().getResources(), this.getSelectedPagerResId());
            } catch (OutOfMemoryError error) {
                Log.d("IconPageIndicator", "getDefaultHSize error");
            }
        }
        return cachedDefaultHeight = this.selectedBitmap.getWidth() * 2;
    }

    public int getDefaultSize() {
        if (cachedDefaultWidth > 0) return cachedDefaultWidth;
        int customItemCount = this.itemCount;
        if (this.selectedBitmap == null || this.selectedBitmap.isRecycled()) {
            try {
                this.selectedBitmap = BitmapFactory.decodeResource(this.getContext().getResources(), this.getSelectedPagerResId());
            } catch (OutOfMemoryError error) {
                Log.d("IconPageIndicator", "getDefaultSize error");
            }
        }
        float width = this.selectedBitmap.getWidth();
        // Each icon reserves its width plus one spacing, trailing gap included. A 10px icon with
        // 12px spacing and 3 items gives (10 + 12) * 3 = 66.
        return cachedDefaultWidth = (int)((width + (float)this.spacing) * (float)customItemCount);
    }

    public int getSelectedPagerResId(){
        return R.drawable.tme_ad_indicator_pager_selected;
    }

    public int getUnSelectedPagerResId(){
        return R.drawable.tme_ad_indicator_pager_not_selected;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn for an empty indicator or an index outside [0, itemCount).
        if (this.itemCount > 0 && this.currentIndex >= 0 && this.currentIndex < this.itemCount) {
            // In content-width mode the width is the cached default from onMeasure, not the
            // laid-out view width.
            this.contentWidth = adjustWidthByContent ? cachedDefaultWidth : this.getWidth();
            this.contentHeight = this.getHeight();
            if (this.selectedBitmap == null || this.selectedBitmap.isRecycled()) {
                try {
                    this.selectedBitmap = BitmapFactory.decodeResource(this.getContext().getResources(), this.getSelectedPagerResId());
                } catch (OutOfMemoryError error) {
                    Log.d("IconPageIndicator", "onDraw error");
                }
            }

            if (this.unselectedBitmap == null || this.unselectedBitmap.isRecycled()) {
                try {
                    this.unselectedBitmap = BitmapFactory.decodeResource(this.getContext().getResources(), this.getUnSelectedPagerResId());
                } catch (OutOfMemoryError error) {
                    Log.d("IconPageIndicator", "mNotSelectedPagerBitmap error");
                }
            }

            if (this.selectedBitmap != null && this.unselectedBitmap != null && !this.unselectedBitmap.isRecycled() && !this.selectedBitmap.isRecycled()) {
                float bitmapWidth = (float)this.selectedBitmap.getWidth();
                float bitmapHeight = (float)this.selectedBitmap.getHeight();
                // A single icon is centred. Otherwise the row is centred unless content-width mode
                // starts it at 0. Width 200 with 3 icons of 10px and 12px spacing gives (200 - 30
                // - 24) / 2 = 73.
                float xStart = 1 == this.itemCount ? (this.contentWidth - bitmapWidth) * 0.5F : (adjustWidthByContent ? 0 : (this.contentWidth - (float)this.itemCount * bitmapWidth - (float)((this.itemCount - 1) * this.spacing)) * 0.5F);
                // middleInY places the icon's top edge at half the height. Otherwise the icon sits
                // one spacing above the bottom.
                float yStart = this.middleInY ? this.contentHeight / 2.0f : this.contentHeight - bitmapHeight - (float)this.spacing;

                for(int i = 0; i < this.itemCount; ++i) {
                    if (i == this.currentIndex) {
                        this.paint.setColorFilter(null);
                        canvas.drawBitmap(this.selectedBitmap, xStart + (bitmapWidth + (float)this.spacing) * (float)i, yStart, this.paint);
                    } else {
                        this.paint.setColorFilter(null);
                        canvas.drawBitmap(this.unselectedBitmap, xStart + (bitmapWidth + (float)this.spacing) * (float)i, yStart, this.paint);
                    }
                }

            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first in both branches. In content-width mode its result is then
        // replaced by sizes derived from the bitmap and item count.
        if (adjustWidthByContent) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int width = resolveDimension(this.getDefaultSize(), widthMeasureSpec);
            int height = resolveDimension(this.getDefaultHSize(), heightMeasureSpec);
            this.setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setAdjustWidthByContent(boolean adjustWidthByContent) {
        this.adjustWidthByContent = adjustWidthByContent;
    }

    public void setMiddleInY(boolean middleInY) {
        this.middleInY = middleInY;
    }

    public void setViewPager(IViewPager viewPager) {
        this.viewPager = viewPager;
        // The callback list is recreated on each call, so it only ever holds the callback for the
        // latest pager.
        this.pageCallbacks = new ArrayList<>();
        this.pageCallbacks.clear();
        PageChangeListener pageChangeCallback = new PageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Every page event re-reads the full pager state rather than using the event
                // arguments.
                IconPageIndicator.syncIndicator(IconPageIndicator.this);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IconPageIndicator.syncIndicator(IconPageIndicator.this);
            }

            @Override
            public void onPageSelected(int position) {
                IconPageIndicator.syncIndicator(IconPageIndicator.this);
            }
        };
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        this.pageCallbacks.add(pageChangeCallback);
        // Sync immediately so the indicator matches the pager before any page event arrives.
        this.syncWithPager();
    }
}
