/*
 * Shows the similar-album list as an overlay: the list view built by SimilarFragment is placed
 * inside fragment_holder in dialog_similar_layout, the panel slides in when the view is created,
 * and clicking dismiss_view calls close. It hides the inherited title bar and turns off swipe-back
 * and skinning. The factory fills in arguments the same way as SimilarFragment, because the
 * inherited onCreate reads them back.
 */
package cn.zenrevik.tingshu.ui.similar;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.tingshu.lite.R;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.app.base.stat.psrc.PsrcInfo;

public class SimilarDialog extends SimilarFragment {


    /**
     * The fields are set for immediate use and also placed in the arguments;
     * SimilarFragment.onCreate overwrites the fields from those arguments, so the arguments are
     * what count.
     */
    public static SimilarDialog getInstance(int bookId, PsrcInfo bookDetailPsrcInfo) {
        SimilarDialog fragment = new SimilarDialog();
        fragment.psrcInfo = bookDetailPsrcInfo;
        fragment.bookId = bookId;
        Bundle args = new Bundle();
        args.putInt(BOOK_ID_KEY, bookId);
        args.putSerializable(PSRC_INFO_KEY, bookDetailPsrcInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.dialog_similar_layout, null);
        view.findViewById(R.id.dismiss_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        FrameLayout container1 = view.findViewById(R.id.fragment_holder);
        // The parent builds its list view with the real container; that view is then moved into
        // fragment_holder, so the list's loading and clicks keep working unchanged.
        View superView = super.onCreateView(inflater, container, savedInstanceState);
        container1.addView(superView);

        View animContainer = view.findViewById(R.id.anim_container);
        startEnterAnimation(animContainer);
        // The wrapping view is reported to the collector because it, and not the inner list, is
        // the view this method returns.
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super.onViewCreated; the title bar inherited from the base class is
        // hidden in this overlay.
        mTitleBar.setVisibility(View.GONE);
    }

    @Override
    public boolean isNeedSwipeBack() {
        return false;
    }

    private void startEnterAnimation(View v) {
        // Slides the panel from DisplayUtils.ENTER_OFFSET_Y down to its resting position over 200
        // ms.
        ObjectAnimator enterAnim = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, DisplayUtils.ENTER_OFFSET_Y, 0);
        enterAnim.setDuration(200);
        enterAnim.start();
    }

    @Override
    public boolean isNeedSkin() {
        return false;
    }
}
