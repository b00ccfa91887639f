/*
 * Shows the download save-path settings: internal storage, an external card and a user-chosen
 * directory, with the current choice checked. onCreateView waits for SdCardChecker. Once onReady
 * runs, it fills in storage figures, computes innerpath and outersdpath and wires the panels;
 * onResult navigates back instead. Tapping a panel writes that path to ConfigStore under
 * download/save_path, or opens SelectDirFragment for another directory. setCurStatus compares the
 * stored path with the two computed paths to place the check mark, probes a custom directory for
 * writability and rebuilds the directory list. It runs after setup, after each tap and on Resume.
 */
package cn.zenrevik.ui.settings;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.base.utils.PathUtils2;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.adapter.DirectoryAdapter;
import cn.zenrevik.tingshu.ui.widget.UnScrollListView;
import cn.zenrevik.tingshu.util.SdCardChecker;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import java.io.File;
import java.io.IOException;

@SuppressLint("NewApi")
public class DownDirSetFragment extends BaseFragment {

        private static final String TAG = "DownDirSetFragment";

        private View rootView;
        private View outview;
        /**
         * Both paths start empty and are filled in onReady. setCurStatus compares the stored path
         * with them using equals, so until then any non-empty stored path falls into the
         * other-directory case.
         */
        private String innerpath = "";
        private String outersdpath = "";
        private int mCheckId = -1; // 用于保存上次选择的Quality

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                final View view = inflater.inflate(R.layout.downdir_set_fragment, container, false);
                rootView = view;
                KwTitleBar title = (KwTitleBar) view.findViewById(R.id.rl_setting_header);
                title.setMainTitle(getString(R.string.setting_define_music_directory))
                        .setBackListener(new KwTitleBar.OnBackClickListener() {
                                @Override
                                public void onBackStack() {
                                        FragmentNavigator.getInstance().back();
                                }
                        });

