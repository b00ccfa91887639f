/*
 * Shows an album's chapter groups in two four-column grids, one for groups that can be downloaded
 * and one for groups that cannot, and queues the chapters of the checked groups for download.
 * onCreate builds the presenter from the fragment arguments, attaches this view and registers it.
 * onViewCreated asks it to load, and the presenter answers through showGroup, showLoading and
 * dismissLoading. Check state lives on the ProgramGroupModel objects held by the available
 * adapter. Every change to it goes through updateDownloadNum, which recomputes the start button
 * and the select-all box, and getCheckedList reads the same flags when the download starts.
 */
package cn.zenrevik.tingshu.ui.album.download.batch;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.permission.PermissionUtils;
import cn.zenrevik.base.utils.permission.PermissionCallback;
import cn.zenrevik.base.utils.permission.helper.ActivityPermissionHelper;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.album.program.ProgramGroupAdapter;
import cn.zenrevik.tingshu.ui.album.widget.ColorfulCheckBox;
import cn.zenrevik.tingshu.ui.widget.KwRecyclerGridLayoutManager;
import cn.zenrevik.ui.common.KwLoadingDialog;
import cn.zenrevik.ui.fragment.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import lib.app.data.net.api.bean.AlbumInfo2;
import app.core.tingshu.album.data.model.ProgramGroupModel;
import lib.core.ui.page.jump.AccountLoginLauncher;
import app.core.ui.album.callback.DownloadChaptersCallback;

import java.util.ArrayList;
import java.util.List;

public class DownloadBatchFragment extends BaseFragment implements DownloadBatchContract.IView, View.OnClickListener {

    /**
     * Created and attached in onCreate, then unregistered and detached in onDestroy, so it
     * outlives the view and can call back into a fragment whose view is gone.
     */
    private DownloadBatchPresenter mPresenter;
    private static final String ALBUM_INFO_KEY = "album_info_key";
    private static final String PSRC_INFO_KEY = "psrc_info_key";
    private AlbumInfo2 mInfo;
    private PsrcInfo mPsrcInfo;
    private RecyclerView mRvUnAvailable;
    private RecyclerView mRvAvailable;
    private TextView mBtnStart;
    private ProgramGroupAdapter mAvailableAdapter;
    private ProgramGroupAdapter mUnAvailableAdapter;
    private ColorfulCheckBox mIvCheck;
    private TextView mTvAvailable;
    private TextView mTvUnAvailable;
    private KwLoadingDialog mLoadingDialog;
    private View mJumpView;

    /**
     * The fields are set directly and also stored in the arguments, because a fragment recreated
     * by the system loses its fields and onCreate restores them from the arguments.
     */
    public static DownloadBatchFragment newInstance(AlbumInfo2 info, PsrcInfo psrcInfo) {
        DownloadBatchFragment fragment = new DownloadBatchFragment();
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
        // Requires the fragment to have been built through newInstance: onCreate depends on
        // getArguments() having been set there.
        mInfo = (AlbumInfo2) getArguments().getSerializable(ALBUM_INFO_KEY);
        mPsrcInfo = (PsrcInfo) getArguments().getSerializable(PSRC_INFO_KEY);
        // Both the field and the local take the appended result, so the presenter and
        // openDownloadList use the same source info.
        PsrcInfo psrcInfo = mPsrcInfo = PsrcUtils.append(mPsrcInfo, "");
        mPresenter = new DownloadBatchPresenter(mInfo, psrcInfo);
        mPresenter.attachView(this);
        mPresenter.register();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_album_download_batch, container, false);
        mRvAvailable = root.findViewById(R.id.recycler_available);
        mRvUnAvailable = root.findViewById(R.id.recycler_unavailable);
        mJumpView = root.findViewById(R.id.rl_download_list);
        mIvCheck = root.findViewById(R.id.iv_check);
        mBtnStart = root.findViewById(R.id.btn_start);
        mTvAvailable = root.findViewById(R.id.tv_available);
        mTvUnAvailable = root.findViewById(R.id.tv_unavailable);

        mBtnStart.setOnClickListener(this);
        mJumpView.setOnClickListener(this);
        mIvCheck.setOnClickListener(this);
        root.findViewById(R.id.tv_check_all).setOnClickListener(this);

