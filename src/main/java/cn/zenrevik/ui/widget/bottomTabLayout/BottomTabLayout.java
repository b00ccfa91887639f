/*
 * A bottom navigation bar that lays tab item views side by side at equal widths, with an optional
 * inflated center view of fixed width in the middle, and draws a thin divider along its top edge.
 * Style values are read once from XML attributes in the constructor and pushed to each tab when
 * Builder.build() runs, which also wires click handlers and adds the views as children. The
 * selected tab is held in mCurrentIndex and kept in step with an optional ViewPager both ways:
 * clicks and setSelected move the pager, and page swipes call setSelected. newBuilder() and
 * build() must run before getTabItem, setSelected or the badge methods, because those read the
 * mTabItems list the builder creates.
 */
package cn.zenrevik.ui.widget.bottomTabLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.widget.taskfloat.AnimationUtil;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import java.util.ArrayList;
import java.util.List;

public class BottomTabLayout extends ViewGroup {

    private OnTabClickListener mListener;
    /**
     * Created by Builder; list index is the tab position, which equals the child index only for
     * tabs before the center view, since the center view is inserted between them.
     */
    private List<BottomTabItemView> mTabItems;
    private View mCenterView;
    private ViewPager mViewPager;
    private Paint mDividerPaint;

    private int mIconSize;
    private int mNormalColor;
    private int mSelectedColor;
    private int mLabelPadding;
    private int mLabelSize;
    private int mMessageColor;
    private int mMessageTextColor;
    private int mMessageSize;
    private int mCenterViewWidth;
    private int mCenterMargin;

    private int mScreenWidth;
    private int mDefaultHeight;

    /**
     * Starts at 0 as an int default, and build() marks no tab selected, so the first highlight
     * comes from setSelected or a click.
     */
    private int mCurrentIndex;
    /**
     * Zero means no center view; mHasCenterView is derived from this once in initAttributes.
     */
    private int mCenterLayoutRes;
    private boolean mHasCenterView;

    public BottomTabLayout(Context context) {
        this(context, null);
    }

    public BottomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Used as the default width in onMeasure when the width spec is AT_MOST or UNSPECIFIED.
        mScreenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        mDefaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

        int defaultIconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        int defaultCenterViewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
        int defaultLabelSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        int defaultMessageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        int defaultNormalColor = getResources().getColor(R.color.kw_common_cl_white_alpha_50);


        // Attributes are read by index into the BottomTabStyle styleable array, so each index used
        // below must match the attr order declared there.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomTabStyle, 0, 0);
        try {
            mIconSize = typedArray.getDimensionPixelOffset(10, defaultIconSize);
            mNormalColor = typedArray.getColor(8, defaultNormalColor);
            mSelectedColor = typedArray.getColor(9, 0xFF000000);
            mLabelPadding = typedArray.getDimensionPixelOffset(3, 0);

            mCenterLayoutRes = typedArray.getResourceId(0, 0);
            mCenterViewWidth = typedArray.getDimensionPixelOffset(2, defaultCenterViewWidth);
            mCenterMargin = typedArray.getDimensionPixelOffset(1, 0);

            mLabelSize = typedArray.getDimensionPixelOffset(7, defaultLabelSize);
            mMessageTextColor = typedArray.getColor(6, 0xFFFFFFFF);
            mMessageSize = typedArray.getDimensionPixelOffset(5, defaultMessageSize);
            mMessageColor = typedArray.getColor(4, 0xFFFF0000);

            mHasCenterView = mCenterLayoutRes != 0;
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            typedArray.recycle();
        }
        mDividerPaint = new Paint();
        mDividerPaint.setAntiAlias(true);
        mDividerPaint.setColor(getResources().getColor(R.color.black6));
        // Width 1 is in pixels, so the divider stays one pixel thick on every density.
        mDividerPaint.setStrokeWidth(1);

