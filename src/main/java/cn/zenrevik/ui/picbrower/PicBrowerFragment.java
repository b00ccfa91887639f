/*
 * Shows a full-screen, swipeable list of pictures with a "current/total" counter and a button that
 * saves the current picture to the phone album. The caller must call setLocalPictures or
 * setArtistInfos before the view is built, because onCreateView wraps newsPicList in the adapter
 * and onViewCreated checks type. For the artist type, onViewCreated sends a picture-list request,
 * and bigPicObserver (attached in onCreateView, detached in onDestroyView) appends the returned
 * URLs to that same list through the adapter. Each page has a holder that loads its bitmap and
 * switches among loading, image, error and wifi-tip views.
 */
package cn.zenrevik.ui.picbrower;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.base.utils.Assertions;
import cn.zenrevik.core.observers.adapter.LyricsObserverAdapter;
import cn.zenrevik.core.observers.LyricsObserver;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.fragment.BaseFragment;
import cn.zenrevik.ui.online.common.NetworkDialogHelper;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.utils.ZoomImageView;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.ui.utils.KeyboardUtils;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.app.base.image.ImageLoader;
import shared.lib.media.image.callback.ImageLoadCallback;
import app.core.base.log.Logger;
import app.core.message.observer.ObserverManager;
import app.core.message.observer.ObserverKeys;
import app.core.mod.manager.UserManager;
import app.base.service.lyrics.LyricsData;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻图片浏览
 */
public class PicBrowerFragment extends BaseFragment {

    private static final String TAG = "NewsPicsFragment";
    /**
     * Values for type; the page listener compares type against the literal 3, which is IS_ARTIST.
     */
    public static final int IS_LOCALLIST = 0x01;
    public static final int IS_WEBLIST = 0x02;
    public static final int IS_ARTIST = 0x03;
    private ViewPager picPager;
    private TextView tvCount;
    private View btnDown;
    /**
     * Set to true on DRAGGING and false on SETTLING, so it is still true at IDLE only when a drag
     * ended without a settle in between.
     */
    protected boolean enableShowToast;
    /**
     * Page selected on first display; it defaults to 0 unless setLocalPictures sets it.
     */
    private int startIndex;
    /**
     * Stays 0 (none of the constants) until setArtistInfos or setLocalPictures runs.
     */
    private int type;
    private long mArtistId;
    private String mArtistName;
    private boolean isLocalList;

    /**
     * The adapter keeps this same list object, so anything appended through the adapter shows up
     * here too; reassigning it after onCreateView leaves the adapter on the old list.
     */
    protected List<PicBrowserItem> newsPicList = new ArrayList<>();

