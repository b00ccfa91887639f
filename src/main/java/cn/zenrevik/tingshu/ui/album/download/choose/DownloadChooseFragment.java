/*
 * Lets the user pick single chapters from one chapter group at a time and queue them for download.
 * Loading is lazy: lazyLoadData asks the presenter for data, which stores the total and the group
 * list through showGroup and fills the list through setAdapter for the current group. A chapter's
 * mIsLive flag marks its row as checked, and mMap holds the selected chapters keyed by mRid.
 * Because mMap is not cleared when the group changes, selections made in several groups add up
 * until startDownload hands them to the download manager and empties the map. The popup window
 * switches groups through the presenter's selectGroup.
 */
package cn.zenrevik.tingshu.ui.album.download.choose;

import android.Manifest;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.permission.PermissionUtils;
import cn.zenrevik.base.utils.permission.PermissionCallback;
import cn.zenrevik.base.utils.permission.helper.ActivityPermissionHelper;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.album.program.ProgramPopupWindow;
import cn.zenrevik.tingshu.ui.album.widget.ColorfulCheckBox;
import cn.zenrevik.mod.startheme.base.LazyLoadFragment;
import cn.zenrevik.tingshu.ui.widget.KwRecyclerLinearLayoutManager;
import cn.zenrevik.tingshu.utils.AdConfigManager;
import cn.zenrevik.ui.common.KwLoadingDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import app.core.mod.manager.UserManager;
import cn.zenrevik.tingshu.download.DownloadState;
import lib.app.data.net.api.bean.AlbumInfo2;
import app.core.tingshu.album.data.model.ProgramGroupModel;
import lib.core.ui.page.jump.AccountLoginLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选下载
 */