        // A background also lets the framework call onDraw for this ViewGroup, which otherwise
        // skips drawing itself, so the divider depends on it.
        applyBackground();
    }

    private void applyBackground() {
        setBackgroundColor(getResources().getColor(com.mbridge.msdk.R.color.white));
    }

    /**
     * Out-of-range positions return null from getTabItem and are ignored; the count is only reset
     * when it is above zero.
     */
    public void clearMessage(int position) {
        BottomTabItemView BottomTabItemView = getTabItem(position);
        if (BottomTabItemView != null) {
            if (BottomTabItemView.getUnReadMessage() > 0) {
                BottomTabItemView.setMessageCount(0);
            }
        }
    }

    public void clearRedDot(int position) {
        BottomTabItemView BottomTabItemView = getTabItem(position);
        if (BottomTabItemView != null) {
            if (BottomTabItemView.isRedDotVisible()) {
                BottomTabItemView.setRedDotVisible(false);
            }
        }
    }

    /**
     * Re-applies the background and asks each tab to refresh its own style; does nothing to tabs
     * when build() has not run.
     */
    public void refreshTabs() {
        applyBackground();
        if (mTabItems != null && !mTabItems.isEmpty()) {
            int count = mTabItems.size();
            for (int i = 0; i < count; i++) {
                mTabItems.get(i).refreshStyle();
            }
        }
    }

    public View getCenterView() {
        return mCenterView;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn at y = 0 across the full width, over the background and under the children.
        canvas.drawLine(0, 0, getWidth(), 0, mDividerPaint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed left to right from the left padding at their measured widths and
        // stretched to the padded height. The child at (childCount - 1) / 2 is the center view
        // when one exists: it is pushed down 6dp and keeps its measured height. Example: 4 tabs
        // plus center gives 5 children, so child 2 is the center and the margin is added after
        // children 1 and 2, leaving a gap on both sides of it.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childTop = top;
            int childBottom = bottom;

            if (mHasCenterView && i == (childCount - 1) / 2) {
                //中间item顶部下移6dp
                int topMargin = dpToPx(6);
                childTop += topMargin;
                childBottom = childTop + child.getMeasuredHeight();
            }

            child.layout(left, childTop, left + childWidth, childBottom);
            left += childWidth;

            if (mHasCenterView && mCenterMargin > 0) {
                int centerPosition = (childCount - 1) / 2;
                if (i == centerPosition - 1 || i == centerPosition) {
                    left += mCenterMargin;
                }
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact spec the bar takes the screen width and 50dp, capped by an AT_MOST
        // limit.
        int width = resolveMeasuredSize(widthMeasureSpec, mScreenWidth);
        int height = resolveMeasuredSize(heightMeasureSpec, mDefaultHeight);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int widthResult = width - paddingLeft - paddingRight;
        int heightResult = height - paddingTop - paddingBottom;

        int childCount = getChildCount();
        int center = (childCount - 1) / 2;
        // The center child is measured first against mCenterViewWidth and the padded height using
        // its own layout params, then its width and one margin on each side are removed from the
        // space the tabs share.
        if (mHasCenterView) {
            View child = getChildAt(center);
            LayoutParams layoutParams = child.getLayoutParams();
            int childWidth = makeChildMeasureSpec(mCenterViewWidth, layoutParams.width);
            int childHeight = makeChildMeasureSpec(heightResult, layoutParams.height);
            child.measure(childWidth, childHeight);

            widthResult = widthResult - child.getMeasuredWidth() - mCenterMargin * 2;
        }

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (mHasCenterView && i == center) {
                //如果是中间的，不需要计算
            } else {
                // Integer division, so leftover pixels stay empty at the right. Example: 1080px,
                // no padding, center 135px, margin 0: 945 / 4 tabs = 236 each, 1px unused.
                int childWidth = widthResult / (mHasCenterView ? (childCount - 1) : childCount);
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                // Tabs always fill the full padded height exactly, whatever their own layout
                // params say.
                int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightResult, MeasureSpec.EXACTLY);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mListener = listener;
    }

    public void setMessage(int position, int messageCount) {
        BottomTabItemView BottomTabItemView = getTabItem(position);
        if (BottomTabItemView != null) {
            BottomTabItemView.setMessageCount(messageCount);
        }
    }

    public void setRedDot(int position) {
        BottomTabItemView BottomTabItemView = getTabItem(position);
        if (BottomTabItemView != null) {
            BottomTabItemView.setRedDotVisible(true);
        }
    }

    /**
     * The listener is notified even when position is already selected, unlike a click on the
     * current tab, which reports a reselect instead.
     */
    public void setSelected(int position) {
        int oldPosition = mCurrentIndex;
        // Updated before the pager moves, so the page listener added in setViewPager sees no
        // change and does not call back into this method.
        mCurrentIndex = position;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position, false);
        }

        int childCount = mTabItems.size();
        for (int i = 0; i < childCount; i++) {
            BottomTabItemView BottomTabItemView = getTabItem(i);
            if (BottomTabItemView != null) {
                BottomTabItemView.setTabSelected(position == i);
            }
        }
        if (mListener != null) {
            // The index held before this call is passed as the previous position.
            mListener.onTabSelected(position, oldPosition);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // Skipping the same pager keeps the page listener from being added twice.
        if (viewPager == null || mViewPager == viewPager) {
            return;
        }
        mViewPager = viewPager;
        // A swipe to another page selects the matching tab; other listeners on the pager stay.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Avoids re-selecting when the page change came from this view moving the pager
                // itself.
                if (position != mCurrentIndex) {
                    setSelected(position);
                }
            }
        });
    }

    public void setMessage(int position, String msg) {
        BottomTabItemView BottomTabItemView = getTabItem(position);
        if (BottomTabItemView != null) {
            BottomTabItemView.setMessageText(msg);
        }
    }

    public Builder newBuilder() {
        return new Builder();
    }

    /**
     * The bounds check lets every badge method ignore bad positions instead of throwing.
     */
    public BottomTabItemView getTabItem(int position) {
        if (position >= 0 && position < mTabItems.size()) {
            return mTabItems.get(position);
        } else {
            return null;
        }
    }

    /**
     * Adds 0.5 to round to the nearest pixel: 6dp at density 2.75 gives 16.5 + 0.5, so 17px.
     */
    private int dpToPx(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Turns a child's LayoutParams dimension into a spec bounded by size. Example: a 60px layout
     * width against 135px gives EXACTLY 60; 200px gives EXACTLY 135.
     */
    private int makeChildMeasureSpec(int size, int childDimension) {
        int resultSize = 0;
        int resultMode = 0;

        switch (childDimension) {

            // Child determines its own size, up to the given size
            case LayoutParams.WRAP_CONTENT:
                resultSize = size;
                resultMode = MeasureSpec.AT_MOST;
                break;

            // Child takes exactly the given size
            case LayoutParams.MATCH_PARENT:
                resultSize = size;
                resultMode = MeasureSpec.EXACTLY;
                break;

            // Child wants a specific size, capped at the given size
            default:
                resultSize = Math.min(childDimension, size);
                resultMode = MeasureSpec.EXACTLY;
                break;

        }

        return MeasureSpec.makeMeasureSpec(resultSize, resultMode);

    }

    /**
     * UNSPECIFIED falls to the default. Example: height AT_MOST 300 with a 150px default gives
     * 150; EXACTLY 300 gives 300.
     */
    public int resolveMeasuredSize(int spec, int defaultSize) {
        int specMode = MeasureSpec.getMode(spec);
        int specSize = MeasureSpec.getSize(spec);
        int result;
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                result = Math.min(defaultSize, specSize);//wrap_content
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            default:
                result = defaultSize;
        }
        return result;
    }

    /**
     * Does nothing before build() has created a non-empty tab list.
     */
    public void clearAllRedDots() {
        if (mTabItems != null && !mTabItems.isEmpty()) {
            int count = mTabItems.size();
            for (int i = 0; i < count; i++) {
                clearRedDot(i);
            }
        }
    }

    public class Builder {
        /**
         * Each new Builder starts a fresh tab list, so getTabItem and selection only see tabs
         * added through the latest one.
         */
        public Builder() {
            mTabItems = new ArrayList<>();
        }

        public Builder addTab(BottomTabItemView item) {
            mTabItems.add(item);
            return this;
        }

        public BottomTabLayout build() {
            // An empty builder adds no children and returns null instead of the layout.
            if (mTabItems.isEmpty()) {
                return null;
            }

            int count = mTabItems.size();
            for (int i = 0; i < count; i++) {
                // Copied into a final local so each click listener keeps its own tab position.
                final int position = i;
                final BottomTabItemView item = mTabItems.get(i);

                item.setIconSize(mIconSize).setNormalColor(mNormalColor).setSelectedColor(mSelectedColor)
                        .setLabelPadding(mLabelPadding).setLabelSize(mLabelSize)
                        .setMessageColor(mMessageColor).setMessageSize(mMessageSize).setMessageTextColor(mMessageTextColor)
                        .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onTabClick fires on every click, before the reselect or select decision.
                        if (mListener != null) {
                            mListener.onTabClick(position);
                        }
                        if (mCurrentIndex == position) {
                            if (mListener != null) {
                                mListener.onTabReselected(position);
                            }
                        } else {
                            // The old index is captured before it is overwritten, so the previous
                            // tab can be deselected and reported.
                            int oldPosition = mCurrentIndex;
                            mCurrentIndex = position;
                            mTabItems.get(mCurrentIndex).setTabSelected(true);
                            mTabItems.get(oldPosition).setTabSelected(false);
                            if (mListener != null) {
                                mListener.onTabSelected(mCurrentIndex, oldPosition);
                            }
                            if (mViewPager != null) {
                                // Moved after mCurrentIndex changes, so the pager's page listener
                                // sees the same index and does not run setSelected again.
                                mViewPager.setCurrentItem(mCurrentIndex, false);
                            }
                            AnimationUtil.bounceScale(mTabItems.get(mCurrentIndex));
                        }
                        // Runs for every tab click, whether it reselected or changed the tab.
                        EventCollector.getInstance().onViewClicked(v);
                    }
                });
                BottomTabLayout.this.addView(item);
            }

            if (mHasCenterView) {
                // The parent is passed only so layout params from the XML can be generated;
                // attachToRoot false keeps it out of that parent, and this view adds it itself.
                mCenterView = LayoutInflater.from(getContext()).inflate(mCenterLayoutRes, (ViewGroup) getParent(), false);
                mCenterView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onCenterViewClick(mCenterView);
                        }
                        EventCollector.getInstance().onViewClicked(v);
                    }
                });
                // Inserted at size / 2 so it lands at child index (childCount - 1) / 2, the slot
                // onMeasure and onLayout treat as the center. Example: 3 tabs gives index 1, and 4
                // children give (4 - 1) / 2 = 1.
                BottomTabLayout.this.addView(mCenterView, mTabItems.size() / 2);
            }
            return BottomTabLayout.this;
        }
    }
}
