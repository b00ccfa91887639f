/*
 * Shows the "mine" page as a Weex page and pushes album data into it. In onViewCreated a presenter
 * from MinePresenter.create is attached to its model, and afterwards both page init and refresh
 * ask the presenter to reload. When the presenter reports favorite or own albums, a background
 * task waits two seconds, serializes the current list with fastjson and fires it into the Weex
 * instance. An atomic flag per list lets at most one such task per list be pending at a time.
 * Several other view callbacks have empty bodies.
 */
package cn.zenrevik.tingshuweb.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.utils.TaskExecutor;
import cn.zenrevik.mod.weex.utils.WxMethodUtils;
import cn.zenrevik.tingshuweb.bean.MusicList4Simple;
import cn.zenrevik.ui.weex.bean.WxPageInitParaBean;
import cn.zenrevik.ui.weex.fragment.WxLoadFragment;

import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import app.core.base.log.Logger;
import lib.app.base.stat.psrc.PsrcInfo;
import app.core.message.observer.ObserverManager;
import e.a.i.a.TsMineUserInfo;
import e.a.i.c.b.MineContract;
import e.a.i.c.c.MineModel;
import cn.zenrevik.tingshuweb.mvp.presenter.BasePresenter;
import e.a.i.c.d.MinePresenter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import app.core.tingshu.weex.WxPageUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TsMineFrgWeex extends WxLoadFragment implements MineContract.View {
    public static final int WX_MAIN_PAGE_HOME = -1;
    private TsMineUserInfo tsMineUserInfo;
    private static final String TAG = "TsMineFrgWeex";
    /**
     * Each flag is set before its background task starts and cleared at the task's end; exceptions
     * are caught inside, so clearing still happens.
     */
    AtomicBoolean isCallAlbum = new AtomicBoolean(false);
    AtomicBoolean isCallFav = new AtomicBoolean(false);

    public MineContract.Model mIModel;
    public MineContract.Presenter mPresenter;

    public static TsMineFrgWeex newInstance(PsrcInfo psrcInfo) {
        // The page URL comes from WxPageUtils' default, the nav bar is hidden, and pageNum carries
        // WX_MAIN_PAGE_HOME.
        WxPageInitParaBean wxPageInitParaBean = new WxPageInitParaBean();
        String url = WxPageUtils.getDefaultPage();
        wxPageInitParaBean.setPage(url);
        wxPageInitParaBean.setNavShow(false);
        TsMineFrgWeex fragment = new TsMineFrgWeex();
        fragment.psrcInfo = psrcInfo;
        Bundle args = new Bundle();
        args.putString("pSrc", "听书我的");
        args.putInt("pageNum", WX_MAIN_PAGE_HOME);//-1
        args.putSerializable("init", wxPageInitParaBean);
        fragment.setArguments(args);
        return fragment;
    }

    public String getFavoriteAlbumList4Json(){
        // Returns "" when there is no presenter or list, when conversion does not give an array,
        // or on any exception; callers treat "" as nothing to send.
        String json="";
        try {
            if (mPresenter!=null){
                List<SongListInfo> list = mPresenter.getFavoriteList();
                if (list!=null){
                    Object o = JSON.toJSON(list);
                    if (o instanceof JSONArray)
                        json=((JSONArray) o).toString();
                }
            }
        }catch (Exception e){

        }
        return json;
    }

    public String getMyAlbumList4Json(){
        // Same contract as the favorites variant, but the list comes from the model's getMyAlbums.
        String json="";
        try {
            if (mIModel!=null){
                List<MusicList4Simple> list = mIModel.getMyAlbums();
                if (list!=null){
                    Object o = JSON.toJSON(list);
                    if (o instanceof JSONArray)
                        json=((JSONArray) o).toString();
                }
            }
        }catch (Exception e){

        }
        return json;
    }

    @Override
    public void lazyLoadData(){
        // Loading happens through pageInit, which also makes the presenter load its data.
        pageInit(mInitBean);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        mTitleBar.setVisibility(View.GONE);
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs first; tsMineUserInfo is created after it and released in onDestroyView.
        initData();
        tsMineUserInfo = new TsMineUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tsMineUserInfo!=null)
            tsMineUserInfo.release();
    }

    public void initData() {
        // The model is attached to the presenter only when it is not null; mIModel keeps the same
        // model for the album JSON.
        mPresenter = (MinePresenter) initPresenter();
        MineModel model = (MineModel) mPresenter.getModel();
        mIModel = model;
        if (model != null)
            mPresenter.attach(model, this);
    }

    @Override
    protected void loadPageRightNow() {
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return MinePresenter.create();
    }

    @Override
    public void packUpdate() {
        // A pack update is followed by a full refresh, which also reloads presenter data.
        super.packUpdate();
        refresh(null);
    }

    @Override
    public void pageInit(WxPageInitParaBean data) {
        super.pageInit(data);
        // mPresenter is only assigned in initData, from onViewCreated, so it may still be null
        // here.
        if (mPresenter != null) {
            mPresenter.loadData();
        }
    }

    @Override
    public void refresh(WxPageInitParaBean data) {
        super.refresh(data);
        if (mPresenter != null) {
            mPresenter.loadData();
        }
    }


    /**
     * 收藏专辑表
     */
    @Override
    public void updateFavoriteAlbumList(){
        // While a task is pending, further calls are dropped; the task reads the list only after
        // its delay, so it still sends the latest data.
        if (isCallFav.get())
            return;
        isCallFav.set(true);
        //开启线程
        TaskExecutor.execute(TaskExecutor.ThreadMode.NET, new ObserverManager.Task() {
            @Override
            public void call() {
                try{
                    // Runs on the NET thread, so the two-second wait does not block the UI.
                    Thread.sleep(2000);
                    String json = getFavoriteAlbumList4Json();

                    Logger.debug(TAG, "updateFavoriteAlbumList: "+json);
                    if (!TextUtils.isEmpty(json)) {
                        JSONArray jsonArray = new JSONArray();
                        // The JSON text goes in as one string element, not as parsed items: two
                        // albums are sent as ["[{...},{...}]"].
                        jsonArray.add(json);
                        WxMethodUtils.callModuleMethod(mWXSDKInstance, "kwMusic", "fireFavoriteAlbumList", jsonArray, null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                isCallFav.set(false);
            }
        });
    }

    /**
     * 我的专辑表
     *
     * @param musicLists
     */
    @Override
    public void updateMyAlbumList(List<MusicList> musicLists) {
        // The musicLists argument is not read; the task fetches the model's own list after the
        // delay.
        if (isCallAlbum.get())
            return;
        isCallAlbum.set(true);
        TaskExecutor.execute(TaskExecutor.ThreadMode.NET, new ObserverManager.Task() {
            @Override
            public void call() {
                try{
                    Thread.sleep(2000);
                    String json = getMyAlbumList4Json();
                    Logger.debug(TAG, "updateMyAlbumList: "+json);
                    if (!TextUtils.isEmpty(json)) {
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.add(json);
                        WxMethodUtils.callModuleMethod(mWXSDKInstance, "kwMusic", "fireMyAlbumList", jsonArray, null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                isCallAlbum.set(false);
            }
        });
    }

    /**
     * 内容表
     *
     * @param list
     */
    @Override
    public void updateContentList(List<com.chad.library.adapter.base.entity.MultiItemEntity> list) {

    }

    @Override
    public void updateBuyMusic(String json) {

    }

    @Override
    public void refreshBuyCount(int count) {

    }

    /**
     * 识别vip状态
     *
     * @param bool
     */
    @Override
    public void isShowVip(boolean bool) {

    }

    @Override
    public void refreshMoney(double money) {

    }

    @Override
    public void refresh(int reportId, int typeId) {
        // Sends [reportId, typeId] to the tingshu module's fireMainRefresh, and is skipped when no
        // Weex instance exists.
        if (mWXSDKInstance == null) return;
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(Integer.valueOf(reportId));
        jsonArray.add(Integer.valueOf(typeId));
        WxMethodUtils.callModuleMethod(mWXSDKInstance, "tingshu", "fireMainRefresh", jsonArray, null);
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public boolean isNeedSkin() {
        // This page opts out of skinning and swipe-back.
        return false;
    }

    @Override
    public boolean isNeedSwipeBack() {
        return false;
    }
}
