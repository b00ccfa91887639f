/*
 * A floating card panel. It inflates its layout and shows content in an inner container, with a
 * move button and a fullscreen toggle. The fullscreen button's activated state is the only mode
 * flag: the outline, applyExpandState and measureChildWithMargins all read it. Clicking the toggle
 * flips the flag and runs applyExpandState, which resets the drag offset, swaps padding, corners
 * and elevation, asks for layout and notifies changeListener. The move button drags the content
 * through a gesture detector created on attach, and setLayout fills a ViewStub with the caller's
 * content.
 */
package kk.design.bee.module.expand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.GestureDetectorCompat;

import bee.ColorIds;
import bee.DimenIds;
import bee.ViewIds;
import bee.LayoutIds;

import lantedor.DragGestureListener;
import lantedor.ViewUtils;

public class BeeLayoutContainer extends FrameLayout implements View.OnClickListener {

    /**
     * These are converted from dp once, when the class loads: 12 dp of padding and 6 dp corners.
     */
    public static final int paddingLarge = ViewUtils.dpToPx(12);
    public static final int cornerRadius = ViewUtils.dpToPx(6);

    public final FrameLayout contentContainer;
    public final AppCompatImageView moveButton;
    public final AppCompatImageView fullscreenButton;
    public final GradientDrawable background;

    /**
     * The height cap in pixels for children in windowed mode; it defaults to 220 dp.
     */
    public int maxHeight = ViewUtils.dpToPx(220);

    @Nullable
    public Runnable changeListener;

    /**
     * Only applyTheme reads this; change it through setThemeMode so the colors update.
     */
    public boolean darkTheme = false;

