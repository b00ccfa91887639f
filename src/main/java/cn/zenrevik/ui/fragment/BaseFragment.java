package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.base.uilib.swipeback.SwipeBackLayout;
import cn.zenrevik.base.utils.StatusBarUtils;

/**
 * The base of the other version's pages. {@link #Resume} runs whenever the page comes to be seen
 * (resumed while shown, or shown again while resumed) and {@link #Pause} when it stops being
 * seen; pages override them instead of the fragment callbacks.
 */
public class BaseFragment extends Fragment {
    /** The title bar's height in dp, which web and weex pages lay out around. */
    public static final int TITLE_BAR_DP = 48;

    /** Where the page was opened from (the source path its statistics name). */
    protected String mSource;

    /** Whether the page follows the skin's colours (its loading view takes the skin's look). */
    protected boolean mUseChangeTheme;

    /** Whether the page drops its content's background (a weex page that gives its own colour). */
    protected boolean isCleanFrg;

    /** Whether the page sets the status bar's text dark when made (pages drawn under a dark bar clear it). */
    protected boolean needSetStatusBarBlack = true;

    /** Whether the page is shown: resumed and not hidden. */
    protected boolean bActive;

    private boolean swipeBackEnable = true;

    private SwipeBackLayout swipeBackLayout;

    /** Pads view down by the status bar's height, for a page drawn under the status bar. */
    protected void addViewPaddingTop(View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + DensityUtil.getStatusBarHeight(),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** A key that the main screen hands to the page on top; true when the page used it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** A page opened from this one finished with a result (its values in result). */
    public void onSuccessResult(Bundle result) {
    }

    /** The page, already open, is asked for again with these arguments. */
    public void onNewIntent(Bundle arg) {
    }

    /** The page is now seen. */
    public void Resume() {
    }

    /** The page is no longer seen. */
    public void Pause() {
    }

    /** Whether the page can be closed by swiping it to the right. */
    public boolean isNeedSwipeBack() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needSetStatusBarBlack && getActivity() != null) {
            StatusBarUtils.setDarkFont(getActivity(), true);
        }
    }

    /** Whether the page follows the skin's colours. */
    public boolean isNeedSkin() {
        return true;
    }

    /** Turns the swipe to close on or off for this page while it is shown. */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnabled(enable);
        }
    }

    /** The layout that holds the page while it is shown, which closes it when swiped away. */
    public SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(requireContext());
            swipeBackLayout.setOnSwipeBack(this::close);
            swipeBackLayout.setEnabled(swipeBackEnable);
        }
        return swipeBackLayout;
    }

    /** The page's own view. */
    public View getContentView() {
        return getView();
    }

    /** Puts the page's view into the swipe-back layout, in its place in the page container. */
    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        if (isNeedSwipeBack() && view != null && view.getParent() instanceof ViewGroup
                && view.getParent() != getSwipeBackLayout()) {
            ViewGroup parent = (ViewGroup) view.getParent();
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            parent.removeViewAt(index);
            swipeBackLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(swipeBackLayout, index, params);
        }
    }

    /** Gives the page's view its place back, so that the page closes as any other. */
    @Override
    public void onDestroyView() {
        View view = getView();
        if (swipeBackLayout != null && swipeBackLayout.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) swipeBackLayout.getParent();
            int index = parent.indexOfChild(swipeBackLayout);
            ViewGroup.LayoutParams params = swipeBackLayout.getLayoutParams();
            parent.removeView(swipeBackLayout);
            if (view != null && view.getParent() == swipeBackLayout) {
                swipeBackLayout.removeView(view);
                parent.addView(view, index, params);
            }
        }
        super.onDestroyView();
    }

    /** Puts the skin's look on the page again; the base page has nothing of its own to repaint. */
    protected void resetSkin() {
    }

    /** Whether the main layer is hidden while the page covers it. */
    protected boolean needToHideMainContent() {
        return true;
    }

    /** Called each time the page comes into sight, after {@link #Resume}. */
    public void onFragmentShow() {
    }

    /** The kind of page: 0 a page over the main layer, the only kind this main screen opens. */
    public int getFragmentType() {
        return 0;
    }

    /** Closes this page, and the pages opened over it, in the main screen's page stack. */
    public void close() {
        FragmentNavigator.getInstance().backTo(getTag(), true);
    }

    private void updateSeen() {
        boolean now = isResumed() && !isHidden();
        if (now != bActive) {
            bActive = now;
            if (now) {
                Resume();
                onFragmentShow();
            } else {
                Pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSeen();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateSeen();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSeen();
    }
}
