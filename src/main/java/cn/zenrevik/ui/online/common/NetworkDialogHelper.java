package cn.zenrevik.ui.online.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTitleBar;

/** The state views of the list pages' content area, and their title bar. */
public final class NetworkDialogHelper {

    private NetworkDialogHelper() {
    }

    /**
     * A tip view (empty list, failed load) for the container; its {@code KwTipView} is
     * {@code R.id.kw_tip_view}, which the page fills in.
     */
    public static View createTipView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.online_tip_view, container, false);
    }

    /** The loading view: a turning bar over its text. */
    public static View createLoadingView(LayoutInflater inflater, ViewGroup container, Activity activity) {
        View view = inflater.inflate(R.layout.quku_loading, container, false);
        ((ProgressBar) view.findViewById(R.id.player_loading))
                .setIndeterminateDrawable(activity.getResources().getDrawable(R.drawable.loading));
        return view;
    }

    /**
     * A list page's title bar with its title; taps on the bar reach listener. With back, its back
     * button closes the page; with close, the close button beside it shows too.
     */
    public static View createTitleView(LayoutInflater inflater, ViewGroup container, String title,
                                       View.OnClickListener listener, boolean back, boolean close) {
        KwTitleBar titleBar = (KwTitleBar) inflater.inflate(R.layout.kw_normal_titlebar, container, false);
        titleBar.setMainTitle(title).setCloseBtnVisible(close);
        if (back) {
            titleBar.setBackListener(new KwTitleBar.OnBackClickListener() {
                @Override
                public void onBackStack() {
                    FragmentNavigator.getInstance().back();
                }
            });
        }
        titleBar.setOnClickListener(listener);
        return titleBar;
    }
}
