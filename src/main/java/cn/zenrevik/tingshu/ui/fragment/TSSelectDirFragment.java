/*
 * Lets the user pick a download directory and reports the choice through PathCallBack. onCreate
 * settles the starting folder in mFile, falling back to PathUtils.getDirectory(2) when the
 * argument or the folder is unusable. setDefaultFile shows that folder and wires the save-path
 * text to clickSavePath. clickSavePath checks that the folder the adapter currently shows is
 * writable. On newer systems it stops at a dialog when the folder lies under the getDirectory(1)
 * path. Both clickSavePath and clickUseDefault report a path to callBack, if one is set, and then
 * navigate back.
 */
package cn.zenrevik.tingshu.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.base.utils.PathUtils2;
import cn.zenrevik.tingshu.util.StringUtils;
import cn.zenrevik.ui.common.KwDialog;
import cn.zenrevik.ui.settings.SelectDirFragment;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import java.io.File;

public class TSSelectDirFragment extends SelectDirFragment {

    /**
     * Bundle key under which newInstance stores the starting path and onCreate reads it back.
     */
    private static String CURRENT_PATH = "CURRENT_PATH";
    private File mFile;


    /**
     * Passes the path through arguments rather than a field, so onCreate reads it from the
     * arguments bundle.
     */
    public static TSSelectDirFragment newInstance(String path) {
        TSSelectDirFragment fragment = new TSSelectDirFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CURRENT_PATH, path);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String path = bundle.getString(CURRENT_PATH);
            // A path that is empty or not a valid directory is replaced with PathUtils.getDirectory(2).
            if (StringUtils.isEmpty(path) || !PathUtils2.isValidDir(path)) {
                path = PathUtils.getDirectory(2);
            }

            mFile = new File(path);
        }

        // A second check also covers a missing bundle, and a path that passed the first check but
        // no longer exists, so mFile is never null after onCreate.
        if (mFile == null || !mFile.exists()) {
            mFile = new File(PathUtils.getDirectory(2));
        }
    }


    @Override
    protected void setDefaultFile() {
        // Starts the listing at the folder onCreate settled on.
        showDirectory(mFile);

        mSavePathTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickSavePath();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
    }

    private void clickSavePath() {
        // Uses the directory the adapter is currently showing, not mFile, so the user's navigation
        // decides the result.
        File file = new File(mAdapter.currentDir.getAbsolutePath());
        if (!file.canWrite()) {
            // Unwritable folders only show a toast; the fragment stays open so the user can pick
            // another.
            ToastUtils.show(getString(R.string.directory_choose));
        } else {
            String path = mAdapter.currentDir.getAbsolutePath();

            // 在4.4以上的系统，如果选择外置存储卡，则提示改用默认下载路径
            if (Build.VERSION.SDK_INT > 19) {
                String sdcardPath = PathUtils.getDirectory(1);
                // An empty getDirectory(1) result skips the check entirely, since every path would
                // start with an empty prefix.
                if (path != null && !TextUtils.isEmpty(sdcardPath)) {
                    if (path.startsWith(sdcardPath)) {// 选择的路径就是sdcard的路径，系统不允许有写权限
                        // The early return leaves the fragment open; only the dialog's middle
                        // button goes on to clickUseDefault.
                        KwDialog dialog = new KwDialog(getActivity(), -1);
                        dialog.setOnlyTitle(R.string.alert_sdcard_limit);
                        dialog.setOkBtn(R.string.alert_iknow, null);
                        dialog.setMidBtn(R.string.alert_use_default, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickUseDefault();
                                EventCollector.getInstance().onViewClicked(v);
                            }

                        });

                        dialog.show();
                        return;
                    }
                }
            }

            // A missing callback still navigates back, so the choice is dropped silently.
            if (callBack != null) {
                callBack.onPathSelected(mAdapter.currentDir.getAbsolutePath());
            }
            FragmentNavigator.getInstance().back();
        }
    }

    /**
     * Builds "<card>/Android/data/<package>/". For example, "/storage/ext" becomes
     * "/storage/ext/Android/data/<package>/". The callback fires when that directory exists or is
     * made.
     */
    private void clickUseDefault() {
        String sdcardPath = PathUtils.getDirectory(1);// 返回值外置存储卡的路径
        if (!TextUtils.isEmpty(sdcardPath)) {// 确保外置存储卡存在
            if (!sdcardPath.endsWith(File.separator)) {
                sdcardPath += File.separator;
            }

            sdcardPath += "Android/data/" + App.getInstance().getPackageName() + File.separator;

            File dirFile = new File(sdcardPath);
            // An existing folder is reported as it is; a missing one is reported only if mkdirs
            // succeeds.
            if (!dirFile.exists()) {
                try {
                    boolean bool = dirFile.mkdirs();
                    if (!bool) {
                        ToastUtils.show("外置存储卡不可写入文件，不能设置为下载目录！");
                    } else if (callBack != null) {
                        callBack.onPathSelected(dirFile.getAbsolutePath());
                    }

                } catch (Exception e) {
                }
            } else {
                if (callBack != null) {
                    callBack.onPathSelected(dirFile.getAbsolutePath());
                }
            }
        }

        // Runs in every branch, including an empty card path or a failed mkdirs, so the fragment
        // always closes here.
        FragmentNavigator.getInstance().back();
    }


    /**
     * Null until setICallBack is called; every report site checks for null first.
     */
    private PathCallBack callBack;

    public void setICallBack(PathCallBack callBack) {
        this.callBack = callBack;
    }

    public interface PathCallBack {
        void onPathSelected(String path);
    }


}
