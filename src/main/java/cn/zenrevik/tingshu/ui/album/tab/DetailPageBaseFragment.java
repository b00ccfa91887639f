/*
 * Provides a base fragment for a collapsing detail page. It inflates a shared layout and lets
 * subclasses fill the head, sticky, content and bottom areas. Once the view exists, it fetches
 * head data from a URL the subclass supplies. The parsed head object goes to the subclass; when it
 * is a BaseQukuItem, a picture is also loaded, and its palette colour becomes the head background
 * and is passed to onPaletteComplete. A listener on the AppBarLayout slides the compact title bar
 * in or fades it out as the bar's offset state changes. The status-bar height adjustment must run
 * before the head padding is computed, because the padding reads the enlarged toolbar height.
 */
package cn.zenrevik.tingshu.ui.album.tab;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.palette.graphics.Palette;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.fragment.BaseFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.app.base.image.ImageLoader;
import shared.lib.media.image.callback.ImageLoadCallback;
import lib.app.base.stat.psrc.PsrcInfo;
import common.app.tingshu.content.detail.request.HeadInfoParser;
import common.app.tingshu.content.detail.request.RequestExecutor;
import common.app.tingshu.content.detail.request.ResultCallback;

/**
 * H is the type of the parsed head object: createHeadParser produces it and dispatchChildHeadInfo
 * receives it.
 */
public abstract class DetailPageBaseFragment<H> extends BaseFragment {
    public static final String KEY_PSRC_INFO = "key_psrc_info";
    public static final String KEY_TITLE = "key_title";

    /**
     * Read from the arguments in onCreate; stays null when the fragment has no arguments.
     */
    protected PsrcInfo mPsrcInfo;

    private View mTitleContainer;
    private ImageView mHeadPicView;

    protected View mHeadRootLayout;
    private View mHeadInfoContainer;
    private Toolbar mToolbar;

    protected TextView mMainTitleView;

    protected AppBarLayout mAppBarLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned view to
        // container itself.
        View contentView = inflater.inflate(R.layout.fragment_base_details_tab, container, false);

        mHeadPicView = contentView.findViewById(R.id.detail_page_head_pic);
        mToolbar = contentView.findViewById(R.id.toolbar_layout);