        // Stays disabled until updateDownloadNum counts at least one chapter to download.
        setEnableStart(false);

        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, root);
        return root;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_start:
                // The adapter exists only after the first showGroup, and the permission request
                // needs the MainActivity instance, so a tap before either is ignored.
                if (mAvailableAdapter != null && MainActivity.getInstance() != null) {
                    PermissionUtils.requestPermissions(
                            MainActivity.getInstance(),
                            1,
                            new String[]{""},
                            new PermissionCallback() {
                                @Override
                                public void onSuccess(int requestCode) {
                                    // The data is checked again here because the callback can run
                                    // after the grid has been reloaded; an empty grid means there
                                    // is nothing to download.
                                    List<ProgramGroupModel> list = mAvailableAdapter.getData();
                                    if (list == null || list.isEmpty()) {
                                        return;
                                    }
                                    // The checked chapters are collected before cancelCheckAll
                                    // clears the flags, and clearing them drops the count to zero
                                    // and disables the button again.
                                    mPresenter.downloadChapters(getCheckedList());
                                    cancelCheckAll();
                                }

                                @Override
                                public void onFail(int requestCode, String[] permissions, int[] results) {
                                    ToastUtils.show("");
                                }
                            },
                            new ActivityPermissionHelper(MainActivity.getInstance()));
                }
                break;

            case R.id.iv_check:
            case R.id.tv_check_all:
                // The box and its label share one handler, and the box's current state decides
                // whether this tap selects or clears every group.
                if (mIvCheck.isChecked()) {
                    cancelCheckAll();
                } else {
                    checkALL();
                }
                break;

            case R.id.rl_download_list:
                AccountLoginLauncher.openDownloadList(mPsrcInfo);
                break;
        }

        // Every click reaches the event collector, including IDs the switch does not handle.
        EventCollector.getInstance().onViewClicked(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unRegister();
        mPresenter.detachView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here rather than in onCreate so that the grids and labels bound in
        // onCreateView exist when the presenter calls showGroup.
        mPresenter.loadData();
    }

    @Override
    public void showGroup(List<ProgramGroupModel> availableList,
                          List<ProgramGroupModel> unAvailableList) {
        // A null or empty list hides both the label and its grid, but the list is still handed to
        // the adapter setter below.
        boolean isAvailable = availableList != null && !availableList.isEmpty();
        mTvAvailable.setVisibility(isAvailable ? View.VISIBLE : View.GONE);
        mRvAvailable.setVisibility(isAvailable ? View.VISIBLE : View.GONE);
        boolean isUnAvailable = unAvailableList != null && !unAvailableList.isEmpty();
        mTvUnAvailable.setVisibility(isUnAvailable ? View.VISIBLE : View.GONE);
        mRvUnAvailable.setVisibility(isUnAvailable ? View.VISIBLE : View.GONE);
        setAvailableAdapter(availableList);
        setUnAvailableAdapter(unAvailableList);
    }

    @Override
    public void showLoading() {
        // The dialog is tied to the MainActivity instance rather than to this fragment's host, and
        // it is not shown when that activity is missing or finishing.
        Activity activity = MainActivity.getInstance();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // One dialog is reused across calls until dismissLoading drops it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new KwLoadingDialog(activity);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoading(boolean showJump) {
        // After a successful dismiss the reference is cleared so the next showLoading builds a new
        // dialog; if dismiss throws, the trace is printed and the old dialog is kept.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            try {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The download-list entry follows showJump whether or not a dialog was open.
        mJumpView.setVisibility(showJump ? View.VISIBLE : View.GONE);
    }

    /**
     * The first call creates the adapter, the grid and the click handler; later calls only swap
     * the data with setNewData, so the handler is installed once.
     */
    private void setAvailableAdapter(List<ProgramGroupModel> list) {
        if (mAvailableAdapter == null) {
            mAvailableAdapter = new ProgramGroupAdapter(list);
            KwRecyclerGridLayoutManager layoutManager = new KwRecyclerGridLayoutManager(getContext(), 4);
            mRvAvailable.setLayoutManager(layoutManager);
            mRvAvailable.setAdapter(mAvailableAdapter);
            mAvailableAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ProgramGroupModel model = (ProgramGroupModel) adapter.getItem(position);
                    // Groups whose chapters are all downloaded cannot be toggled.
                    if (model.isAllDownloaded()) {
                        return;
                    }
                    boolean checked = !model.isChecked();
                    model.setChecked(checked);
                    // The count is updated before the grid is redrawn so that the button and the
                    // select-all box match the new flag.
                    updateDownloadNum();
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            mAvailableAdapter.setNewData(list);
        }
    }

    /**
     * A tap on an unavailable group starts the login flow with that group's chapters, and only its
     * success path does anything: it reloads through the presenter so the grids can be rebuilt.
     */
    private void setUnAvailableAdapter(List<ProgramGroupModel> list) {
        if (mUnAvailableAdapter == null) {
            mUnAvailableAdapter = new ProgramGroupAdapter(list);
            KwRecyclerGridLayoutManager layoutManager = new KwRecyclerGridLayoutManager(getContext(), 4);
            mRvUnAvailable.setLayoutManager(layoutManager);
            mRvUnAvailable.setAdapter(mUnAvailableAdapter);
            mUnAvailableAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ProgramGroupModel model = (ProgramGroupModel) adapter.getItem(position);
                    AccountLoginLauncher.login(new DownloadChaptersCallback(mInfo.getId(), model.getChapters()) {
                        @Override
                        public void onChapters(List<ChapterBean> list) {

                        }

                        @Override
                        public void onSuccess() {
                            mPresenter.loadData();
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }
            });
        } else {
            mUnAvailableAdapter.setNewData(list);
        }
    }

    /**
     * A disabled button is drawn at 30% opacity.
     */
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
     * Every group is flagged, including fully downloaded ones; updateDownloadNum and
     * getCheckedList skip those, so the flag has no effect on them.
     */
    private void checkALL() {
        if (mAvailableAdapter == null) {
            return;
        }
        List<ProgramGroupModel> list = mAvailableAdapter.getData();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (ProgramGroupModel model : list) {
            model.setChecked(true);
        }
        updateDownloadNum();
        mAvailableAdapter.notifyDataSetChanged();
    }

    /**
     * Clears all flags, which leaves the count at zero and disables the start button.
     */
    private void cancelCheckAll() {
        if (mAvailableAdapter == null) {
            return;
        }
        List<ProgramGroupModel> list = mAvailableAdapter.getData();
        for (ProgramGroupModel model : list) {
            model.setChecked(false);
        }
        updateDownloadNum();
        mAvailableAdapter.notifyDataSetChanged();
    }

    /**
     * Only groups that are not fully downloaded take part in both the count and the select-all
     * test. Example: A checked with 20 chapters, B fully downloaded, C checked with 15 gives num
     * 35 and allChecked true. If every group is fully downloaded, num is 0 and the box still shows
     * checked.
     */
    private void updateDownloadNum() {
        if (mAvailableAdapter == null) {
            return;
        }
        int num = 0;
        boolean allChecked = true;
        List<ProgramGroupModel> list = mAvailableAdapter.getData();

        for (ProgramGroupModel model : list) {

            if (model.isChecked() && !model.isAllDownloaded()) {
                num += model.getChapterCount();
            }

            if (!model.isChecked() && !model.isAllDownloaded()) {
                allChecked = false;
            }

        }

        // With nothing counted the button shows the plain start text and is disabled; otherwise
        // the number is formatted into the start text.
        if (num == 0) {
            mBtnStart.setText(R.string.album_download_start);
            setEnableStart(false);
        } else {
            mBtnStart.setText(String.format(getResources().getString(R.string.album_download_start_num), num));
            setEnableStart(true);
        }

        mIvCheck.setChecked(allChecked);
    }

    /**
     * Uses the same filter as updateDownloadNum but adds each group's getDownloadChapters(), and
     * returns an empty list when there is no adapter yet.
     */
    private List<ChapterBean> getCheckedList() {

        List<ChapterBean> list = new ArrayList<>();

        if (mAvailableAdapter == null) {
            return list;
        }

        for (ProgramGroupModel model : mAvailableAdapter.getData()) {
            if (model.isChecked() && !model.isAllDownloaded()) {
                list.addAll(model.getDownloadChapters());
            }
        }
        return list;
    }

}
