/*
 * A pull header made of a label, an arrow and a progress bar, inflated from a layout that
 * subclasses may swap out. The four state methods set the label to one of three stored strings.
 * They either turn the arrow with a flip, hide it behind the spinner, or restore it. Both flip
 * animations are built once and reused, and fillAfter keeps the arrow at its final angle between
 * calls. Only setPullLabel updates the visible text immediately.
 */
package cn.zenrevik.base.uilib.pulltorefresh.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zenrevik.tingshu.lite.R;

import skin.loader.base.helper.CheckBoxIconHelper;

public class LoadingLayout extends FrameLayout {

    /**
     * Length in milliseconds of each arrow flip.
     */
    static final int ANIMATION_DURATION = 150;

    private final Animation flipAnimation;
    private final Animation reverseFlipAnimation;

    protected final ImageView arrowImage;
    protected final ProgressBar progressBar;
    protected final TextView labelView;

    private String pullLabel;
    private String refreshingLabel;
    private String releaseLabel;

    public LoadingLayout(Context context, int mode, String releaseLabel, String pullLabel, String refreshingLabel) {
        this(context, mode, releaseLabel, pullLabel, refreshingLabel, false);
    }

    public LoadingLayout(Context context, int mode, String releaseLabel, String pullLabel, String refreshingLabel, boolean isWhite) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Because the layout is inflated with this as its root, its views are attached here and
        // the same layout is returned for the lookups below. getLayoutResource runs inside the
        // super constructor, so an override must not rely on its own subclass's fields, which are
        // still unset at this point.
        final ViewGroup ll = (ViewGroup) inflater.inflate(getLayoutResource(isWhite), this);

        // Every layout that getLayoutResource returns must contain this id; if it were missing,
        // labelView would be null and the next line would throw.
        labelView = (TextView) ll.findViewById(R.id.pull_refresh_text);
        labelView.setText(pullLabel);

        arrowImage = (ImageView) ll.findViewById(R.id.pull_refresh_image);
        progressBar = (ProgressBar) ll.findViewById(R.id.pull_refresh_progress);

        // Load the arrow animations in code
        final LinearInterpolator interpolator = new LinearInterpolator();
        // Turns the arrow half a turn about its centre, from 0 to -180 degrees.
        flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(interpolator);
        flipAnimation.setDuration(ANIMATION_DURATION);
        flipAnimation.setFillAfter(true);

        // The exact inverse, taking the arrow from -180 back to 0.
        reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(interpolator);
        reverseFlipAnimation.setDuration(ANIMATION_DURATION);
        reverseFlipAnimation.setFillAfter(true);

        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;

        // Mode 2 pulls from the end and shows an up arrow; every other mode shows a down arrow
        switch (mode) {
            case 2:
                CheckBoxIconHelper.setImage(arrowImage, R.drawable.pullrefresh_up_arrow);
                break;
            default:
                CheckBoxIconHelper.setImage(arrowImage, R.drawable.pullrefresh_down_arrow);
                break;
        }
    }

    /**
     * The base layout is the same whatever isWhite is; subclasses may choose by it.
     */
    protected int getLayoutResource(boolean isWhite) {
        return R.layout.pull_refresh_loading;
    }

    /**
     * Clearing first stops any flip that is still running, so the reverse always runs from -180 to
     * 0.
     */
    public void pullToRefresh() {
        labelView.setText(pullLabel);
        arrowImage.clearAnimation();
        arrowImage.startAnimation(reverseFlipAnimation);
    }

    /**
     * INVISIBLE rather than GONE, so the arrow keeps its space while the spinner shows.
     */
    public void refreshing() {
        labelView.setText(refreshingLabel);
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void releaseToRefresh() {
        labelView.setText(releaseLabel);
        arrowImage.clearAnimation();
        arrowImage.startAnimation(flipAnimation);
    }

    /**
     * Restores the idle state: pull label, upright arrow with no animation, and no spinner.
     */
    public void reset() {
        labelView.setText(pullLabel);
        arrowImage.setVisibility(View.VISIBLE);
        arrowImage.clearAnimation();
        progressBar.setVisibility(View.GONE);
    }

    public void setPullLabel(String pullLabel) {
        this.pullLabel = pullLabel;
        labelView.setText(pullLabel);
    }

    /**
     * Only stored here; the new text appears the next time refreshing() runs.
     */
    public void setRefreshingLabel(String refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    /**
     * Only stored here; the new text appears the next time releaseToRefresh() runs.
     */
    public void setReleaseLabel(String releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    public void setTextColor(int color){
        if(labelView != null){
            labelView.setTextColor(color);
        }
    }

    public void setTextVisibility(int visibility){
        if(labelView != null){
            labelView.setVisibility(visibility);
        }
    }

}