                // Everything that depends on storage is set up only in onReady. When the checker
                // calls onResult instead, the fragment goes back without filling the panels.
                SdCardChecker.checkSdCardCurrent(new SdCardChecker.Callback() {
                        @Override
                        public void onResult(String directory) {
                                FragmentNavigator.getInstance().back();
                        }

                        @Override
                        public void onReady() {
                                long inner_all_storage = PathUtils2.getTotalStorage();
                                long inner_use_storage = PathUtils2.getUsedStorage();
                                // 内置sd卡
                                innerpath = PathUtils.getDirectory(21);
                                TextView sd1 = (TextView) view.findViewById(R.id.inner_all_storage);
                                sd1.setText(Formatter.formatFileSize(getActivity(), inner_all_storage));
                                TextView sd2 = (TextView) view.findViewById(R.id.inner_use_storage);
                                sd2.setText(Formatter.formatFileSize(getActivity(), inner_use_storage));
                                TextView info1 = (TextView) view.findViewById(R.id.inter_sd_info1);
                                info1.setText(getString(R.string.inner_sd_info1));
                                TextView info2 = (TextView) view.findViewById(R.id.inter_sd_info2);
                                info2.setText(innerpath);

                                view.findViewById(R.id.inner_sd_panel).setOnClickListener(onclick);

                                // 外置sd卡路径
                                outview = view.findViewById(R.id.outer_sd_panel);
                                outview.setOnClickListener(onclick);
                                view.findViewById(R.id.other_dir_panel).setOnClickListener(onclick);
                                outersdpath = PathUtils.getDirectory(1);
                                // An empty path from PathUtils directory 1 means there is no
                                // external card, so its panel is hidden.
                                if (TextUtils.isEmpty(outersdpath)) {
                                        // 没有找到外置存储器
                                        outview.setVisibility(View.GONE);
                                        
                                } else {
                                        StatFs fs;
                                        try {
                                                // If StatFs cannot read the card, the panel keeps
                                                // its layout state and only the check marks are
                                                // refreshed, with outersdpath still the raw card
                                                // root.
                                                fs = new StatFs(outersdpath);
                                        } catch (Exception e) {
                                                e.printStackTrace();
                                                setCurStatus();
                                                return;
                                        }
                                        long blockSize = fs.getBlockSize();
                                        long blockCount = fs.getBlockCount();
                                        long availCount = fs.getAvailableBlocks();
                                        // Sizes are block count times block size, kept in long. A
                                        // total of zero or less is taken to mean there is no card.
                                        long totalSize = blockCount * blockSize;
                                        long availSize = availCount * blockSize;
                                        if (totalSize <= 0) {
                                                // 没有找到外置存储器
                                                outview.setVisibility(View.GONE);
                                                setCurStatus();
                                                return;
                                        }
                                        String status = getStorageInfo(availSize, totalSize);
                                        TextView outinfo22 = (TextView) view.findViewById(R.id.outer_sd_info1);
                                        outinfo22.setText(getString(R.string.outer_sd_info1) + status);
                                        TextView outinfo2 = (TextView) view.findViewById(R.id.outer_sd_info2);
                                        // The separator is added before the subdirectory is
                                        // appended, so a root of <root> becomes
                                        // <root>/Android/data/<package>/files/ on API 20 and
                                        // later, the versions above KITKAT.
                                        if (!outersdpath.endsWith(File.separator)) {
                                                outersdpath += File.separator;
                                        }
                                        if (VERSION.SDK_INT > VERSION_CODES.KITKAT) {
                                                // 4.4以上一律放到Android/data/包名/files/
                                                outersdpath += "Android/data/"
                                                        + App.getInstance().getPackageName() + File.separator
                                                        + "files/";

                                        } else {
                                                outersdpath += "KwTingShuLite/music" + File.separator;
                                        }

                                        // If the directory already exists or mkdirs succeeds, the
                                        // computed path stays. Otherwise, newer systems fall back
                                        // to the app's external Downloads files directory, whose
                                        // absolute path has no trailing separator. If that cannot
                                        // be created either, or the system is older, the panel is
                                        // disabled. Any throw here, such as from a null external
                                        // files directory, also disables it.
                                        File f = new File(outersdpath);
                                        if(!f.exists()) {
                                                try {
                                                        if(!f.mkdirs()) {
                                                                Thread.sleep(0);

                                                                if (VERSION.SDK_INT > VERSION_CODES.KITKAT) {
                                                                        File file = App
                                                                                .getInstance().getExternalFilesDir(
                                                                                        Environment.DIRECTORY_DOWNLOADS);
                                                                        if (file.exists() || file.mkdir()) {
                                                                                //路径可用
                                                                                outersdpath = file.getAbsolutePath();
                                                                        } else if(!file.exists()) {
                                                                                disableOutView();
                                                                        }

                                                                } else if (!f.exists()) {
                                                                        disableOutView();
                                                                }
                                                        }
                                                } catch (Throwable e) {
                                                        disableOutView();
                                                }
                                        }

                                        // The displayed text is exactly the string that a tap on
                                        // this panel will save.
                                        outinfo2.setText(outersdpath);
                                }
                                setCurStatus();
                        }
                });

                AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
                return view;
        }

        /**
         * A panel tap saves the same string the fragment computed, so the following setCurStatus
         * finds an exact match and moves the check mark. The other-directory tap only opens
         * SelectDirFragment and changes no config here.
         */
        OnClickListener onclick = new OnClickListener() {

                @Override
                public void onClick(View v) {
                        if (v.getId() == R.id.inner_sd_panel) {
                                ConfigStore.setString("download", "save_path", innerpath, true);
                                ToastUtils.show(getString(R.string.directory_save_suc));
                        } else if (v.getId() == R.id.outer_sd_panel) {
                                ConfigStore.setString("download", "save_path", outersdpath, true);
                                ToastUtils.show(getString(R.string.directory_save_suc));
                        } else if (v.getId() == R.id.other_dir_panel) {
                                SelectDirFragment fragment = new SelectDirFragment();
                                FragmentNavigator.getInstance().showFragment(fragment);
                        }
                        setCurStatus();
                        EventCollector.getInstance().onViewClicked(v);
                }
        };

        /**
         * Probes whether the path is a writable directory. On API 14 and later it creates and then
         * deletes a temporary file, or deletes one left behind, and the result of that delete is
         * the answer. If createNewFile returns false, the method falls through to false. Older
         * systems accept any existing directory.
         */
        private boolean checkMusicDownSDCard(String path) {
                File sdcardfile = new File(path);
                if(sdcardfile.exists() && sdcardfile.isDirectory()) {
                        if(VERSION.SDK_INT > VERSION_CODES.HONEYCOMB_MR2) {
                                File file = new File(sdcardfile,"tmp1204.log");
                                if (file.exists()) {
                                        if (!file.delete()) {
                                                return false;
                                        } else {
                                                return true;
                                        }

                                } else {
                                        try {
                                                if (file.createNewFile()) {
                                                        boolean bFlag = file.delete();
                                                        return bFlag;
                                                }
                                        } catch (IOException e) {
                                                e.printStackTrace();
                                                return false;
                                        }
                                }
                        } else {
                                return true;
                        }
                }


                return false;
        }

        /**
         * Makes the external panel inert and grey and tells the user the card cannot be written.
         * outersdpath is left as computed.
         */
        private void disableOutView() {
                outview.setOnClickListener(null);
                outview.setEnabled(false);

                TextView item = (TextView) outview.findViewById(R.id.outer_sd_info1);
                item.setTextColor(Color.GRAY);
                item = (TextView) outview.findViewById(R.id.outer_sd_info2);
                item.setTextColor(Color.GRAY);
                ToastUtils.show("外置存储卡当前不可写入！不能设置为下载目录！");
        }

        /**
         * Builds the suffix for the external info line, for example （可用1.2 GB,共29 GB）, with sizes
         * formatted by Formatter for the current locale.
         */
        private String getStorageInfo(long fsize, long ttsize) {
                StringBuilder sb = new StringBuilder();
                sb.append("（可用");
                sb.append(Formatter.formatFileSize(getActivity(), fsize));
                sb.append(",共");
                sb.append(Formatter.formatFileSize(getActivity(), ttsize));
                sb.append("）");
                return sb.toString();
        }

        private void setCurStatus() {
                View check1 = rootView.findViewById(R.id.inter_sd_check);
                View check2 = rootView.findViewById(R.id.outer_sd_check);

                View check3 = rootView.findViewById(R.id.other_dir_check);
                TextView otherInfo = (TextView) rootView.findViewById(R.id.other_dir_info2);

                View errorTxt = rootView.findViewById(R.id.other_sd_errorTxt);

                // The default from PathUtils directory 103 is used when no path has been saved. If
                // it equals neither computed path, it is shown as the other directory.
                String config = ConfigStore.getString("download", "save_path",
                        PathUtils.getDirectory(103));
                if (config.equals(innerpath)) {
                        check1.setVisibility(View.VISIBLE);
                        check2.setVisibility(View.INVISIBLE);
                        check3.setVisibility(View.INVISIBLE);

                        otherInfo.setVisibility(View.GONE);
                        errorTxt.setVisibility(View.GONE);
                } else if (config.equals(outersdpath)) {
                        check1.setVisibility(View.INVISIBLE);
                        check3.setVisibility(View.INVISIBLE);
                        check2.setVisibility(View.VISIBLE);

                        otherInfo.setVisibility(View.GONE);
                        errorTxt.setVisibility(View.GONE);
                } else {
                        check1.setVisibility(View.INVISIBLE);
                        check2.setVisibility(View.INVISIBLE);
                        check3.setVisibility(View.VISIBLE);

                        otherInfo.setVisibility(View.VISIBLE);
                        otherInfo.setText("当前目录 " + config);

                        // Only a custom directory is probed. The error text appears when that
                        // directory is missing, is not a directory or fails the temporary-file
                        // write test.
                        if(!checkMusicDownSDCard(config)) {
                                errorTxt.setVisibility(View.VISIBLE);
                        } else {
                                errorTxt.setVisibility(View.GONE);
                        }
                }

                // On every call, a new DirectoryAdapter is created, refreshed and attached, and it
                // also serves as the item click listener.
                UnScrollListView listView = (UnScrollListView) rootView.findViewById(R.id.listview);
                DirectoryAdapter adapter = new DirectoryAdapter();
                adapter.refresh();
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(adapter);
        }

        @Override
        public void onDestroy() {
                super.onDestroy();
        }

        public void setLastDownloadQuality(int lastQuality) {
                mCheckId = lastQuality;
        }

        @Override
        public void Resume() {
                super.Resume();
                setCurStatus();
                MainActivity mainActivity = MainActivity.getInstance();
                if (mainActivity == null)
                        return;
                mainActivity.getFloatManager().hideFlow();

        }
}
