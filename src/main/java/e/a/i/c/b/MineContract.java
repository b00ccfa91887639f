package e.a.i.c.b;

import app.core.ui.mvp.MvpView;
import app.core.ui.mvp.model.BaseModel;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.tingshuweb.bean.MusicList4Simple;
import cn.zenrevik.tingshuweb.mvp.presenter.BasePresenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** The "mine" page: its view is told when the user's albums and lists change. */
public interface MineContract {
    interface View extends MvpView {
        void updateFavoriteAlbumList();

        void updateMyAlbumList(List<MusicList> musicLists);

        void updateContentList(List<MultiItemEntity> list);

        void updateBuyMusic(String json);

        void refreshBuyCount(int count);

        void isShowVip(boolean show);

        void refreshMoney(double money);

        void refresh(int reportId, int typeId);
    }

    interface Model extends BaseModel {
        /** The lists that the user made, in their short form. */
        List<MusicList4Simple> getMyAlbums();
    }

    interface Presenter extends BasePresenter {
        List<SongListInfo> getFavoriteList();

        BaseModel getModel();

        /** Tells the view the user's albums and lists. */
        void loadData();
    }
}
