/*
 * Embeds a third-party short-video content page as a child fragment, either as a tab inside a
 * ViewPager or as a standalone screen with a back button. In standalone mode the page loads in
 * onViewCreated, after the app's own playback is paused, and that playback resumes in
 * onDestroyView only if it was playing on entry. In tab mode loading waits for lazyLoadData. The
 * SDK page and video listeners flip the shared bActive flag and collect the ids of started items.
 * An outside timer drives onTimerTick, which adds watch time to a per-day, per-user counter and
 * periodically reports the collected ids.
 */
package cn.zenrevik.tingshu.ui.local.thirdparty.ks;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.zenrevik.base.utils.StringUtils;
import cn.zenrevik.base.utils.DateChecker;
import cn.zenrevik.core.observers.ITimeCountObserver;
import cn.zenrevik.mod.weex.mediator.GlobalEventManager;
import cn.zenrevik.mod.weex.utils.WxDataUtil;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.mod.startheme.base.LazyLoadFragment;
import cn.zenrevik.ui.common.KwTitleBar;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.app.base.stat.report.StatReporter;
import lib.app.base.stat.psrc.PsrcInfo;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsMainFragment extends LazyLoadFragment {
    /**
     * Period for flushing collected ids: onTimerTick reports whenever mActiveTime lands on an
     * exact multiple of this value.
     */
    private static final int REPORT_TIME = 60;

    /**
     * Static, so it is shared by every instance; while true, onTimerTick counts time even when
     * bActive is false.
     */
    public static boolean need_compute_video;

    public static final String TAG = "KsMainFragment";
    /**
     * Starts true. It is cleared on page or video pause and by hideContentPage, and set again on
     * page resume, play start and play resume.
     */
    private boolean bActive = true;
    /**
     * Set by hide and cleared by show; Resume and showIfNeeded re-show the content page only while
     * it is true.
     */
    private boolean bHide;
    private DateChecker mDate;

    /**
     * Time units counted since the last id report; reset to zero when a report fires.
     */
    private long mActiveTime = 0;
    private PsrcInfo mPsrcInfo;
    /**
     * Ids appended in play-start order, with repeats kept; reportVideoIds drains the list.
     */
    private List<String> mIds = new ArrayList<>();
    private boolean isInViewPager;

    /**
     * Assigned in onViewCreated; every add, remove and show is skipped while it is null, so hide
     * or show calls made before the view exists change no fragments.
     */
    private FragmentManager mFragmentManager;
    private Fragment mKsFragment;
    /**
     * Wall-clock milliseconds when the open play span began, or 0 when none is open; start and
     * resume set it only when it is 0, so the earliest start is kept.
     */
    private long mPlayTime;
    /**
     * Captured in standalone mode before the app's playback is paused, so onDestroyView knows
     * whether to resume it.
     */
    private boolean needContinuePlay;
    private KsContentPage mKsContentPage;

    /**
     * Creates the date helper on first use and reuses it afterwards.
     */
    private DateChecker getDate() {
        if (mDate == null) {
            mDate = new DateChecker();
        }
        return mDate;
    }

    /**
     * The fragment is removed only when a reference is held; the reference is then cleared so that
     * showContentPage fetches a fresh fragment from the content page.
     */
    private void hideContentPage() {
        if (mFragmentManager != null) {
            if (mKsFragment != null) {
                Fragment fragment = mFragmentManager.findFragmentByTag(TAG);
                if (fragment != null) {
                    mFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
        }
        bActive = false;
        mKsFragment = null;
    }

    private void initListener() {
        // Page pause and resume only toggle bActive; enter and leave do nothing.
        mKsContentPage.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {
                bActive = false;
            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {
                bActive = true;
            }

            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {
            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {
            }
        });

        mKsContentPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                // Every start appends, even for an item already seen, so the report can hold
                // duplicates.
                mIds.add(contentItem.id);
                bActive = true;
                if (mPlayTime == 0) {
                    mPlayTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                bActive = false;
                // Elapsed whole seconds of the open span: a start at 10000 ms and a pause at 75500
                // ms give 65. With no span open the report carries 0.
                long time = 0;
                if (mPlayTime > 0) {
                    time = (System.currentTimeMillis() - mPlayTime) / 1000;
                    mPlayTime = 0;
                }
                StatReporter.report(new StatReporter.ReportBuilder("NTS_OTHER")
                        .setId(-1L)
                        .setSource("-1")
                        .putParam("EVENT", "S")
                        .putParam("TIME", time + ""));
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                bActive = true;
                if (mPlayTime == 0) {
                    mPlayTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {
            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {

            }
        });
    }

    private void initView(View root) {
        KwTitleBar titleBar = root.findViewById(R.id.title_bar);
        titleBar.setLeftIcon(R.drawable.nav_back_up_shadow);
        titleBar.setBackListener(new KwTitleBar.OnBackClickListener() {
            @Override
            public void onBackStack() {
                close();
            }
        });
        titleBar.setVisibility(isInViewPager ? View.GONE : View.VISIBLE);

        View container = root.findViewById(R.id.container);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).bottomMargin = isInViewPager
                    ? App.getInstance().getResources().getDimensionPixelOffset(R.dimen.mini_playcontrol_panel_height)
                    : 0;
            container.setLayoutParams(layoutParams);
        }
    }

    /**
     * Needs mKsContentPage from loadSdk; the fragment reference is stored even when no manager is
     * available to attach it.
     */
    private void loadContentPage() {
        mKsFragment = mKsContentPage.getFragment();
        if (mFragmentManager != null) {
            mFragmentManager.beginTransaction().add(R.id.container, mKsFragment, TAG).commitAllowingStateLoss();
        }
    }

    /**
     * Listeners are registered on the freshly loaded page before its fragment is attached, so the
     * first callbacks are not missed.
     */
    private void loadSdk() {
        KsScene ksScene = new KsScene.Builder(5422000003L).build();
        mKsContentPage = KsAdSDK.getLoadManager().loadContentPage(ksScene);

        initListener();

        loadContentPage();
    }

    /**
     * Only the flag goes into the arguments, which onCreate reads back.
     */
    public static KsMainFragment newInstance(PsrcInfo psrcInfo, boolean isInViewPager) {
        KsMainFragment fragment = new KsMainFragment();
        fragment.mPsrcInfo = psrcInfo;
        fragment.isInViewPager = isInViewPager;
        Bundle args = new Bundle();
        args.putBoolean("isInViewPager", isInViewPager);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If hide removed the tagged fragment, a new one is added from the content page before the
     * show transaction.
     */
    private void showContentPage() {
        if (mFragmentManager != null) {
            Fragment fragment = mFragmentManager.findFragmentByTag(TAG);
            if (fragment == null) {
                loadContentPage();
                fragment = mKsFragment;
            }
            if (fragment != null) {
                mFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Announces the book page type to the mediator; any exception from this is swallowed.
     */
    @Override
    public void Pause() {
        super.Pause();
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "book");
            // 类型：book：图书 video：视频
            GlobalEventManager.doMediatorGlobalEvent("nativePageName", WxDataUtil.buildNormalMapBackJsJson(0, "", map));
        } catch (Exception e) {

        }
    }

    /**
     * Restores a hidden page, announces the video page type and hides the floating window.
     */
    @Override
    public void Resume() {
        super.Resume();
        if (bHide) {
            showContentPage();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", "video");
        // 类型：book：图书 video：视频
        GlobalEventManager.doMediatorGlobalEvent("nativePageName", WxDataUtil.buildNormalMapBackJsJson(0, "", map));

        MainActivity.getInstance().getFloatManager().hideFlow();
    }

    public void hide() {
        hideContentPage();
        bHide = true;
    }

    public boolean isActive() {
        return bActive;
    }

    /**
     * Only tab mode loads here; standalone mode loads in onViewCreated.
     */
    @Override
    public void lazyLoadData() {
        if (isInViewPager) loadSdk();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, falling back to the field value set by newInstance when the
        // key is absent.
        if (getArguments() != null) {
            isInViewPager = getArguments().getBoolean("isInViewPager", isInViewPager);
        }
        super.onCreate(savedInstanceState);
        if (isInViewPager) {
            isCleanFrg = true;
        } else {
            isCleanFrg = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, and handed to the fragment view collector before it is
        // returned.
        View view = View.inflate(getContext(), R.layout.thirdparty_fragment_ks_main, null);
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the SDK fragment, then resumes app playback only in standalone mode and only if
        // it was playing on entry.
        Fragment tagged = mFragmentManager != null ? mFragmentManager.findFragmentByTag(TAG) : null;
        if (tagged != null) {
            mFragmentManager.beginTransaction().remove(tagged).commitAllowingStateLoss();
        }
        if (!isInViewPager && needContinuePlay) {
            UserManager.getPlayControl().continuePlay();
        }
    }

    /**
     * Counts only while active or while the static flag is set. It reads today's stored count for
     * the current uid, adds amount, saves the total and notifies the time-count observers. For
     * example, a stored 120 plus an amount of 1 saves 121 and sends 121.
     */
    public void onTimerTick(final int amount) {
        if (isActive() || need_compute_video) {
            mActiveTime += amount;
            String date = getDate().getDateString();
            int uid = UserManager.getUserInfoMgr().getUserInfo().getUid();
            final int total = StringUtils.getTimeCount(date, uid) + amount;
            StringUtils.saveTimeCount(date, uid, total);
            ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_TIME_COUNT, new ObserverManager.ObserverCallback<ITimeCountObserver>() {
                @Override
                public void call() {
                    ob.onTimeTick(0, total);
                }
            });
            // With an amount of 1 per tick this reports every 60th counted tick. An amount of 0
            // leaves the value at 0, which reports on every counted tick.
            if (mActiveTime % REPORT_TIME == 0) {
                mActiveTime = 0;
                reportVideoIds();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);

        // Set after initView and before loadSdk, because loadContentPage needs it to attach the
        // fragment.
        mFragmentManager = getChildFragmentManager();

        if (!isInViewPager) {
            // Status is read before pausing; otherwise it would never be PLAYING.
            needContinuePlay = UserManager.getPlayControl().getStatus() == PlayProxy.Status.PLAYING;
            UserManager.getPlayControl().pause("NBQH");

            loadSdk();
        }
    }

    /**
     * Joins the ids with commas, for example ["a","b"] becomes "a,b," and then "a,b" once the
     * trailing comma is dropped. The list is cleared even when nothing is sent, and an empty list
     * sends no report.
     */
    public void reportVideoIds() {
        int size = mIds.size();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            builder.append(mIds.get(i)).append(",");
        }
        String str = builder.toString();
        mIds.clear();
        if (!TextUtils.isEmpty(str)) {
            StatReporter.report(new StatReporter.ReportBuilder("NTS_OTHER")
                    .setIds(builder.substring(0, builder.length() - 1))
                    .setSource("-1")
                    .putParam("EVENT", "CK")
                    .putParam("TIME", "-1"));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In tab mode, each time the tab becomes visible the app's own playback is paused.
        if (isVisibleToUser && isInViewPager) {
            UserManager.getPlayControl().pause("NBQH");
        }
    }

    public void show() {
        showContentPage();
        bHide = false;
    }

    public void showIfNeeded() {
        if (bHide) {
            show();
        }
    }

    /**
     * Does nothing until loadSdk has created the content page.
     */
    public void tryToRefresh() {
        if (mKsContentPage != null) {
            mKsContentPage.tryToRefresh();
        }
    }
}
