/*
 * Lays out children in rows, either given by setTabViews or built by wrapping a flat list to the
 * width via setTabViewsAutoLine. In wrap mode onMeasure measures children, stores per-row item
 * counts in lineCounts, sums the shown rows' height and rebuilds rows; onLayout walks rows,
 * optionally centering each and clipping an item that overruns the right edge. With a row cap and
 * both control views, at most collapsedMaxLines or expandedMaxLines rows show, and onMeasure adds
 * expandView or collapseView as an extra child ending the last shown row. requestLayout is
 * overridden to clear controlsAttached and openedItems so the next measure places the control
 * again.
 */
package cn.zenrevik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.utils.Assertions;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import java.util.ArrayList;
import java.util.List;

public class TabLineLayout extends FrameLayout {

    /**
     * Default gaps in dp; init multiplies them by the screen density and truncates to whole
     * pixels, so density 2.75 gives 33 px.
     */
    private static int defaultHorizontalSpacingDp = 12;
    private static int defaultVerticalSpacingDp = 12;
    /**
     * Views per row that onLayout places: the caller's own lists in setTabViews mode, or lists
     * rebuilt from lineCounts at the end of each wrap-mode measure, cut to the rows the fold state
     * shows.
     */
    private List<List<View>> rows;
    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean centered = true;
    private boolean autoLine; // 是否需要自动排列
    private List<Integer> lineCounts = new ArrayList<>();// 一行容器几个item
    private int collapsedMaxLines = -1;// 容器收起多少行
    private int expandedMaxLines = -1;// 容器展开多少行

    /**
     * Fold mode needs a cap and both control views; the other setters null the views, so a cap
     * left from an earlier call has no effect.
     */
    private boolean hasFoldControls() {
        return -1 != collapsedMaxLines && collapseView != null && expandView != null;
    }

    /**
     * Set only in the expanded case where the last shown row held a single item; otherwise it
     * stays -1, and requestLayout resets it.
     */
    private int openedItems = -1; // 展开时显示的item数
    private View collapseView, expandView;
    private boolean collapsed = true;// 当前容器是展开 or 收起状态
    private boolean controlsAttached = false;// 是否已经存在展开和收起按钮
    private boolean relayoutPending = false;// 是否需要重新布局，在调用requestLayout方法时设为true

    public TabLineLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public TabLineLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabLineLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by every constructor: wrap mode off, centering on, and gaps taken from the dp
     * defaults until a setter passes a value other than -1.
     */
    private void init() {
        autoLine = false;
        rows = new ArrayList<>();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        horizontalSpacing = (int) (defaultHorizontalSpacingDp * dm.density);
        verticalSpacing = (int) (defaultVerticalSpacingDp * dm.density);
        centered = true;
    }

    /**
     * 收起视图
     */
    public void collapse() {
        if (!hasFoldControls()) {
            return;// 不存在展开收起按钮
        }
        if (collapsed) {
            return;
        }
        collapsed = true;
        // Both controls are removed because requestLayout clears controlsAttached, so onMeasure
        // would no longer drop the shown control and would wrap it as an ordinary item; the next
        // measure inserts the control for the new state.
        removeViewInLayout(collapseView);
        removeViewInLayout(expandView);
        requestLayout();
    }

    /**
     * 展开视图
     */
    public void expand() {
        if (!hasFoldControls()) {
            return;// 不存在展开收起按钮
        }
        if (!collapsed) {
            return;
        }
        collapsed = false;
        removeViewInLayout(collapseView);
        removeViewInLayout(expandView);
        requestLayout();
    }

