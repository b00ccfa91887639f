package core.common.ui.playpage.contract;

import android.widget.SeekBar;

import java.util.List;

import app.core.ui.mvp.MvpView;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.download.DownloadState;
import cn.zenrevik.tingshu.ui.cmgame.GameItem;
import cn.zenrevik.tingshu.ui.cmgame.taskweight.bean.Landmark;
import cn.zenrevik.tingshu.ui.playpage.AdInfo;
import cn.zenrevik.tingshuweb.mvp.contract.nowplay.NowPlayView;
import cn.zenrevik.tingshuweb.mvp.presenter.BasePresenter;
import lib.app.data.net.api.bean.AlbumInfo2;

/** The other version's play page ({@code tingshu.ui.playpage.TsNowPlayFragment}): its view, presenter and model. */
public interface PlayPageContract {

    /** The page as its presenter drives it. */
    interface View2 extends MvpView {
        void showRequestVideoAdLoading(boolean show);

        void showLoading(boolean showLoading);

        void addAdView(AdInfo adInfo);

        void refreshView();

        void refreshRewordAdEntry();

        void refreshInfoFlowAd();

        void refreshLikeButton();

        void refreshPlayStateBtn();

        void removeTimingCallback();

        void setTimingCallback();

        void refreshDownButton(DownloadState state, ChapterBean chapter);

        void refreshSeekBarProgress();

        void setGameListInfo(List<GameItem> gameItems);

        void setAlbumRecommend(List<AlbumInfo2> items);

        void setMultipleBtnText();

        /** The bar being dragged to progress (thousandths of the chapter): its time shows. */
        void setDurationWhenChanged(int progress);

        void setKeepScreenOn(boolean screenOn);

        /** The mini games' play time (seconds) on the task bar. */
        void updateTime(int time);

        int getPaletteColor();

        void setTaskView(List<Landmark> timeList);

        void refreshTask();

        void skipBgAd();
    }

    /** What the page's controls ask of its presenter. */
    interface Presenter extends BasePresenter {
        void loadData();

        SeekBar.OnSeekBarChangeListener getSeekBarListener();

        void onShareClicked();

        void onPreviousClicked();

        void onNextClicked();

        void onTitleClicked();

        void onArtistClicked();

        void onSubscribeClicked();

        void onPlayClicked();

        void onListClicked();

        void onSkipClicked();

        void onDownloadClicked();

        void onTimeClicked();

        void onMoreClicked();
    }

    /** The page's data: the book and the chapter that the play control plays. */
    interface Model extends NowPlayView {
    }
}
