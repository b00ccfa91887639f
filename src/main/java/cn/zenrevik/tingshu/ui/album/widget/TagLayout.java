/*
 * Lays out tag labels left to right, wrapping to a new line when the next label would pass the
 * right padding edge. setTagList and setTags replace all children with TagViews, each a TextView
 * that paints a rounded rectangle behind its text and reports clicks with its index. onMeasure and
 * onLayout run the same greedy wrapping over the children's measured sizes, so the measured height
 * matches where onLayout places them. Sizes, colors, spacing and style come from styled attributes
 * read in the constructor, and each TagView copies them when it is created.
 */
package cn.zenrevik.tingshu.ui.album.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zenrevik.base.bean.Tag;
import cn.zenrevik.tingshu.lite.R;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import java.util.ArrayList;
import java.util.List;

public class TagLayout extends ViewGroup {

    /**
     * Fallbacks for absent attributes. getDimension returns them unconverted, so these sizes are
     * used as pixels, not dp.
     */
    public static final float DEFAULT_STROKE_WIDTH = 0.5f;
    public static final float DEFAULT_TEXT_SIZE = 11f;
    public static final float DEFAULT_CORNER_RADIUS = 1f;
    public static final float DEFAULT_HORIZONTAL_PADDING = 3f;
    public static final float DEFAULT_VERTICAL_PADDING = 1f;
    public static final float DEFAULT_HORIZONTAL_SPACING = 8f;
    public static final float DEFAULT_VERTICAL_SPACING = 4f;
    public static final int DEFAULT_TEXT_COLOR = 0xFFffffff;
    public static final int DEFAULT_STROKE_COLOR = 0xFFffffff; // 边框颜色
    public static final int DEFAULT_STYLE = 1; // 0:fill 1:stroke

    private float textSize;          //文本大小
    private int textColor;           //文本颜色
    private int strokeColor;         //描边颜色
    private int strokeWidth;     //描边宽度
    private int cornerRadius;    //矩形圆角
    private int horizontalPadding;   //水平padding
    private int verticalPadding;     //竖直padding
    private int horizontalSpacing;   //水平之间间距
    private int verticalSpacing;     //竖直之间间隔

    /**
     * Any value other than 1 fills the tag background instead of outlining it.
     */
    private int tagStyle;