    public BeeLayoutContainer(@NonNull Context context) {
        super(context);

        // Inflating with this view as root adds the layout's views as children, and the
        // findViewById calls below need these ids in that layout.
        View.inflate(context, LayoutIds.bee_lay_container, this);

        contentContainer = (FrameLayout) findViewById(ViewIds.bee_container);
        moveButton = findViewById(ViewIds.bee_iv_move);
        fullscreenButton = findViewById(ViewIds.bee_iv_fullscreen);
        fullscreenButton.setOnClickListener(this);
        // Turning off clipping lets the content container draw outside this view's bounds while it
        // is dragged by translation.
        setClipChildren(false);
        setClipToPadding(false);

        GradientDrawable back = new GradientDrawable();
        back.setShape(GradientDrawable.RECTANGLE);
        background = back;
        // The same drawable is kept in a field, so applyTheme and applyExpandState change its
        // stroke, fill and corners in place.
        contentContainer.setBackground(background);

        contentContainer.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is a plain rectangle in fullscreen and has 6 dp rounded corners
                // otherwise. Alpha 0 casts no shadow, while setClipToOutline below still clips the
                // content to this shape.
                if (fullscreenButton.isActivated()) {
                    outline.setRect(0, 0, view.getWidth(), view.getHeight());
                } else {
                    outline.setRoundRect(0, 0,
                            view.getWidth(), view.getHeight(), cornerRadius);
                }
                outline.setAlpha(0F);
            }
        });
        contentContainer.setClipToOutline(true);

        applyTheme();

        applyExpandState();
    }

    public final void applyExpandState() {
        // Each mode switch drops any drag offset, so the content returns to its laid-out position.
        contentContainer.setTranslationX(0);
        contentContainer.setTranslationY(0);
        if (fullscreenButton.isActivated()) {
            // A disabled view does not call its touch listener, so dragging stops in fullscreen;
            // the dimmed alpha shows this.
            moveButton.setEnabled(false);
            moveButton.setAlpha(0.3F);
            // In fullscreen, padding moves inside the content container with a 36 dp top (three
            // times 12 dp) and the outer padding is removed. Windowed mode does the reverse: 12 dp
            // around the outside and none inside.
            contentContainer.setPadding(
                    paddingLarge, paddingLarge * 3, paddingLarge, paddingLarge);
            setPadding(0, 0, 0, 0);
            background.setCornerRadius(0);
        } else {
            moveButton.setEnabled(true);
            moveButton.setAlpha(1F);
            contentContainer.setPadding(0, 0, 0, 0);
            setPadding(paddingLarge, paddingLarge, paddingLarge, paddingLarge);
            background.setCornerRadius(cornerRadius);
        }
        // Fullscreen raises the elevation from 20 to 100, so the panel draws above siblings with
        // lower elevation.
        setElevation(fullscreenButton.isActivated() ? 100F : 20F);
        // A new layout pass is needed because measureChildWithMargins applies the height cap only
        // when not in fullscreen.
        requestLayout();
        Runnable listener = changeListener;
        if (listener != null) {
            listener.run();
        }
    }

    @SuppressLint("RestrictedApi")
    public final void applyTheme() {
        // Dark mode tints both buttons white and uses a zero-width stroke. Light mode clears the
        // tints so the icons keep their own colors, and takes the stroke width and color from
        // resources. Both fills are fixed ARGB constants.
        if (darkTheme) {
            moveButton.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE));
            fullscreenButton.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE));
            background.setStroke(0, 0xFA233239);
            background.setColor(0xFA233239);
        } else {
            moveButton.setSupportImageTintList(null);
            fullscreenButton.setSupportImageTintList(null);
            Resources resources = getResources();
            int strokeWidth = resources.getDimensionPixelOffset(DimenIds.bee_card_stroke);
            background.setStroke(strokeWidth, resources.getColor(ColorIds.bee_color_card_stroke));
            background.setColor(0xFAFFFFFF);
        }
    }

    @Override
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // In windowed mode, every child's height spec becomes AT_MOST maxHeight, whatever the
        // parent allowed. For example, a parent spec of EXACTLY 1000 px with maxHeight 440 gives
        // children AT_MOST 440. In fullscreen the parent's spec passes through unchanged. The null
        // check guards calls made before the constructor assigns the button.
        int heightSpec = parentHeightMeasureSpec;
        if (fullscreenButton != null && !fullscreenButton.isActivated()) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.measureChildWithMargins(child, parentWidthMeasureSpec,
                widthUsed, heightSpec, heightUsed);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Reattaching always starts with the content at its laid-out position.
        contentContainer.setTranslationX(0);
        contentContainer.setTranslationY(0);

        // Each attach creates a new detector and replaces the previous touch listener. Long press
        // is off, so a press held still is not turned into a long-press event.
        GestureDetectorCompat gesture = new GestureDetectorCompat(getContext(),
                new DragGestureListener(contentContainer));
        gesture.setIsLongpressEnabled(false);
        // The detector's return value decides whether the touch is consumed.
        moveButton.setOnTouchListener((v, event) -> gesture.onTouchEvent(event));
    }

    @Override
    public void onClick(View v) {
        if (v == fullscreenButton) {
            // The button's activated state is the mode flag, so it is flipped before
            // applyExpandState reads it.
            fullscreenButton.setActivated(!fullscreenButton.isActivated());
            applyExpandState();
        }
    }

    public void setLayout(@LayoutRes int layout) {
        // Only the first call inflates. A ViewStub replaces itself in the hierarchy when inflated,
        // so later calls find no stub under that id and do nothing.
        View vs = findViewById(ViewIds.bee_vs_content);
        if (vs instanceof ViewStub) {
            ViewStub viewStub = (ViewStub) vs;
            viewStub.setLayoutResource(layout);
            viewStub.inflate();
        }
    }

    public void setMaxHeight(int maxHeight) {
        // The value is in pixels and takes effect at the next measure pass, which requestLayout
        // schedules.
        this.maxHeight = maxHeight;
        requestLayout();
    }

    public void setThemeMode(boolean darkTheme) {
        this.darkTheme = darkTheme;
        applyTheme();
    }
}