public class DownloadChooseFragment extends LazyLoadFragment implements DownloadChooseContract.IView,
        View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener {

    private static final String ALBUM_INFO_KEY = "album_info_key";
    private static final String PSRC_INFO_KEY = "psrc_info_key";
    private AlbumInfo2 mInfo;
    private ColorfulCheckBox mIvCheckAll;
    private TextView mTvCheckNum;
    private TextView mTvChooseGroup;
    private TextView mBtnStart;
    private ProgramChooseAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View mBtnChoose;
    /**
     * Set by showGroup and formatted into the selection text by updateChecked.
     */
    private int mTotal;
    /**
     * The position in mGroupList of the group currently marked checked; it starts at 0, the first
     * group, and the popup handler uses it to clear the old mark.
     */
    private int mLastSelectedIndex = 0;
    private PsrcInfo mPsrcInfo;
    private DownloadChoosePresenter mPresenter;
    /**
     * Keyed by mRid, so selecting a chapter twice keeps one entry; its size is the selection count
     * shown to the user.
     */
    private SparseArray<ChapterBean> mMap = new SparseArray<>();
    private ProgramPopupWindow mPopupWindow;
    private List<ProgramGroupModel> mGroupList;
    /**
     * Set only by setAdapter; updateChecked reads its title and check state without a null test,
     * so it may run only after setAdapter.
     */
    private ProgramGroupModel mCurrentModel;
    private View mJumpView;
    private ImageView mIvArrow;
    private KwLoadingDialog mLoadingDialog;

    public static DownloadChooseFragment newInstance(AlbumInfo2 info, PsrcInfo psrcInfo) {
        DownloadChooseFragment fragment = new DownloadChooseFragment();
        fragment.mInfo = info;
        fragment.mPsrcInfo = psrcInfo;
        Bundle args = new Bundle();
        args.putSerializable(ALBUM_INFO_KEY, info);
        args.putSerializable(PSRC_INFO_KEY, psrcInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInfo = (AlbumInfo2) getArguments().getSerializable(ALBUM_INFO_KEY);
        mPsrcInfo = (PsrcInfo) getArguments().getSerializable(PSRC_INFO_KEY);
        // Both the field and the local take the appended result, so the presenter and
        // openDownloadList use the same source info.
        PsrcInfo psrcInfo = mPsrcInfo = PsrcUtils.append(mPsrcInfo, "");
        mPresenter = new DownloadChoosePresenter(mInfo, psrcInfo);
        mPresenter.attachView(this);
        mPresenter.register();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_album_download_choose, container, false);
        mTvCheckNum = root.findViewById(R.id.tv_check_num);
        mTvChooseGroup = root.findViewById(R.id.tv_group);
        mBtnStart = root.findViewById(R.id.btn_start);
        mIvCheckAll = root.findViewById(R.id.iv_check);
        mRecyclerView = root.findViewById(R.id.recyclerView);
        mJumpView = root.findViewById(R.id.rl_download_list);
        mBtnChoose = root.findViewById(R.id.ll_choose);
        mIvArrow = root.findViewById(R.id.iv_arrow);
        mBtnChoose.setOnClickListener(this);
        mBtnStart.setOnClickListener(this);
        mJumpView.setOnClickListener(this);
        mIvCheckAll.setOnClickListener(this);
        root.findViewById(R.id.tv_check_all).setOnClickListener(this);
        // The button stays disabled until mMap holds at least one chapter.
        setEnableStart(false);
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, root);
        return root;
    }

    @Override
    public void lazyLoadData() {
        // The loading dialog shown here is dismissed by setAdapter when the presenter delivers the
        // chapters.
        mPresenter.loadData();
        showLoading();
    }

    @Override
    public void onDestroy() {
        // The presenter is released before super.onDestroy here, the opposite order from its
        // creation in onCreate.
        mPresenter.unRegister();
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showGroup(int total, List<ProgramGroupModel> list) {
        mTotal = total;
        mGroupList = list;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ProgramGroupModel model) {
        dismissLoading();
        mCurrentModel = model;
        List<ChapterBean> list = model.getChapters();
        if (mAdapter == null) {
            mAdapter = new ProgramChooseAdapter(list);
            mAdapter.setOnItemClickListener(this);
            KwRecyclerLinearLayoutManager layoutManager = new KwRecyclerLinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(list);
        }
        updateChecked();
    }

    private void showPopupWindow() {

        if (mPopupWindow == null) {
            mPopupWindow = new ProgramPopupWindow();
        }

        // The visible height of the list is passed to the popup so its size matches the list area.
        Rect rect = new Rect();
        mRecyclerView.getLocalVisibleRect(rect);
        mPopupWindow.show(getContext(), mGroupList, rect.height());
        mPopupWindow.setAnchor(mBtnChoose);
        mPopupWindow.setOnGroupSelectListener(new ProgramPopupWindow.OnGroupSelectListener() {
            @Override
            public void onGroupSelected(int index) {

                // Example: the previous index is 0 and the user picks 3, so group 0 is unmarked,
                // group 3 is marked and sent to the presenter, the dialog stays up until
                // setAdapter runs, and 3 becomes the previous index.
                ProgramGroupModel unselected = mGroupList.get(mLastSelectedIndex);
                unselected.setChecked(false);

                ProgramGroupModel selected = mGroupList.get(index);
                selected.setChecked(true);

                mPresenter.selectGroup(index, selected);
                showLoading();

                mLastSelectedIndex = index;
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIvArrow.setImageResource(R.drawable.icon_program_list_down);
            }
        });

        // The arrow points up while the popup is open, and the dismiss listener turns it back
        // down.
        mIvArrow.setImageResource(R.drawable.icon_program_list_up);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ll_choose:
                showPopupWindow();
                break;

            case R.id.btn_start:
                // Chapters are queued only after the storage write permission is granted; a
                // refusal just shows a toast.
                PermissionUtils.requestPermissions(
                        MainActivity.getInstance(),
                        1,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new PermissionCallback() {
                            @Override
                            public void onSuccess(int requestCode) {
                                startDownload();
                            }

                            @Override
                            public void onFail(int requestCode, String[] permissions, int[] results) {
                                ToastUtils.show("");
                            }
                        },
                        new ActivityPermissionHelper(MainActivity.getInstance()));
                break;

            case R.id.iv_check:
            case R.id.tv_check_all:
                if (mIvCheckAll.isChecked()) {
                    unCheckAll();
                } else {
                    checkAll();
                }
                break;

            case R.id.rl_download_list:
                AccountLoginLauncher.openDownloadList(mPsrcInfo);
                break;
        }

        EventCollector.getInstance().onViewClicked(v);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ChapterBean chapterBean = (ChapterBean) adapter.getItem(position);
        if (chapterBean.mIsLive) {
            chapterBean.mIsLive = false;
            mMap.remove(chapterBean.mRid);
        } else {
            chapterBean.mIsLive = true;
            mMap.put(chapterBean.mRid, chapterBean);
        }
        ColorfulCheckBox checkBox = view.findViewById(com.kwad.sdk.R.id.checkbox);
        checkBox.setChecked(chapterBean.mIsLive);
        updateChecked();
    }

    @Override
    public void showLoading() {
        Activity activity = MainActivity.getInstance();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new KwLoadingDialog(activity);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            try {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setEnableStart(boolean enable) {
        if (enable) {
            mBtnStart.setEnabled(true);
            mBtnStart.setAlpha(1);
        } else {
            mBtnStart.setEnabled(false);
            mBtnStart.setAlpha(0.3f);
        }
    }

    /**
     * A chapter is skipped if the download manager has a task for its mRid2 in COMPLETED state or
     * if mHasVideo is false; the rest are flagged and added to mMap, so already-selected chapters
     * are only overwritten under the same key.
     */
    private void checkAll() {

        if (mCurrentModel == null) {
            return;
        }

        List<ChapterBean> list = mCurrentModel.getChapters();
        for (ChapterBean chapterBean : list) {
            ChapterBean bean2 = UserManager.getDownloadMgr().getDownloadTask(chapterBean.mRid2);
            if (bean2 != null && bean2.downloadState == DownloadState.COMPLETED) {
                // 已下载完成的节目跳过
            } else if (chapterBean.mHasVideo) {
                // 可以下载-加入列表
                chapterBean.mIsLive = true;
                mMap.put(chapterBean.mRid, chapterBean);
            }
        }

        notifyDataSetChanged();
        updateChecked();
    }

    private void unCheckAll() {

        if (mCurrentModel == null) {
            return;
        }

        // Only the current group's chapters are cleared, so selections made in other groups stay
        // in mMap.
        for (ChapterBean chapterBean : mCurrentModel.getChapters()) {
            chapterBean.mIsLive = false;
            mMap.remove(chapterBean.mRid);
        }
        notifyDataSetChanged();
        updateChecked();
    }

    private void updateChecked() {

        // Example: with mTotal 120 and an empty map the total text shows 120 and start is
        // disabled; with 5 selected the check text shows 120 and 5 and start is enabled.
        if (mMap.size() == 0) {
            mTvCheckNum.setText(String.format(getResources().getString(R.string.album_download_total), mTotal));
            setEnableStart(false);
        } else {
            mTvCheckNum.setText(String.format(getResources().getString(R.string.album_download_check_num), mTotal, mMap.size()));
            setEnableStart(true);
        }
        mTvChooseGroup.setText(mCurrentModel.getTitle());
        mIvCheckAll.setChecked(mCurrentModel.isAllChecked());
    }

    private void startDownload() {

        List<ChapterBean> list = new ArrayList<>();
        // The chapters are copied out of the SparseArray in key order, so clearing the map below
        // does not empty this list.
        for (int i = 0; i < mMap.size(); i++) {
            list.add(mMap.valueAt(i));
        }

        // 已下载数量加本次数量超出上限时隐藏跳转入口
        int cur = ConfigStore.getInt("SEC_AD", "key_down_count", 0);
        // Example: 8 stored downloads plus 5 selected gives 13, which against a maximum of 10
        // hides the entry.
        int ret = cur + list.size();

        int maxNum = AdConfigManager.getInstance().getMaxCount();
        mJumpView.setVisibility(ret > maxNum ? View.GONE : View.VISIBLE);

        // The map is cleared and the count refreshed before the tasks are handed over, so the
        // start button is disabled again right away.
        mMap.clear();
        updateChecked();

        // The album is converted with toSubscribeInfo and passed to the download manager together
        // with the copied list.
        UserManager.getDownloadMgr().addTasks(mInfo.toSubscribeInfo(), list);
    }
}
