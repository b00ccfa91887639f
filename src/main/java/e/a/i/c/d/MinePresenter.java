package e.a.i.c.d;

import app.core.ui.mvp.MvpView;
import app.core.ui.mvp.model.BaseModel;

import cn.zenrevik.base.bean.quku.SongListInfo;

import e.a.i.c.b.MineContract;
import e.a.i.c.c.MineModel;

import java.util.Collections;
import java.util.List;

/** The "mine" page's presenter: it tells the page the user's lists and favourite albums. */
public class MinePresenter implements MineContract.Presenter {
    private MineModel model;
    private MineContract.View view;

    public static MinePresenter create() {
        return new MinePresenter();
    }

    @Override
    public BaseModel createModel() {
        return new MineModel();
    }

    @Override
    public BaseModel getModel() {
        if (model == null) {
            model = (MineModel) createModel();
        }
        return model;
    }

    @Override
    public void attach(BaseModel model, MvpView view) {
        this.model = (MineModel) model;
        this.view = (MineContract.View) view;
    }

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /** The albums the user subscribed: this build keeps no store of them, so none. */
    @Override
    public List<SongListInfo> getFavoriteList() {
        return Collections.emptyList();
    }

    @Override
    public void loadData() {
        if (view != null && model != null) {
            view.updateMyAlbumList(model.getMyLists());
            view.updateFavoriteAlbumList();
        }
    }
}