    /**
     * 获取开放的item数
     */
    public int getOpenedItems() {
        // Only fold mode derives a count; otherwise every child counts as an item.
        if (hasFoldControls()) {
            if (lineCounts.size() == 0) {
                return -1;
            }
            // Between a requestLayout and the next measure pass no control is placed, so no count
            // is known yet.
            if (!controlsAttached) {
                return -1;
            }
            if (openedItems >= 0) {
                return openedItems;
            }
            // Counts every child except expandView, including children in rows past the cap.
            if (collapsed) {
                int cnt = 0;
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (getChildAt(i) != expandView) {
                        cnt++;
                    }
                }
                return cnt;
            }
            if (!collapsed) {
                return openedItems;
            }
        }
        return getChildCount();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int r, int bottom) {
        // Nothing is placed while rows is empty, such as before any setter or when wrap mode had
        // no children.
        if (null == rows || rows.size() == 0) {
            return;
        }
        // Emptying every child's bounds first means children left out of rows this pass, such as
        // items past the row cap or after a clipped one, show nothing instead of keeping their
        // previous place.
        if (relayoutPending) {
            relayoutPending = false;
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child != null) {
                    child.layout(0, 0, 0, 0);// 清理上次布局
                }
            }
        }
        int currentLeft = getPaddingLeft();
        int right2 = getMeasuredWidth() - getPaddingRight();
        int currentTop = getPaddingTop();
        int lineSize = rows.size();
        for (int i = 0; i < lineSize; i++) {
            List<View> line = rows.get(i);
            int count = line == null ? 0 : line.size();
            // Centering sums widths plus one gap per item and, when the row fits, starts it at
            // (measured width - row width) / 2; width 1000, items 200 and 300 and gap 20 give a
            // row of 520 and a start of 240. A row wider than the content area keeps the left
            // padding.
            if (centered) {// 居中
                int currentRight = currentLeft;
                for (int j = 0; j < count; j++) {
                    View child = line.get(j);
                    currentRight = currentRight + child.getMeasuredWidth();
                    currentRight = currentRight + horizontalSpacing;
                }
                if (currentRight - horizontalSpacing <= right2) {
                    currentLeft = (currentLeft + (getMeasuredWidth() - (currentRight - horizontalSpacing))) / 2;
                }
            }
            // Row height is the tallest child; children get their measured size here and margins
            // are not applied.
            int maxLineHeight = 0;
            for (int j = 0; j < count; j++) {
                View child = line.get(j);
                int measuredWidth = child.getMeasuredWidth();
                int right = currentLeft + measuredWidth; // 计算下一个view右边距位置
                int measuredHeight = child.getMeasuredHeight();
                maxLineHeight = Math.max(maxLineHeight, measuredHeight);
                // A fold control is pushed flush against the right edge of the content area,
                // whatever space is left after the item before it.
                if (hasFoldControls() && (child == expandView || child == collapseView)) {
                    currentLeft = right2 - measuredWidth;
                    right = right2;
                }
                // 如果右边距超出右边界，就退出循环
                if (right > right2) {
                    // The overrunning child is cut off at the right edge and the rest of the row
                    // is skipped, so those children get no bounds this pass.
                    child.layout(currentLeft, currentTop, right2, measuredHeight + currentTop);
                    break;
                } else {
                    child.layout(currentLeft, currentTop, right, measuredHeight + currentTop);
                }
                currentLeft += child.getMeasuredWidth() + horizontalSpacing;
            }
            currentTop += maxLineHeight + verticalSpacing;
            currentLeft = getPaddingLeft();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size starts as the spec default; wrap mode replaces the height below, but setTabViews
        // mode keeps it, so there the height does not follow the rows.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Controls are measured first so their widths are known when deciding where one fits, even
        // while neither is a child.
        if (hasFoldControls()) {
            // 对expandView和collapseView测一下宽高
            measureChild(expandView, widthMeasureSpec, heightMeasureSpec);
            measureChild(collapseView, widthMeasureSpec, heightMeasureSpec);
            // A control added by the previous pass with no requestLayout since is still a child;
            // dropping it leaves only the items, so the rewrap counts them correctly.
            if (controlsAttached) {
                controlsAttached = false;
                if (collapsed) {// 收起
                    removeViewInLayout(expandView);
                } else {
                    removeViewInLayout(collapseView);
                }
            }
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            // measureChild bounds each child by the parent specs less padding; margins are added
            // by the wrap loop instead.
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
        }
        // lineCounts and rows are rebuilt from scratch on each wrap-mode measure, so they follow
        // the current children.
        if (autoLine) {
            lineCounts.clear();
            if (null == rows) {
                rows = new ArrayList<>();
            } else {
                rows.clear();
            }
            // 以下为自动换行
            int measuredWidth = getMeasuredWidth();
            int pLeft = getPaddingLeft();
            int pRight = getPaddingRight();
            int pTop = getPaddingTop();
            int pBottom = getPaddingBottom();
            int widthSize = measuredWidth - pLeft - pRight;
            int heightSize = 0;
            int wrappedCount = 0;// 已换行的各行item总数
            int usedCount = 0;// 需要得到每行容器几个item，所以每操作一个view就需要计数
            int currentHeight = 0;
            int currentWidth = 0;
            int currentMaxHeight = 0;
            // Greedy wrap: a child joins the current row while the running width, gaps and
            // horizontal margins included, fits widthSize, otherwise it starts a new row. With
            // widthSize 500, gap 20 and three 200-wide items the running widths are 200, 420 and
            // 640, so lineCounts becomes [2] in the loop and [2, 1] after it.
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                usedCount++;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) child.getLayoutParams();
                int childMeasuredWidth = child.getMeasuredWidth();
                int childMeasuredHeight = child.getMeasuredHeight();
                int leftMargin = layoutParams.leftMargin;
                int rightMargin = layoutParams.rightMargin;
                int topMargin = layoutParams.topMargin;
                int bottomMargin = layoutParams.bottomMargin;

                int lineMaxHeight;
                if (i == 0) {// 每一行的相关计算,第一个view单独处理
                    currentWidth = childMeasuredWidth + leftMargin + rightMargin;
                    currentHeight = childMeasuredHeight + topMargin + bottomMargin;
                    lineMaxHeight = currentHeight;
                } else {
                    currentWidth += horizontalSpacing + childMeasuredWidth + leftMargin + rightMargin;
                    lineMaxHeight = Math.max(childMeasuredHeight + topMargin + bottomMargin, currentMaxHeight);
                    currentHeight = currentMaxHeight;
                }
                if (currentWidth > widthSize) {// 需要换行
                    // Items in the row being closed are this child's index minus the items in
                    // earlier rows, e.g. i = 5 with lineCounts [3] gives 2; currentHeight above is
                    // that row's height, not this child's.
                    int tmpUsedWidth = i;
                    if (lineCounts.size() > 0) {
                        int standCount = 0;
                        for (int index = 0; index < lineCounts.size(); index++) {
                            standCount += lineCounts.get(index);
                        }
                        tmpUsedWidth = i - standCount;// 剩余字数，即去掉之前行字数后当前个数，应该<n
                    }
                    lineCounts.add(tmpUsedWidth);// 容器个数
                    wrappedCount += tmpUsedWidth;
                    /*
                     * 注意收起数量限制下，不能直接+-1，需要判断是否真的需要+-1
                     */
                    if (!hasFoldControls() || (collapsed ? lineCounts.size() <= collapsedMaxLines : lineCounts.size() <= expandedMaxLines)) {
                        // Heights are summed only for rows the current fold state shows, so the
                        // height stops at the cap while lineCounts still records every row.
                        heightSize += currentHeight;
                    }
                    // The wrapping child opens the new row and seeds the next width and height
                    // comparison.
                    currentMaxHeight = childMeasuredHeight + topMargin + bottomMargin;
                    currentWidth = childMeasuredWidth + leftMargin + rightMargin;
                } else {
                    currentMaxHeight = lineMaxHeight;
                }
            }
            // Children left after the last wrap form the final row.
            if (wrappedCount < usedCount) {

                lineCounts.add(usedCount - wrappedCount);
                /*
                 * 注意收起数量限制下，不能直接+-1，需要判断是否真的需要+-1
                 */
                if (!hasFoldControls() || (collapsed ? lineCounts.size() <= collapsedMaxLines : lineCounts.size() <= expandedMaxLines)) {
                    heightSize += currentMaxHeight;
                }
            }
            // 是否限制了收起行数
            if (hasFoldControls()) {
                // Controls are inserted only when there are more rows than the collapsed cap; with
                // fewer, neither control appears in either state, though controlsAttached is still
                // set below.
                if (lineCounts.size() > collapsedMaxLines) {
                    if (collapsed) {//收起
                        // 最后1行permit个item，permit值一般比较小，就用for了
                        // lineCounts.get(collapsedMaxLines-1) 是最后1行item数
                        int permit = lineCounts.get(collapsedMaxLines - 1);
                        // lastItemPosition is the index of the last item on the last collapsed
                        // row: the sum of the first collapsedMaxLines counts minus one, so [3, 2,
                        // 4] with a cap of 2 gives 4 and permit 2.
                        int lastItemPosition = -1;
                        for (int index = 0; index < collapsedMaxLines; index++) {
                            if (-1 == lastItemPosition) {
                                lastItemPosition = 0;
                            }
                            lastItemPosition += lineCounts.get(index);
                        }
                        lastItemPosition = lastItemPosition - 1;
                        if (lastItemPosition >= 0 && lastItemPosition < getChildCount()) {
                            // A lone item is re-measured against the content width less one gap
                            // and expandView's width, and the row count grows by one so expandView
                            // sits in the same row after it.
                            if (permit == 1) {//忽略permit<=0
                                View lastChild = getChildAt(lastItemPosition);
                                measureChild(lastChild, MeasureSpec.makeMeasureSpec(measuredWidth - pLeft - pRight - horizontalSpacing - expandView.getMeasuredWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
                                lineCounts.set(collapsedMaxLines - 1, permit + 1);
                                if (!controlsAttached) {
                                    addViewInLayout(expandView, lastItemPosition + 1, expandView.getLayoutParams());
                                }
                            } else {
                                int tmpWidth = 0;
                                int pIndex = lastItemPosition - (permit - 1);
                                for (int index = lastItemPosition; index >= pIndex; index--) {
                                    View child = getChildAt(index);
                                    if (child != null) {
                                        tmpWidth += child.getMeasuredWidth() + horizontalSpacing;
                                    }
                                }
                                // If expandView does not fit after the row's items it takes the
                                // last item's index, pushing that item into the first hidden row
                                // while the count stays; otherwise it is appended and the count
                                // grows by one.
                                if ((tmpWidth + expandView.getMeasuredWidth()) > measuredWidth - pLeft - pRight) {
                                    if (!controlsAttached) {
                                        addViewInLayout(expandView, lastItemPosition, expandView.getLayoutParams());
                                    }
                                } else {
                                    lineCounts.set(collapsedMaxLines - 1, permit + 1);
                                    if (!controlsAttached) {
                                        addViewInLayout(expandView, lastItemPosition + 1, expandView.getLayoutParams());
                                    }
                                }
                            }
                        }
                    } else {
                        /*
                         * 注意展开数量限制下，不能直接+-1，需要判断是否真的需要+-1
                         */
                        int targetPosition;
                        int currentLineCount = lineCounts.size();
                        // The collapse control goes on the last row the expanded cap shows, or the
                        // real last row when there are fewer rows; 5 rows with a cap of 3 give row
                        // index 2.
                        if (currentLineCount >= expandedMaxLines) {// 尽量靠近展开可显示的最后一行
                            targetPosition = expandedMaxLines - 1;
                        } else {
                            targetPosition = currentLineCount - 1;
                        }
                        // 最后一行进行展开按钮位置计算
                        int minLineNum = Math.min(currentLineCount, expandedMaxLines);
                        int lastItemPosition = -1;
                        for (int index = 0; index < minLineNum; index++) {
                            if (-1 == lastItemPosition) {
                                lastItemPosition = 0;
                            }
                            lastItemPosition += lineCounts.get(index);
                        }
                        lastItemPosition = lastItemPosition - 1;
                        if (lastItemPosition >= 0 && lastItemPosition < getChildCount()) {
                            /*
                             * 看最后一行是否够放下，需要比较宽度
                             */
                            int tmpWidth = 0;
                            int permit = lineCounts.get(targetPosition);
                            // Same one-item case as when collapsed, but openedItems records the
                            // items before the control and collapseView is inserted right after
                            // them.
                            if (permit == 1) {
                                openedItems = lastItemPosition + 1;// 得到展开的item数，
                                View lastChild = getChildAt(lastItemPosition);
                                // 最后1行最后的位置腾出空间并放置collapser
                                measureChild(lastChild, MeasureSpec.makeMeasureSpec(measuredWidth - pLeft - pRight - horizontalSpacing - collapseView.getMeasuredWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
                                lineCounts.set(targetPosition, permit + 1);

                                if (!controlsAttached) {
                                    addViewInLayout(collapseView, openedItems, collapseView.getLayoutParams());// 放在最后一个view右侧
                                }
                            } else {
                                int startIndex = lastItemPosition - (permit - 1);
                                for (int index = lastItemPosition; index >= startIndex; index--) {
                                    View child = getChildAt(index);
                                    if (child != null) {
                                        tmpWidth += child.getMeasuredWidth() + horizontalSpacing;
                                    }
                                }
                                if ((tmpWidth + collapseView.getMeasuredWidth()) > measuredWidth - pLeft - pRight) {
                                    // When it does not fit and the cap leaves room, collapseView
                                    // gets a row of its own whose height is added here because the
                                    // row loop has finished; its vertical gap comes from
                                    // lineCounts growing.
                                    if (currentLineCount < expandedMaxLines) {
                                        lineCounts.add(1);
                                        heightSize += collapseView.getMeasuredHeight();
                                        if (!controlsAttached) {
                                            addViewInLayout(collapseView, lastItemPosition + 1, collapseView.getLayoutParams());
                                        }
                                    } else if (!controlsAttached) {
                                        // At the cap no row can be added, so collapseView takes
                                        // the last shown item's index and that item moves into the
                                        // hidden part.
                                        addViewInLayout(collapseView, lastItemPosition, collapseView.getLayoutParams());
                                    }
                                } else {
                                    lineCounts.set(targetPosition, permit + 1);
                                    if (!controlsAttached) {
                                        addViewInLayout(collapseView, lastItemPosition + 1, collapseView.getLayoutParams());
                                    }
                                }
                            }
                        }
                    }
                }
                // Marks the control as placed; the next measure pass that finds this set removes
                // it before rewrapping.
                controlsAttached = true;// 容器已存在了控件
            }
            // Gaps fall only between shown rows, so the count is the shown rows minus one, capped
            // like the heights: 4 rows collapsed to 2 add one verticalSpacing.
            int currentTotalHeight;
            if (hasFoldControls()) {
                if (collapsed) {
                    currentTotalHeight = (lineCounts.size() > collapsedMaxLines ? collapsedMaxLines : lineCounts.size()) - 1;
                } else {
                    currentTotalHeight = (lineCounts.size() > expandedMaxLines ? expandedMaxLines : lineCounts.size()) - 1;
                }
            } else {
                currentTotalHeight = lineCounts.size() - 1;
            }
            heightSize += currentTotalHeight * verticalSpacing;
            // An EXACTLY height spec wins; otherwise summed rows, gaps and vertical padding give
            // the height, while the width stays the default set at the start.
            setMeasuredDimension(measuredWidth, View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY
                    ? View.MeasureSpec.getSize(heightMeasureSpec) : heightSize + pTop + pBottom);

            // Only shown rows are rebuilt; children past them stay attached but outside rows, so
            // onLayout does not place them.
            int size = lineCounts == null ? 0 : lineCounts.size();
            if (hasFoldControls()) {
                if (collapsed) {
                    size = size > collapsedMaxLines ? collapsedMaxLines : size;
                } else {
                    size = size > expandedMaxLines ? expandedMaxLines : size;
                }
            }
            // Children are taken in order, so lineCounts must match the child list including any
            // control just inserted.
            int cursor = 0;
            for (int i = 0; i < size; i++) {
                List<View> row = new ArrayList<>();
                rows.add(row);
                int itemCntOfRow = lineCounts.get(i);
                for (int j = 0; j < itemCntOfRow; j++) {
                    View child = getChildAt(cursor++);
                    Assertions.check(null != child);
                    if (null != child) {
                        row.add(child);
                    }
                }
            }
        }
    }

    @Override
    public void requestLayout() {
        // Every layout request, including removeAllViews and addView in the setters, clears the
        // placed-control state; onMeasure edits children with addViewInLayout and
        // removeViewInLayout, which request no layout, so its own changes do not trigger this
        // reset.
        super.requestLayout();
        relayoutPending = true;
        controlsAttached = false;
        openedItems = -1;
    }

    /**
     * Passes -1 spacings, so the current gaps are kept.
     */
    public void setTabViews(List<List<View>> views, boolean centered) {
        setTabViews(views, centered, -1, -1);
    }

    /**
     * 自动排列
     *
     * @param views 需要展示在容器中的viewList
     */
    public void setTabViewsAutoLine(List<View> views, boolean centered) {
        setTabViewsAutoLine(views, centered, -1, -1);
    }

    /**
     * 自动排列
     *
     * @param views 需要展示在容器中的viewList
     * @param hs    水平间距
     * @param vs    垂直间距
     */
    public void setTabViewsAutoLine(List<View> views, boolean centered, int hs, int vs) {
        // Clearing both control views turns fold mode off for this list even if caps remain from
        // an earlier call.
        removeAllViews();
        collapseView = null;
        expandView = null;
        autoLine = true;
        this.centered = centered;
        rows.clear();
        // -1 keeps the current gap; any other value, in pixels, replaces it.
        if (-1 != hs) {
            horizontalSpacing = hs;
        }
        if (-1 != vs) {
            verticalSpacing = vs;
        }
        int size = views == null ? 0 : views.size();
        for (int i = 0; i < size; i++) {
            addView(views.get(i));
        }
        if (size > 0) {
            requestLayout();
        }
    }

    /**
     * 自动排列,可收起，最多展开到第expandTargetLine行
     *
     * @param views               需要展示在容器中的viewList
     * @param centered            是否居中
     * @param hs                  水平间距
     * @param vs                  垂直间距
     * @param collapsedTargetLine 收起时显示item的目标行数
     * @param expandTargetLine    容器展开时展示view行数,
     * @param controlViews        0个是expandView，1个是collapseView
     */
    public void setTabViewsAutoLine(List<View> views, boolean centered, int hs, int vs, int collapsedTargetLine, int expandTargetLine, View[] controlViews) {
        // controlViews needs at least two entries: index 0 becomes expandView and index 1
        // collapseView.
        collapsedMaxLines = collapsedTargetLine;
        expandedMaxLines = expandTargetLine;
        expandView = (controlViews[0]);
        collapseView = (controlViews[1]);
        // Clicks flip the fold state and then report the click to EventCollector; collapse and
        // expand ignore a click that matches the current state.
        collapseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        expandView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expand();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        // Removing all views also detaches a control left from an earlier list; the items are
        // added plain and onMeasure inserts the right control.
        removeAllViews();
        autoLine = true;
        this.centered = centered;
        rows.clear();
        if (-1 != hs) {
            horizontalSpacing = hs;
        }
        if (-1 != vs) {
            verticalSpacing = vs;
        }
        int size = views == null ? 0 : views.size();
        for (int i = 0; i < size; i++) {
            addView(views.get(i));
        }

        requestLayout();
    }

    /**
     * 多行排列
     */
    public void setTabViews(List<List<View>> views, boolean centered, int hs, int vs) {
        // This mode never wraps: rows holds the caller's inner lists as given and their views are
        // added as children row by row in the same order.
        removeAllViews();
        collapseView = null;
        expandView = null;
        autoLine = false;
        if (views == null) {
            requestLayout();
        } else {
            this.centered = centered;
            if (-1 != hs) {
                horizontalSpacing = hs;
            }
            if (-1 != vs) {
                verticalSpacing = vs;
            }
            rows.clear();
            rows.addAll(views);
            for (int i = 0, size = views.size(); i < size; i++) {
                int itemSize = views.get(i) == null ? 0 : views.get(i).size();
                for (int j = 0; j < itemSize; j++) {
                    addView(views.get(i).get(j));
                }
            }
            requestLayout();
        }
    }
}
