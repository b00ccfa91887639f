/*
 * Shows an album's page: a head with the cover, name, author and introduction, and under it a
 * pager of three tabs for the programmes, the similar albums and the comments. onCreate reads the
 * album from the arguments, and both the head request's URL and the head view need it. The head is
 * drawn first from that album, then again from the album server's answer for its id, which
 * dispatchChildHeadInfo also keeps as the new album. The programme and comment tabs report their
 * counts back through callbacks, and the tab titles show them.
 */
package cn.zenrevik.tingshu.ui.album.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.album.comment.mvp.album.AlbumCommentCallback;
import cn.zenrevik.tingshu.ui.album.comment.mvp.album.AlbumCommentFragment;
import cn.zenrevik.tingshu.ui.album.program.ProgramCallback;
import cn.zenrevik.tingshu.ui.album.program.ProgramFragment;
import cn.zenrevik.tingshu.ui.album.recommend.AlbumRecommendFragment;
import cn.zenrevik.tingshu.ui.album.widget.RichTextView;
import cn.zenrevik.ui.widget.indicator.base.IndicatorContainer;
import cn.zenrevik.ui.widget.indicator.base.KwIndicator;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import common.app.tingshu.content.detail.request.HeadInfoParser;
import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfigFactory;
import lib.app.base.stat.psrc.PsrcUtils;
import lib.app.data.net.api.bean.AlbumInfo2;

import java.util.LinkedHashMap;

/**
 * The album page: its head (cover, name, author and the introduction) comes from the album
 * server's answer for the album's id, a JSON object with {@link AlbumInfo2}'s fields; under it,
 * its tabs: the programmes, the albums like it and the comments.
 */
public class AlbumDetailTabFragment extends DetailPageBaseFragment<AlbumInfo2> {
    /**
     * Argument key for the album; getInstance stores it and onCreate reads it back.
     */
    public static final String KEY_ALBUM = "key_album";

    private AlbumInfo2 mAlbum;
    private SimpleDraweeView mCoverView;
    private TextView mNameView;
    private TextView mAuthorView;
    private RichTextView mIntroView;
    /**
     * Head height saved when the introduction unfolds and restored when it folds; 0 until the
     * first unfold.
     */
    private int mHeadHeight;
    /**
     * Tab counts; 0 leaves a tab's title without a number.
     */
    private int mProgramCount;
    private int mCommentCount;