    private PicPagerAdapter newsPicAdapter;
    private ViewPager.OnPageChangeListener picPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            // In the artist type, a drag that ends with no settle on the first or last page shows
            // an edge toast; a drag that settles back or onto another page clears the flag first,
            // so no toast appears.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (enableShowToast && type == 3) {
                    if (picPager.getCurrentItem() == 0) {
                        showToast("已经是第一张了~");
                    } else if (picPager.getCurrentItem() == newsPicAdapter.getCount() - 1){
                        showToast("已经是最后一张了~");
                    }
                }
            } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                enableShowToast = true;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                enableShowToast = false;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            if (newsPicList != null && index < newsPicList.size()) {
                PicBrowserItem item = newsPicList.get(index);
                setNewsPicDesc(item.getDesc());
            }
        }
    };
    /**
     * A double tap on any picture pops this fragment off the navigator; returning false from a
     * single click does not consume it.
     */
    private ZoomImageView.DoubleClickListener preDbClickListener = new ZoomImageView.DoubleClickListener() {
        @Override
        public void onDoubleClick(View view) {
            FragmentNavigator.getInstance().back();
        }

        @Override
        public boolean onSingleClick(View view) {
            return false;
        }
    };

    private View.OnClickListener downClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click is passed to EventCollector after the save starts; the save itself runs
            // asynchronously.
            downPicToAlbum(v);
            EventCollector.getInstance().onViewClicked(v);
        }
    };


    @Override
    public void Pause() {
        super.Pause();
    }

    @Override
    public void Resume() {
        super.Resume();
        // Swipe-back is switched off again each time the fragment resumes.
        setSwipeBackEnable(false);
    }

    protected void initBottom(View root) {
        tvCount = (TextView) root.findViewById(R.id.newspic_count);
        btnDown = root.findViewById(R.id.newspic_downbtn);
        btnDown.setOnClickListener(downClickListener);
        // Only type 0x01 hides the counter; the default type 0 keeps it visible.
        if(type == IS_LOCALLIST) {
            tvCount.setVisibility(View.GONE);
        }
    }

    protected void initViewPager(View root) {
        picPager = (ViewPager) root.findViewById(R.id.newspic_viewpager);
        // Must run after initBottom, because setNewsPicDesc below reads tvCount, and it needs both
        // picPager and newsPicAdapter to be assigned.
        newsPicAdapter = new PicPagerAdapter(getActivity(), newsPicList, preDbClickListener);
        picPager.setAdapter(newsPicAdapter);
        // The start page is set before the change listener is attached, so onPageSelected does not
        // fire for it; the call to setNewsPicDesc draws the first counter instead.
        picPager.setCurrentItem(startIndex);
        setNewsPicDesc("");
        picPager.setOnPageChangeListener(picPagerPageChangeListener);
    }


    private void downPicToAlbum(View view) {
        int index = picPager.getCurrentItem();
        // This check also covers an empty list, where index 0 is not below size 0.
        if (index < 0 || index >= newsPicList.size()) {
            return;
        }
        PicBrowserItem item = newsPicList.get(index);
        if (item != null && !TextUtils.isEmpty(item.getUrl())) {
           saveImageToAlbum(view, item.getUrl());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pic, container, false);
        initBottom(root);
        initViewPager(root);

        // Attached here and detached in onDestroyView, so artist-list replies are handled only
        // while this view exists.
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_LYRICS, bigPicObserver);

        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_LYRICS, bigPicObserver);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (type == IS_ARTIST) {
            // Only the artist type fetches more pictures; the reply arrives in bigPicObserver,
            // which appends them after any header item.
            String url = UrlUtils.getArtistPicListUrl(mArtistId, mArtistName, null);
            Logger.debug("HeadPicUrl", "" + url);
            UserManager.getInstance().requestArtistPics(url);
        }
    }

    /**
     * Runs only after PathUtils grants storage access; if access fails, onError does nothing and
     * the button is left enabled, since it is disabled only inside execute.
     */
    public void saveImageToAlbum(final View view, final String url) {
        PathUtils.requestStorage(new PathUtils.Callback() {
            @Override
            public void execute() {
                if (!TextUtils.isEmpty(url)) {
                    if (view != null) {
                        // The button stays disabled while the bitmap loads, which blocks repeat
                        // taps; success and failure both enable it again.
                        view.setEnabled(false);
                    }
                    ImageLoader.getInstance().loadBitmap(url, DisplayUtils.WIDTH, DisplayUtils.HEIGHT, new ImageLoadCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            // A null bitmap, or a fragment no longer attached to its activity,
                            // skips the toast but still re-enables the button.
                            if (bitmap != null && getActivity() != null) {
                                if (DensityUtil.saveToAlbum(getActivity(), bitmap) != null) {
                                    showToast("图片已保存到手机相册");
                                } else {
                                    showToast("图片保存到相册失败！");
                                }
                            }
                            if (view != null) {
                                view.setEnabled(true);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            if (view != null) {
                                view.setEnabled(true);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(String e) {
            }
        });
    }


    /**
     * Builds a new page view for each position, with no recycling, and stores that page's
     * PicItemHolder in the view tag so setPrimaryItem can find it.
     */
    private static class PicPagerAdapter extends PagerAdapter {

        private List<PicBrowserItem> items;
        private Context context;
        private ZoomImageView.DoubleClickListener doubleClickListener;
        private PicItemHolder primaryHolder;

        public PicPagerAdapter(Context context, List<PicBrowserItem> list, ZoomImageView.DoubleClickListener doubleClickListener) {
            this.context = context;
            this.items = list;
            this.doubleClickListener = doubleClickListener;
        }

        /**
         * Appends to the list shared with the fragment and redraws the pages; items is dropped if
         * the adapter holds no list.
         */
        public void addItems(List<PicBrowserItem> items) {
            if (this.items != null) {
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inflated without a parent, then added to the container explicitly; the
            // view itself is the key that isViewFromObject compares.
            View view = LayoutInflater.from(context).inflate(R.layout.item_zoom_image_pager, null);

            PicItemHolder holder = new PicItemHolder();
            holder.initViews(view);
            if (items != null) {
                holder.bindItem(items.get(position));
            }
            view.setTag(holder);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            Logger.debug("PagerAdapter", "destroyItem-->" + position);

        }

        /**
         * Tracks the holder of the page currently shown; it becomes null when the object or its
         * tag is missing.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (object != null) {
                View view = (View) object;
                if (view.getTag() != null) {
                    primaryHolder = (PicItemHolder) view.getTag();
                } else {
                    primaryHolder = null;
                }
            } else {
                primaryHolder = null;
            }

            super.setPrimaryItem(container, position, object);
        }

        public PicItemHolder getPrimaryHolder() {
            return primaryHolder;
        }

        /**
         * A non-static inner class, so it can reach the adapter's context and doubleClickListener.
         * The show methods make one of the image, loading, error and tip views visible and hide
         * the others.
         */
        private class PicItemHolder {
            PicBrowserItem item = null;
            ZoomImageView imageView;
            protected View loadingView;
            protected View errorView;
            protected KwTipView tipView;

            /**
             * item must be set before this runs; bindItem sets it before calling, and retry reuses
             * the item already bound.
             */
            private void loadImage() {
                ImageLoader.getInstance().loadBitmap(item.getUrl(), DisplayUtils.WIDTH, DisplayUtils.HEIGHT, new ImageLoadCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                            showImage();
                        }
                    }

                    @Override
                    public void onProgress(float progress) {
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        showError();
                    }
                });
            }

            public void bindItem(PicBrowserItem item) {
                Assertions.assertNotNull(item);

                // Loading shows first; if the wifi state is unknown, the tip replaces it and no
                // load starts until the user connects through retry.
                showLoading();
                this.item = item;

                if (NetworkStateUtil.isWifiUnknown()) {
                    showNoWifiTip();
                    return;
                }

                loadImage();

            }

            /**
             * Must run before bindItem, because every show method works on the views found here.
             */
            public void initViews(View convertView) {
                imageView = (ZoomImageView) convertView.findViewById(R.id.zoom_image_view);
                imageView.setDoubleClickListener(doubleClickListener);
                loadingView = convertView.findViewById(R.id.star_loading);
                errorView = convertView.findViewById(R.id.star_error);
                tipView = (KwTipView) convertView.findViewById(R.id.kw_tip_view);
                tipView.setOnButtonClickListener(buttonClickListener);

                if (loadingView != null) {
                    // The progress bar is looked up in the whole page view, not inside
                    // loadingView.
                    ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.player_loading);
                    progressBar.setIndeterminate(true);
                }
                View viewRetry = errorView.findViewById(R.id.btn_quku_empty);
                viewRetry.setOnClickListener(retryClickListener);
            }

            public void showImage() {
                if (imageView != null)
                    imageView.setVisibility(View.VISIBLE);
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
                if (errorView != null)
                    errorView.setVisibility(View.GONE);
                if (tipView != null)
                    tipView.setVisibility(View.GONE);
            }

            public void showError() {
                if (imageView != null)
                    imageView.setVisibility(View.GONE);
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
                if (errorView != null)
                    errorView.setVisibility(View.VISIBLE);
                if (tipView != null)
                    tipView.setVisibility(View.GONE);
            }

            public void showLoading() {
                if (imageView != null)
                    imageView.setVisibility(View.GONE);
                if (loadingView != null)
                    loadingView.setVisibility(View.VISIBLE);
                if (errorView != null)
                    errorView.setVisibility(View.GONE);
                if (tipView != null)
                    tipView.setVisibility(View.GONE);
            }

            /**
             * Besides switching visibility, this fills the tip with its image, text and bottom
             * button label each time it is shown.
             */
            public void showNoWifiTip() {
                if (tipView != null) {
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setTipImage(R.drawable.net_unavailable);
                    tipView.setTopTextTip(R.string.list_onlywifi);
                    tipView.setBottomButtonText(R.string.set_net_connection);
                }
                if (imageView != null)
                    imageView.setVisibility(View.GONE);
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
                if (errorView != null)
                    errorView.setVisibility(View.GONE);
            }

            /**
             * The error view's retry button binds the same item again, so it goes back through the
             * wifi check before loading.
             */
            private View.OnClickListener retryClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item != null) {
                        bindItem(item);
                    }
                    EventCollector.getInstance().onViewClicked(v);
                }
            };

            private KwTipView.OnButtonClickListener buttonClickListener = new KwTipView.OnButtonClickListener() {

                @Override
                public void onTopButtonClick(View v) {

                }

                @Override
                public void onBottomButtonClick(View v) {
                    retry();
                }
            };

            /**
             * Acts only while the wifi state is unknown; otherwise the tip's bottom button does
             * nothing. On connect it skips the wifi check and loads directly.
             */
            protected void retry() {
                if (NetworkStateUtil.isWifiUnknown()) {
                    KeyboardUtils.showOnlyWifiDialog(context, new ConnectCallback() {

                        @Override
                        public void onClickConnect() {
                            if (tipView != null) {
                                tipView.setVisibility(View.GONE);
                            }
                            showLoading();
                            loadImage();
                        }
                    });
                }
            }
        }
    }

    /**
     * On success with a non-empty list, each URL becomes an item tagged with the current artist id
     * and name and is appended after any header item. For example, a header plus 3 URLs gives a
     * count of 4 and a counter of "1/4". Any other result only redraws the counter.
     */
    LyricsObserver bigPicObserver = new LyricsObserverAdapter() {

        @Override
        public void ILyricObserver_ArtistPicList(LyricsData.LyricItem result, List<String> picList) {
            if (LyricsData.LyricItem.SUCCESS == result) {
                if (picList != null && picList.size() > 0) {
                    ArrayList<PicBrowserItem> pics = new ArrayList<>(picList.size());
                    for (int i = 0; i < picList.size(); i++) {
                        PicBrowserItem item = new PicBrowserItem();
                        item.setUrl(picList.get(i));
                        item.setArtistId(mArtistId);
                        item.setArtistName(mArtistName);
                        pics.add(item);
                    }
                    newsPicAdapter.addItems(pics);

                    setNewsPicDesc("");
                }
            } else {
                setNewsPicDesc("");
            }
        }
    };

    /**
     * Must be called before the view is created; the header is added to whatever list is current,
     * so a later setLocalPictures call replaces it.
     */
    public void setArtistInfos(long id, String name, PicBrowserItem headerItem) {
        this.mArtistId = id;
        this.mArtistName = name;
        if (headerItem != null) {
            newsPicList.add(headerItem);
        }
        this.type = IS_ARTIST;
    }


    public void setLocalPictures(List<PicBrowserItem> picList, int type, int index) {
        // The caller's list object is stored as is, and the adapter later works on that same
        // object.
        this.newsPicList = picList;
        this.type = type;
        this.startIndex = index;
    }


    /**
     * The argument is not used; the text is "position+1/count", with the position part enlarged
     * 1.19 times. For example, current item 2 with 10 pictures gives "3/10". It runs only once
     * tvCount exists, which onCreateView sets before the pager and adapter.
     */
    public void setNewsPicDesc(String desc) {
        if (tvCount != null) {
            Logger.debug(TAG, "desc-->");
            String source = "" + (picPager.getCurrentItem() + 1);
            String desc2 = source + "/" + newsPicAdapter.getCount();
            Spannable spanContent = new SpannableString(desc2);
            spanContent.setSpan(new RelativeSizeSpan(1.19f), 0, source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCount.setText(spanContent);
        }
    }

    protected void showToast(String text) {
        // The toast is skipped only when neither this fragment's activity nor the MainActivity
        // instance exists.
        if(getActivity() == null && MainActivity.getInstance() == null) {
            return;
        }
        ToastUtils.show(text);
    }

    public void showWifiOnlyDialog(final ConnectCallback callback) {
        KeyboardUtils.showConnectDialog(getActivity(), new KeyboardUtils.OnChoiceListener() {

            @Override
            public void onChoice(int result) {
                // Choice 0 runs the callback if one was given, choice 1 opens network settings,
                // and any other value is ignored.
                if (result == 0) {
                    if (callback != null) {
                        callback.onClickConnect();
                    }
                } else if (result == 1) {
                    AccountNavigator.openNetSettings();
                }
            }
        });
    }
}