        mHeadRootLayout = contentView.findViewById(R.id.detail_page_head_root);
        mAppBarLayout = contentView.findViewById(R.id.app_bar_layout);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener());

        mTitleContainer = contentView.findViewById(R.id.ll_title_container);
        mMainTitleView = contentView.findViewById(R.id.tv_main_title);

        // Runs before the subclass views are created, so adjustHeadInfoMargin later sees the
        // toolbar height already increased.
        adjustViewHeight();

        // The subclass must return a non-null view here, because adjustHeadInfoMargin changes its
        // padding right afterwards.
        mHeadInfoContainer = onCreateHeadInfoView(inflater, contentView.findViewById(R.id.detail_page_headInfo_root));

        adjustHeadInfoMargin();

        // The return values of these three hooks are not used here, so a view only appears if the
        // hook itself attaches it to the given root.
        onCreateStickyView(inflater, contentView.findViewById(R.id.detail_page_sticky_root));
        onCreateContentView(inflater, contentView.findViewById(R.id.detail_page_content_root));

        onCreateBottomStickyView(inflater, contentView.findViewById(R.id.detail_page_bottom_sticky));

        // Runs after every area has been filled, so views created by the hooks above already exist
        // when it runs.
        initView(contentView, inflater, savedInstanceState);
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, contentView);
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPsrcInfo = (PsrcInfo) bundle.getSerializable(KEY_PSRC_INFO);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The head request starts each time the view is created, so recreating the view issues a
        // new request.
        loadHeadInfo();
    }

    protected abstract HeadInfoParser<H> createHeadParser();

    protected abstract String getHeadInfoUrl();

    protected abstract View onCreateHeadInfoView(LayoutInflater inflater, FrameLayout headRoot);

    protected View onCreateStickyView(LayoutInflater inflater, FrameLayout stickyRoot) {
        return null;
    }

    protected abstract View onCreateContentView(LayoutInflater inflater, FrameLayout contentRoot);

    protected abstract View onCreateBottomStickyView(LayoutInflater inflater, FrameLayout stickyRoot);

    protected abstract void onHeadInfoRequestedFailed(int errorCode);

    protected abstract void dispatchChildHeadInfo(H headInfo);

    /**
     * Empty hook for subclasses, run at the end of onCreateView.
     */
    protected void initView(View parent, LayoutInflater inflater, Bundle savedInstanceState) {
    }

    private void adjustViewHeight() {
        // Only on KITKAT and later. Assumes both views have fixed layout heights, since adding to
        // MATCH_PARENT or WRAP_CONTENT would give a meaningless value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 头部和Toolbar加上状态栏的高度
            int resultInPX = DensityUtil.dp(DensityUtil.getStatusBarHeight());

            ViewGroup.LayoutParams temp = mHeadRootLayout.getLayoutParams();
            temp.height += resultInPX;
            mHeadRootLayout.setLayoutParams(temp);

            temp = mToolbar.getLayoutParams();
            temp.height += resultInPX;
            mToolbar.setLayoutParams(temp);
        }
    }

    protected void setHeadExpanded(boolean expand) {
        // Collapses or expands the head instantly, without animation.
        mAppBarLayout.setExpanded(expand, false);
    }

    /**
     * Keeps the colour's red, green and blue and replaces its alpha: percent 0.5 gives (int) 127.5
     * = 127, and percent 1 gives 255.
     */
    private int getTranslucentColor(float percent, int rgb) {
        int blue = Color.blue(rgb);
        int green = Color.green(rgb);
        int red = Color.red(rgb);
        int alpha = (int) (percent * 255);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Shows the compact title bar by animating its scrollY from minus its height to 0. Hides it by
     * fading alpha to 0 and then scrolling it back out. The title only counts as hidden or shown
     * at those exact scroll values.
     */
    private class AppBarOffsetListener extends AppBarStateChangeListener {
        /**
         * -1 marks that no state has been seen yet; repeated reports of the same offset state are
         * ignored.
         */
        private int lastOffsetState = -1;

        private ValueAnimator scrollAnimator;
        private ValueAnimator alphaAnimator;

        @Override
        public void onStateChanged(int dragState, int offsetState, float verticalOffset) {
            if (lastOffsetState == offsetState) {
                return;
            } else if (lastOffsetState == -1) {
                // First report: the title starts invisible, and the scroll-out is posted because
                // its height is only known after layout. The selected state is not touched on this
                // call.
                mTitleContainer.setAlpha(0);
                mTitleContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        mTitleContainer.setScrollY(-mTitleContainer.getHeight());
                    }
                });
            } else {
                // State 1 slides the title in, but only when it is fully scrolled out and no slide
                // is already running, so repeated triggers do not restart it.
                if (dragState == 1) {
                    if ((scrollAnimator == null || !scrollAnimator.isRunning())
                            && mTitleContainer.getScrollY() == -mTitleContainer.getHeight()) {
                        //标题栏滑入动画
                        mTitleContainer.setAlpha(1);
                        scrollAnimator = ValueAnimator.ofInt(-mTitleContainer.getHeight(), 0);
                        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int val = (int) animation.getAnimatedValue();
                                mTitleContainer.setScrollY(val);
                            }
                        });
                        scrollAnimator.setDuration(100);
                        scrollAnimator.start();
                    }
                } else if (dragState == 2 && lastOffsetState < offsetState) {
                    //标题栏淡出动画
                    if ((alphaAnimator == null || !alphaAnimator.isRunning())
                            && mTitleContainer.getScrollY() == 0) {
                        // The fade runs only in state 2, when the offset state value increased and
                        // the title is fully in place. Once alpha reaches 0 the title is scrolled
                        // back out, so the slide-in check above can pass again.
                        alphaAnimator = ValueAnimator.ofFloat(1f, 0f);
                        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float val = (float) animation.getAnimatedValue();
                                mTitleContainer.setAlpha(val);
                                if (val <= 0) {
                                    mTitleContainer.setScrollY(-mTitleContainer.getHeight());
                                }
                            }
                        });
                        alphaAnimator.setDuration(100);
                        alphaAnimator.start();
                    }
                }

                // After the first report, the main title is selected only while in state 1.
                if (dragState == 1) {
                    mMainTitleView.setSelected(true);
                } else {
                    mMainTitleView.setSelected(false);
                }
            }

            // Recorded after every branch, including the first call, so the next report compares
            // against it.
            lastOffsetState = offsetState;
        }
    }

    protected void displayNetBigHeadPic(String url) {
        // Failures and progress are ignored, so on error the head picture's background stays
        // unchanged.
        ImageLoader.getInstance().load(url, new ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap data) {
                setPalette(data, mHeadPicView);
            }

            @Override
            public void onFailure(Throwable t) {

            }

            @Override
            public void onProgress(float progress) {

            }
        });

    }

    private void setPalette(Bitmap bitmap, final ImageView view) {
        // generate works asynchronously, so the background and onPaletteComplete are applied after
        // this method returns.
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                //提取颜色
                Palette.Swatch maxSwatch = palette.getMutedSwatch();
                // Falls back from the muted swatch to the vibrant one, then to the first non-null
                // swatch in the list. If none exists, nothing is applied and onPaletteComplete is
                // not called.
                if (maxSwatch == null) {
                    maxSwatch = palette.getVibrantSwatch();
                }

                if (maxSwatch == null) {
                    for (Palette.Swatch m : palette.getSwatches()) {
                        if (m != null) {
                            maxSwatch = m;
                            break;
                        }
                    }
                }

                if (maxSwatch != null) {
                    int color = maxSwatch.getRgb();
                    view.setBackground(new ColorDrawable(color));

                    onPaletteComplete(color);
                }
            }
        });
    }

    /**
     * Empty hook that receives the chosen swatch RGB after it is set as the head picture
     * background.
     */
    protected void onPaletteComplete(int color) {

    }

    protected void loadHeadInfo() {
        // Creates a new executor for each call; results arrive through HeadInfoCallback.
        RequestExecutor<H> requestExecutor = new RequestExecutor<>();
        requestExecutor.request(getHeadInfoUrl(), new HeadInfoCallback());
    }

    private class HeadInfoCallback extends ResultCallback<H> {

        @Override
        public H parseResult(String result) throws Exception {
            // A fresh parser is created for every response.
            HeadInfoParser<H> parser = createHeadParser();
            return parser.parse(result);
        }

        @Override
        public void onFailed(int errorCode) {
            // Passes the error code straight to the subclass.
            onHeadInfoRequestedFailed(errorCode);
        }

        @Override
        public void onSuccess(H headInfo) {
            // Drops the result when the fragment is no longer attached to a host, so no views are
            // touched after detach.
            if (getHost() == null){
                return;
            }

            // Only BaseQukuItem results trigger a head picture load, which uses the value from
            // getDetailTitle as the image address. The subclass still receives every result.
            if (headInfo instanceof BaseQukuItem) {
                String img = ((BaseQukuItem) headInfo).getDetailTitle();
                displayNetBigHeadPic(img);
            }

            dispatchChildHeadInfo(headInfo);
        }
    }

    private void adjustHeadInfoMargin() {
        // Top padding equals the toolbar height, already enlarged by adjustViewHeight, plus dp(6).
        // For example, a 200 px toolbar with dp(6) at 18 px gives 218 px, keeping head content
        // below the toolbar.
        int toolbarHeight = mToolbar.getLayoutParams().height;
        toolbarHeight += DensityUtil.dp(6);
        mHeadInfoContainer.setPadding(mHeadInfoContainer.getPaddingLeft(), toolbarHeight, mHeadInfoContainer.getPaddingRight(), mHeadInfoContainer.getPaddingBottom());
    }

}