    public static AlbumDetailTabFragment getInstance(AlbumInfo2 album, String psrc) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_ALBUM, album);
        // The source info is built from the psrc string and stored under the base's key.
        args.putSerializable(KEY_PSRC_INFO, PsrcUtils.create(psrc, -1));
        AlbumDetailTabFragment fragment = new AlbumDetailTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAlbum = (AlbumInfo2) getArguments().getSerializable(KEY_ALBUM);
    }

    @Override
    protected HeadInfoParser<AlbumInfo2> createHeadParser() {
        return new HeadInfoParser<AlbumInfo2>() {
            @Override
            public AlbumInfo2 parse(String result) {
                // The whole answer maps onto AlbumInfo2 by its field names.
                return new Gson().fromJson(result, AlbumInfo2.class);
            }
        };
    }

    @Override
    protected String getHeadInfoUrl() {
        return UrlUtils.buildUrl("album/detail?albumId=" + mAlbum.getId());
    }

    @Override
    protected View onCreateHeadInfoView(LayoutInflater inflater, FrameLayout headRoot) {
        // Inflated without attaching so it can be added to headRoot explicitly, and headRoot is
        // what gets returned.
        View head = inflater.inflate(R.layout.layout_album_detail_head, headRoot, false);
        headRoot.addView(head);
        mCoverView = head.findViewById(R.id.album_detail_cover);
        mNameView = head.findViewById(R.id.album_detail_name);
        mAuthorView = head.findViewById(R.id.album_detail_author);
        mIntroView = head.findViewById(R.id.album_detail_intro);
        // The head grows with the whole introduction and goes back to its height when it folds.
        mIntroView.setOnToggleListener(new RichTextView.ToggleListener() {
            @Override
            public void toggle(boolean expanded) {
                ViewGroup.LayoutParams params = mHeadRootLayout.getLayoutParams();
                if (expanded) {
                    // The fixed height is kept before switching to WRAP_CONTENT so that folding
                    // can put it back.
                    mHeadHeight = params.height;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (mHeadHeight != 0) {
                    params.height = mHeadHeight;
                }
                mHeadRootLayout.setLayoutParams(params);
            }

            @Override
            public void onHeadChanged(int headHeight) {
            }
        });
        // The album passed in fills the head right away, before the server answers.
        showAlbum(mAlbum);
        return headRoot;
    }

    /** The content is the album's tabs: its programmes, the albums like this one and its comments. */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, FrameLayout contentRoot) {
        // Inflating with attachToRoot true returns contentRoot itself, with the tabs' layout
        // inside it.
        return inflater.inflate(R.layout.layout_album_detail_tabs, contentRoot, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A LinkedHashMap keeps insertion order, so the tabs are programmes at 0, similar at 1 and
        // comments at 2, the same indexes the source positions and getTabTitle use.
        LinkedHashMap<CharSequence, Fragment> tabs = new LinkedHashMap<>();
        ProgramFragment programs = ProgramFragment.newInstance(mAlbum, PsrcUtils.withPosition(mPsrcInfo, 0));
        tabs.put(getString(R.string.album_tab_program), programs);
        tabs.put(getString(R.string.album_tab_similar), AlbumRecommendFragment.newInstance(mAlbum, PsrcUtils.withPosition(mPsrcInfo, 1)));
        AlbumCommentFragment comments = AlbumCommentFragment.newInstance(mAlbum, PsrcUtils.withPosition(mPsrcInfo, 2));
        tabs.put(getString(R.string.album_tab_comment), comments);
        DetailPagerAdapter adapter = new DetailPagerAdapter(getChildFragmentManager(), tabs);
        ViewPager pager = view.findViewById(R.id.viewpager);
        pager.setAdapter(adapter);
        KwIndicator indicator = view.findViewById(R.id.indicator);
        indicator.setContainer(new IndicatorContainer(getContext()) {
            @Override
            protected CharSequence getTabTitle(int index) {
                // The programme tab counts the album's chapters once the list knows them, the comment tab its comments.
                int count = index == 0 ? mProgramCount : index == 2 ? mCommentCount : 0;
                // Example: with 35 chapters the programme tab reads its title, a space and 35; the
                // similar tab never shows a number.
                return count > 0 ? adapter.getPageTitle(index) + " " + count : adapter.getPageTitle(index);
            }
        });
        indicator.bind(pager);
        // Each count callback stores the number and has the indicator redraw its titles.
        programs.setCallback(new ProgramCallback() {
            @Override
            public void onCountChanged(int count) {
                mProgramCount = count;
                indicator.onDataChanged();
            }
        });
        comments.setAlbumCommentCallback(new AlbumCommentCallback() {
            @Override
            public void onTitleChanged(int count) {
                mCommentCount = count;
                indicator.onDataChanged();
            }

            @Override
            public void onInputVisibilityChanged(boolean visible) {
            }
        });
    }

    @Override
    protected View onCreateBottomStickyView(LayoutInflater inflater, FrameLayout stickyRoot) {
        // This page has no sticky bottom view.
        return null;
    }

    @Override
    protected void onHeadInfoRequestedFailed(int errorCode) {
        // Only a toast; the head keeps showing the album passed in.
        ToastUtils.show(R.string.album_net_error);
    }

    @Override
    protected void dispatchChildHeadInfo(AlbumInfo2 album) {
        // The server's album replaces the one from the arguments.
        mAlbum = album;
        showAlbum(album);
        displayNetBigHeadPic(album.getCoverUrl());
        // The introduction is set only when the answer has rich items or a subtitle; otherwise it
        // keeps what it had.
        if (album.getRichItems() != null || album.getSubTitle() != null) {
            mIntroView.setAlbumDetailInfo(album, album.getSubTitle(), mPsrcInfo);
        }
    }

    private void showAlbum(AlbumInfo2 album) {
        // The name goes to both the title bar and the head.
        mMainTitleView.setText(album.getName());
        mNameView.setText(album.getName());
        mAuthorView.setText(album.getAuthor());
        ImageLoader.getInstance().load(mCoverView, album.getCoverUrl(), ImageConfigFactory.getConfig(11));
    }
}
