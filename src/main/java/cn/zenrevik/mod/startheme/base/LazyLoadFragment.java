package cn.zenrevik.mod.startheme.base;

import android.os.Bundle;
import android.view.View;

import cn.zenrevik.ui.fragment.BaseFragment;

/**
 * A page that loads its content only when it is first seen: {@link #lazyLoadData()} runs once,
 * the first time the page is visible to the user (in a pager, when its tab is selected) with its
 * view made. A page made again (its view destroyed and made anew) loads again when next seen.
 */
public abstract class LazyLoadFragment extends BaseFragment {
    private boolean viewMade;
    private boolean loaded;

    /** Loads the page's content; runs once each time the page's view is first seen. */
    public abstract void lazyLoadData();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewMade = true;
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    @Override
    public void onDestroyView() {
        viewMade = false;
        loaded = false;
        super.onDestroyView();
    }

    private void tryLoad() {
        if (viewMade && !loaded && getUserVisibleHint()) {
            loaded = true;
            lazyLoadData();
        }
    }
}