    private OnTagClickListener onTagClickListener;

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        // Two-argument construction, as used when inflating from XML, takes defaults from the
        // TagLayoutStyle theme attribute and then from the TagLayout style.
        this(context, attrs, R.attr.TagLayoutStyle);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TagLayout, defStyleAttr, R.style.TagLayout);
        try {
            // Indices are positions in the TagLayout styleable. textSize keeps its float value
            // because TagView applies it in pixels.
            textSize = array.getDimension(8, DEFAULT_TEXT_SIZE);
            textColor = array.getColor(7, DEFAULT_TEXT_COLOR);
            strokeColor = array.getColor(0, DEFAULT_STROKE_COLOR);
            // Dimensions are truncated to int. For example, a 0.5 dp stroke is 1.5 px at density
            // 3, which becomes 1 px, and 0.5 px at density 1, which becomes 0 px.
            strokeWidth = (int) array.getDimension(1, DEFAULT_STROKE_WIDTH);
            cornerRadius = (int) array.getDimension(2, DEFAULT_CORNER_RADIUS);
            horizontalPadding = (int) array.getDimension(4, DEFAULT_HORIZONTAL_PADDING);
            verticalPadding = (int) array.getDimension(6, DEFAULT_VERTICAL_PADDING);
            horizontalSpacing = (int) array.getDimension(3, DEFAULT_HORIZONTAL_SPACING);
            verticalSpacing = (int) array.getDimension(9, DEFAULT_VERTICAL_SPACING);
            tagStyle = array.getInt(5, DEFAULT_STYLE);
        } finally {
            array.recycle();
        }
    }

    /**
     * 添加列表标签
     */
    private void addTagView(final Tag tag, final int position) {
        // Clicks report the original Tag object and its index in the list given to setTagList.
        TagView tagView = new TagView(getContext(), tag.getName());
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tag, position);
                }
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        addView(tagView);
    }

    /**
     * 添加文字标签
     */
    private void addTextView(CharSequence text, final int position) {
        // No Tag object exists here, so the click builds one that carries only the label text.
        TagView tagView = new TagView(getContext(), text);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TagView view = (TagView) v;
                if (onTagClickListener != null) {
                    Tag tag = new Tag();
                    tag.setName(view.getText().toString());
                    onTagClickListener.onTagClick(tag, position);
                }
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        addView(tagView);
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * 获取布局内TagView的标签文字
     */
    public List<String> getTags() {
        List<String> tags = new ArrayList<>();
        TextView textView;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            textView = getTagView(i);
            if (textView != null) {
                tags.add(textView.getText().toString());
            }
        }
        return tags;
    }

    /**
     * 获取指定索引TagView
     *
     * @param index view
     * @return TagView
     */
    public TagView getTagView(int index) {
        return (TagView) getChildAt(index);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int curTop = getPaddingTop();
        int curLeft = getPaddingLeft();
        // maxWidth is the right content edge measured from this view's left side, and curLeft
        // already includes the left padding.
        int maxWidth = r - l - getPaddingRight();
        int maxHeight = b - t - getPaddingBottom();
        int childCount = getChildCount();
        int childLineTallest = 0;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int measuredWidth = childView.getMeasuredWidth();
            int measuredHeight = childView.getMeasuredHeight();
            if (curLeft + measuredWidth > maxWidth) {
                // The next line starts below the tallest child of the line just finished, plus
                // verticalSpacing.
                curTop = curTop + childLineTallest + verticalSpacing;
                curLeft = getPaddingLeft();
                childLineTallest = measuredHeight;
            } else {
                childLineTallest = Math.max(childLineTallest, measuredHeight);
            }
            childView.layout(curLeft, curTop, curLeft + measuredWidth, curTop + measuredHeight);
            curLeft = curLeft + horizontalSpacing + measuredWidth;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Children are measured with this view's own specs before their sizes are summed.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int width = 0;
        int height = 0;
        int lineTallest = 0;
        int lineNum = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int measuredWidth = childView.getMeasuredWidth();
            int measuredHeight = childView.getMeasuredHeight();
            // This is the same test as in onLayout. width holds the widths placed on the current
            // line, each followed by horizontalSpacing.
            if (width + measuredWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                lineTallest += verticalSpacing;
                width = measuredWidth;
                lineNum++;
                // Closing a line adds its tallest child plus verticalSpacing to the height. The
                // last line is added after the loop, without spacing. With the example from
                // onLayout, height is the first line's tallest child + 8 + the third tag's height.
                height = height + lineTallest;
                lineTallest = measuredHeight;
            } else {
                width += measuredWidth;
                lineTallest = Math.max(lineTallest, measuredHeight);
            }
            width += horizontalSpacing;
        }
        height = height + lineTallest;

        // On a single line, the width is the sum of the tags, including one trailing
        // horizontalSpacing, plus padding. Wrapped content takes the full spec width.
        if (lineNum == 0) {
            width = width + getPaddingLeft() + getPaddingRight();
        } else {
            width = widthSize;
        }
        height = height + getPaddingTop() + getPaddingBottom();
        // Only EXACTLY uses the spec size. AT_MOST and UNSPECIFIED take the computed size, without
        // clamping it to the spec.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width, heightMode == MeasureSpec.EXACTLY ? heightSize : height);
    }

    /**
     * 设置标签点击监听
     *
     * @param onTagClickListener 监听
     */
    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }


    /**
     * 设置列表标签
     */
    public void setTagList(List<Tag> tags) {
        // Positions are 0-based indices into tags. An empty list leaves no children.
        removeAllViews();

        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            addTagView(tag, i);
        }
    }

    /**
     * 设置文本标签
     */
    public void setTags(List<String> textList) {
        removeAllViews();
        for (int i = 0; i < textList.size(); i++) {
            addTextView(textList.get(i), i);
        }
    }

    /**
     * TextView that paints a rounded rectangle in strokeColor before its text, so the text is
     * drawn over it.
     */
    private class TagView extends TextView {
        /**
         * Reused on every draw, so onDraw allocates nothing.
         */
        private RectF rect;
        private Paint paint;

        public TagView(Context context, CharSequence text) {
            super(context);
            setText(text);
            setTextColor(textColor);
            // textSize is already in pixels from getDimension, so it is applied as PX to avoid
            // scaling it twice.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            setIncludeFontPadding(false);
            initPaint();
        }

        private void initPaint() {
            rect = new RectF();
            paint = new Paint();
            if (tagStyle == 1) {
                paint.setStyle(Paint.Style.STROKE);
            } else {
                paint.setStyle(Paint.Style.FILL);
            }
            paint.setAntiAlias(true);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
        }

        @Override
        protected void onDraw(@NonNull Canvas canvas) {
            // Example with a 100 x 40 view and strokeWidth 1: the rectangle spans from (0.5, 0.5)
            // to (99, 39).
            rect.left = rect.top = strokeWidth * 0.5f;
            rect.right = getMeasuredWidth() - strokeWidth;
            rect.bottom = getMeasuredHeight() - strokeWidth;
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            super.onDraw(canvas);
        }
    }

    /**
     * 列表标签点击
     */
    public interface OnTagClickListener {
        /**
         * position is the tag's index in the list last passed to setTagList or setTags.
         */
        void onTagClick(Tag tag, int position);
    }
}
