/*
 * Lets the user browse the file system in one of two modes chosen by the public isScan flag, which
 * must be set before onCreateView runs. In scan mode it lists directories and audio files with
 * checkboxes, and Start scan puts the chosen paths into the static selectedDirList before
 * navigating back. Otherwise it lists only directories, lets the user create a folder, and saves
 * the current directory as the download save_path in ConfigStore. Each move to another directory
 * builds a new DirectoryAdapter through showDirectory, which replaces mAdapter. On API 14 and
 * above the storage roots from StoragePaths are kept so that going back from one of them returns
 * to a list of those roots.
 */
package cn.zenrevik.ui.settings;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.KeyboardUtils;
import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.base.utils.StoragePaths;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwDialog;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import app.core.base.log.Logger;
import app.core.message.observer.ObserverManager;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SelectDirFragment extends BaseFragment {
	private static final String TAG = "SelectDirFragment";
	public boolean isScan = false;
	/**
	 * Static, so the paths chosen in scan mode stay readable after this fragment is popped; each
	 * Start scan replaces it with a fresh list.
	 */
	public static List<String> selectedDirList;
	protected DirectoryAdapter mAdapter;
	private LayoutInflater mInflaters;
	private ListView mListView;
	private EditText mCreateFolder;
	private TextView mCurrentPath, mStartScanTxt;
	protected TextView mSavePathTxt;
	private ImageView mBackToIcon;
	private CheckBox mSelectAllButton;
	private boolean isUseNewPathStrategy = false; // >= 4.0
	/**
	 * Every storage directory StoragePaths reports, mapped to a flag; only the keys with a true
	 * flag are copied into newFiles, which becomes the root list.
	 */
	private HashMap<File, Boolean> files = null;
	private List<File> newFiles = null;

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mAdapter != null) {
				if (mAdapter.getCount() > position) {
					// In scan mode the list also holds audio files; tapping one does nothing, and
					// only directories open.
					File file = (File) mAdapter.getItem(position);

					if (file.isDirectory()) {
						ObserverManager.getInstance().post(new ObserverManager.Task() {
							@Override
							public void call() {
								// Posted through ObserverManager rather than run inside the list
								// callback; showDirectory swaps the list's adapter.
								showDirectory(file);
							}
						});
					}
				}
			}
			EventCollector.getInstance().onItemClick(parent,  view,  position,  id);
		}
	};

	DialogInterface.OnClickListener mLsn1 = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {}
	};

	View.OnClickListener mLsn3 = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Builds the app's own folder on that storage. For example, if getDirectory(1) returns
			// "/x", the saved path becomes "/x/Android/data/<package>/", ending in a separator.
			String path = PathUtils.getDirectory(1);

			if (!TextUtils.isEmpty(path)) {
				if (!path.endsWith(File.separator)) {
					path = path + File.separator;
				}

				String dirName = "Android/data/" + App.getInstance().getPackageName() + File.separator;
				path += dirName;

				File dir = new File(path);

				if (!dir.exists()) {
					try {
						// If mkdirs throws, the exception is swallowed with no toast, but the
						// fragment still navigates back below.
						if (!dir.mkdirs()) {
							ToastUtils.show("外置存储卡不可写入文件，不能设置为下载目录！");
						} else {
							ConfigStore.setString("download", "save_path", path, true);
							ToastUtils.show(getString(R.string.directory_save_suc));
						}
					} catch (Exception e) {

					}
				} else {
					ConfigStore.setString("download", "save_path", path, true);
					ToastUtils.show(getString(R.string.directory_save_suc));
				}
			}

			// Runs whether or not a path was saved, including when getDirectory(1) is empty.
			FragmentNavigator.getInstance().back();
			EventCollector.getInstance().onViewClicked(view);
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_scan_selectdir_back: 
			case R.id.scan_selectdir_back_icon: {
				if (mAdapter == null) {
					break;
				}

				ObserverManager.getInstance().post(new ObserverManager.Task() {
					@Override
					public void call() {
						// Back does nothing at StoragePaths.getRootDir(). From any storage
						// directory in the map it returns to the root list. Otherwise it opens the
						// parent, unless the current directory is "/storage".
						File parent = mAdapter.currentDir.getParentFile();
						if (!mAdapter.currentDir.equals(StoragePaths.getRootDir())) {
							// files and newFiles are set only when isUseNewPathStrategy is true,
							// so the flag is checked first.
							if (isUseNewPathStrategy && files.containsKey(mAdapter.currentDir)) {
								showRootDirectory(newFiles);
							} else if (parent != null) {
								if (!isStorageDir(mAdapter.currentDir)) {
									showDirectory(parent);
								}
							}
						}
					}
				});
			}
				break;
			case R.id.button_select_all:
				if (mAdapter == null)
					break;

				if (mSelectAllButton.isChecked()) {
					mAdapter.selectAll();
				} else {
					mAdapter.deselectAll();
				}

				break;
			case R.id.tv_start_scan: {
				if (mAdapter == null) {
					break;
				}

				Collection<File> files = mAdapter.getSelectedFiles();
				if (files.size() == 0) {
					ToastUtils.show(getString(R.string.directory_select));
					break;
				}

				// Copies the paths rather than publishing the adapter's live selectedFiles list,
				// which the adapter keeps changing.
				List<String> list = new ArrayList<String>();
				for (File file : files) {
					list.add(file.getPath());
				}

				selectedDirList = list;
				
				FragmentNavigator.getInstance().back();

			}
				break;
			case R.id.tv_save_path:
				File file = new File(mAdapter.currentDir.getAbsolutePath());
				// Refuses any directory the process cannot write to, before the storage check
				// below.
				if (!file.canWrite()) {
					ToastUtils.show(getString(R.string.directory_choose));
					break;
				}

				String path = mAdapter.currentDir.getAbsolutePath();
				// Above API 19, a path under PathUtils.getDirectory(1) is refused. The dialog instead
				// offers the app's own Android/data directory on that storage through mLsn3.
				if (Build.VERSION.SDK_INT > 19) {
					String sdcard = PathUtils.getDirectory(1);

					if (path != null) {
						if (!TextUtils.isEmpty(sdcard) && path.startsWith(sdcard)) {
							showSdNoWriteTip();
							break;
						}
					}

				}

				// Saved without a trailing separator, unlike the path that mLsn3 saves.
				ConfigStore.setString("download", "save_path",
						mAdapter.currentDir.getAbsolutePath(), true);

				ToastUtils.show(getString(R.string.directory_save_suc));
				FragmentNavigator.getInstance().back();
				break;
			default:
				break;
			}
			EventCollector.getInstance().onViewClicked(v);
		}
	};

	/**
	 * Returns false only when the name is empty, for example "". A name that already exists, or a
	 * failed mkdirs, shows a toast but still returns true, so the dialog is allowed to close. On
	 * success the new folder is opened.
	 */
	private boolean inputCheck() {
		if (mCreateFolder.getText() != null) {
			if (mCreateFolder.getText().toString().equals("")) {
				ToastUtils.show(getString(R.string.directory_input_alert));
				return false;
			}
		}

		// The typed name is appended to the current directory as given. For example, "Music" under
		// "/a/b" becomes "/a/b/Music", and mkdirs creates any missing parents.
		File newFolder = new File(mAdapter.currentDir.getAbsolutePath() + "/" + mCreateFolder.getText());
		if (!newFolder.exists()) {
			if (!newFolder.mkdirs()) {
				ToastUtils.show(getString(R.string.directory_cannot_create));
			} else {
				showDirectory(newFolder);
			}
		} else {
			ToastUtils.show(getString(R.string.directory_already_exist));
		}
		return true;
	}

	/**
	 * True only for an existing directory whose absolute path is exactly "/storage". Callers use
	 * it as an upper limit: the back icon is hidden there, and back will not climb above it.
	 */
	private boolean isStorageDir(File path) {
		if (path == null || !path.exists() || !path.isDirectory()) {
			return false;
		}

		String root = path.getAbsolutePath();
		if (TextUtils.isEmpty(root)) {
			return false;
		}

		if ("/storage".equals(root)) {
			return true;
		}

		return false;

	}

	/**
	 * The list constructor does not load anything and does not set currentDir, so currentDir is
	 * set here to the root after the adapter is created. The given list is used as the adapter's
	 * visible list.
	 */
	private void showRootDirectory(List<File> list) {
		mSelectAllButton.setChecked(false);
		DirectoryAdapter adapter = new DirectoryAdapter(list);
		mListView.setAdapter(adapter);
		mAdapter = adapter;
		adapter.currentDir = StoragePaths.getRootDir();
		mCurrentPath.setText(mAdapter.currentDir.getAbsolutePath());

		if (adapter.getCount() != 0 && isScan) {
			mSelectAllButton.setVisibility(View.VISIBLE);
		} else {
			mSelectAllButton.setVisibility(View.GONE);
		}
	}

	private void showSdNoWriteTip() {
		// Its middle button runs mLsn3 to save the app's own folder on that storage; the OK button
		// only closes the dialog.
		KwDialog dialog = new KwDialog(getActivity(), -1);
		dialog.setOnlyTitle(R.string.alert_sdcard_limit);
		dialog.setOkBtn(R.string.alert_iknow, null);
		dialog.setMidBtn(R.string.alert_use_default, mLsn3);
		dialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept for inflating the create-folder layout later, from the title bar's right button.
		mInflaters = MainActivity.getInstance().getLayoutInflater();
		View view = inflater.inflate(R.layout.scan_navigate_select, container, false);
		view.setVisibility(View.VISIBLE);

		mCurrentPath = (TextView) view.findViewById(R.id.tv_current_path);
		mBackToIcon = (ImageView) view.findViewById(R.id.scan_selectdir_back_icon);
		RelativeLayout backLayout = (RelativeLayout) view.findViewById(R.id.rl_scan_selectdir_back);
		mStartScanTxt = (TextView) view.findViewById(R.id.tv_start_scan);
		mSavePathTxt = (TextView) view.findViewById(R.id.tv_save_path);
		
		mStartScanTxt.setText(getString(R.string.directory_start_scan));

		mSelectAllButton = (CheckBox) view.findViewById(R.id.button_select_all);
		mListView = (ListView) view.findViewById(R.id.list_directory_files);

		backLayout.setOnClickListener(mOnClickListener);
		mBackToIcon.setOnClickListener(mOnClickListener);
		mStartScanTxt.setOnClickListener(mOnClickListener);
		mSavePathTxt.setOnClickListener(mOnClickListener);
		mListView.setOnItemClickListener(mOnItemClickListener);
		mSelectAllButton.setOnClickListener(mOnClickListener);
		
		KwTitleBar titlebar = (KwTitleBar) view.findViewById(R.id.rl_setting_header);
		titlebar.setBackListener(new KwTitleBar.OnBackClickListener() {
			@Override
			public void onBackStack() {
			    FragmentNavigator.getInstance().back();
			}
		});
		// In scan mode nothing is listed until the download path check succeeds. On failure the list stays
		// empty and the empty view shows.
		if (isScan) {
			titlebar.setMainTitle(getString(R.string.directory_local_scan));
			mSavePathTxt.setVisibility(View.GONE);
			View emptyView = view.findViewById(R.id.text_empty_view);
			// The save-path button is hidden in scan mode, so this screen can only start a scan.
			mListView.setEmptyView(emptyView);
			
		} else {
			titlebar.setMainTitle(getString(R.string.setting_define_music_directory));
			titlebar.setRightIcon(R.drawable.new_song_dir_ic);
			titlebar.setRightListener(new KwTitleBar.OnRightClickListener() {

				@Override
				public void onRightClick() {
					LinearLayout createView = (LinearLayout)mInflaters.inflate(R.layout.create_folder, null);
					mCreateFolder = (EditText) createView.findViewById(R.id.et_create_folder);
					mCreateFolder.setSelection(mCreateFolder.getText().length());
					final KwDialog dialog = new KwDialog(MainActivity.getInstance());
					dialog.setTitle(R.string.alert_create_folder);
					dialog.setContentView(createView);
					dialog.setOkBtn(R.string.alert_confirm, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						    try {
						        // 不关闭
						        Field mShowing = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						        mShowing.setAccessible(true);
						        mShowing.set(dialog, false);
						    } catch (Exception e) {
						        e.printStackTrace();
						    }
						    
							boolean check = inputCheck();
							if(check){
								try {
							        // 关闭
							        Field mShowing = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							        mShowing.setAccessible(true);
							        mShowing.set(dialog, true);
							    } catch (Exception e) {
							        e.printStackTrace();
							    }
								KeyboardUtils.hideSoftInput(mCreateFolder);
							}
							EventCollector.getInstance().onViewClicked(v);
						}
					});
					dialog.setCancelBtn(R.string.alert_cancel, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
					        // 关闭
						        Field mShowing = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						        mShowing.setAccessible(true);
						        mShowing.set(dialog, true);
							} catch (Exception e) {
						        e.printStackTrace();
							}
							KeyboardUtils.hideSoftInput(mCreateFolder);
							EventCollector.getInstance().onViewClicked(v);
						}
					});
				    dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					// Posted so the soft keyboard is requested after dialog.show() has returned.
					ObserverManager.getInstance().post(new ObserverManager.Task() {
						public void call() {
							KeyboardUtils.showSoftInput(MainActivity.getInstance());
						}
					});
				}
			});
			mStartScanTxt.setVisibility(View.GONE);
			// Called before files and newFiles are filled below; showDirectory does not use them.
			setDefaultFile();
		}

		if (Build.VERSION.SDK_INT >= 14) {
			isUseNewPathStrategy = true;
			files = StoragePaths.getStorageDirs(getActivity());
			newFiles = new ArrayList<File>();
			// Unboxes each flag, and only directories flagged true become roots.
			for (Map.Entry<File, Boolean> entry : files.entrySet()) {
				File key = entry.getKey();
				Boolean value = entry.getValue();
				if (value)
					newFiles.add(key);
			}
		}
		PathUtils.checkDownloadPath(new PathUtils.PathCallback() {
			@Override
			public void onSuccess() {
				if (isScan) {
					// In scan mode nothing is listed until this callback. It then opens external
					// storage, not the saved download path.
					showDirectory(Environment.getExternalStorageDirectory());
				}
			}

			@Override
			public void onFail(String msg) {
			}
		});

		AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected void setDefaultFile() {
		// The saved path falls back to PathUtils.getDirectory(103). If that file no longer exists,
		// PathUtils.getDirectory(21) is used instead.
		File file = new File(ConfigStore.getString("download", "save_path",
				PathUtils.getDirectory(103)));
		if (!file.exists()) {
			file = new File(PathUtils.getDirectory(21));
		}
		// A path that does not exist still shows: loadFiles records it as currentDir and leaves
		// the list empty.
		showDirectory(file);
	}

	protected void showDirectory(File dir) {
		// The back icon is hidden at the file-system root, where getParent() is null, and at
		// "/storage", matching where the back handler stops.
		if (dir.getParent() == null || isStorageDir(dir)) {
			mBackToIcon.setVisibility(View.GONE);
		} else {
			mBackToIcon.setVisibility(View.VISIBLE);
		}

		// A new adapter starts with no selection, so the select-all box is cleared to match.
		mSelectAllButton.setChecked(false);
		DirectoryAdapter adapter = new DirectoryAdapter(dir);
		mListView.setAdapter(adapter);
		mAdapter = adapter;

		mCurrentPath.setText(mAdapter.currentDir.getAbsolutePath());
		// Select-all is offered only in scan mode and only when the list is not empty.
		if (adapter.getCount() != 0 && isScan) {
			mSelectAllButton.setVisibility(View.VISIBLE);
		} else {
			mSelectAllButton.setVisibility(View.GONE);
		}
	}

	private class ItemViewHolder {
		TextView pathText;
		ImageView typeIcon;
		CheckBox checkBox;
		LinearLayout checkLayout;
	}

	public class DirectoryAdapter extends BaseAdapter implements View.OnClickListener {
		public File currentDir;
		List<File> selectedFiles = new ArrayList<File>();
		/**
		 * Starts as an empty Vector; the list constructor replaces it with the caller's list
		 * instead of copying it.
		 */
		List<File> visibleFiles = new Vector<File>();
		/**
		 * 100 * 1024 = 102400 bytes; smaller files are not listed.
		 */
		private static final int MIN_FILE_SIZE = 100 * 1024; // bytes
		private static final boolean FLAG_ENABLED = true;

		/**
		 * Hidden entries are always dropped and directories are always kept. A file is kept only
		 * if it has at least 102400 bytes and its text after the last dot, lower-cased, is mp3,
		 * wma, ape, aac or flac. For example, a 3 MB "Song.FLAC" is kept; a 50000-byte "a.mp3" and
		 * any "README" are dropped. Anything that is neither a file nor a directory is dropped.
		 */
		private boolean isFilteredOut(File file) {
			if (file.isHidden()) { 
				return true;
			} else if (file.isDirectory()) {
				return false;
			} else if (file.isFile()) {

				if (file.length() < MIN_FILE_SIZE) { 
					return true;
				}

				String filename = file.getName();
				int dot = filename.lastIndexOf(".");
				if (dot == -1) { 
					return true;
				}

				String suffix = filename.substring(dot + 1).toLowerCase();
				if ("mp3".equals(suffix) || "wma".equals(suffix) || "ape".equals(suffix)
						|| "aac".equals(suffix) || "flac".equals(suffix)) {
					return false;
				} else { 
					return true;
				}
			}
			return true;
		}

		private void loadFiles(File dir) {
			// Set before the checks, so a missing path or a plain file still becomes currentDir
			// and shows in the title with an empty list.
			currentDir = dir;
			if (dir.exists()) {
				if (dir.isFile()) {
					return;
				}
				File[] files = dir.listFiles(new FileFilter() {
					@Override
					public boolean accept(File file) {
						return !isFilteredOut(file);
					}
				});

				// listFiles returns null when the directory cannot be read; this leaves the list
				// empty as well.
				if (files == null || files.length == 0) {
					return;
				}

				Comparator<File> fileComparator = new Comparator<File>() {
					public int compare(File file1, File file2) {
						// Directories sort before files; within each group, order follows
						// File.compareTo on the paths.
						if (file1.isDirectory() && file2.isFile()) {
							return -1;
						} else if (file1.isFile() && file2.isDirectory()) {
							return 1;
						}
						return file1.compareTo(file2);
					}
				};
				
				for (int i = 0; i < files.length; i++) {
					// Outside scan mode only directories are listed, even though audio files
					// passed the filter.
					if (!isScan && files[i].isDirectory()) {
						visibleFiles.add(files[i]);
					} else if (isScan) {
						visibleFiles.add(files[i]);
					}
				}
				
				Collections.sort(visibleFiles, fileComparator);
			}
		}

		public DirectoryAdapter(List<File> list) {
			visibleFiles = list;
		}

		public DirectoryAdapter(File dir) {
			loadFiles(dir);
		}

		public void selectAll() {
			// Compares sizes only; with every item already selected, this skips the redraw.
			if (selectedFiles.size() == visibleFiles.size()) {
				return;
			}

			selectedFiles.clear();
			selectedFiles.addAll(visibleFiles);
			// Redraws the rows so that each row's checkbox reflects selectedFiles through getView.
			notifyDataSetChanged();
		}

		public void deselectAll() {
			if (selectedFiles.size() == 0) {
				return;
			}

			selectedFiles.clear();
			notifyDataSetChanged();
		}

		public void selectItem(int position) {
			File item = visibleFiles.get(position);
			if (selectedFiles.contains(item)) {
				return;
			}
			selectedFiles.add(item);
			// Ticks the header select-all box once the last row is picked. For example, with 3
			// rows, selecting the third makes both sizes 3.
			if (selectedFiles.size() == visibleFiles.size() && selectedFiles.size() > 0) {
				mSelectAllButton.setChecked(true);
			}
			notifyDataSetChanged();
		}

		public void deselectItem(int position) {
			File item = visibleFiles.get(position);
			if (!selectedFiles.contains(item)) {
				return;
			}

			selectedFiles.remove(item);
			// Any single deselection means not everything is selected, so the header box is always
			// cleared.
			mSelectAllButton.setChecked(false);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return visibleFiles.size();
		}

		@Override
		public Object getItem(int position) {
			return visibleFiles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder viewHolder = null;
			// A recycled row without a holder tag is inflated again instead of reused.
			if (convertView == null || convertView.getTag() == null) {
				convertView = View.inflate(MainActivity.getInstance(), R.layout.navigate_list_item, null);
				viewHolder = new ItemViewHolder();
				viewHolder.pathText = (TextView) convertView.findViewById(R.id.text_file_path);
				viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.icon_file_type);
				viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.button_select);
				viewHolder.checkLayout = (LinearLayout) convertView.findViewById(R.id.button_select_layout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ItemViewHolder) convertView.getTag();
			}
			File item = (File) getItem(position);
			viewHolder.pathText.setText(item.getName());

			if (isScan) {
				// Links the row's tappable area to its checkbox, and the checkbox to the row's
				// current position. The onClick below follows this chain.
				viewHolder.checkBox.setTag(position);
				viewHolder.checkLayout.setTag(viewHolder.checkBox);
				// The checkbox itself ignores taps, so only checkLayout, handled by this adapter,
				// toggles it.
				viewHolder.checkBox.setClickable(false);
				viewHolder.checkLayout.setOnClickListener(this);
				viewHolder.checkLayout.setVisibility(View.VISIBLE);
				if (item.isDirectory()) {
					viewHolder.typeIcon.setImageDrawable(App.getInstance().getResources()
							.getDrawable(R.drawable.folder_ic));
				} else {
					viewHolder.typeIcon.setImageResource(R.drawable.scan_music);
				}

				// Set on every bind because rows are recycled; without it a reused row would keep
				// the previous item's tick.
				viewHolder.checkBox.setChecked(selectedFiles.contains(item));
			} else {
				viewHolder.checkLayout.setVisibility(View.INVISIBLE);
				if (item.isDirectory()) {
					viewHolder.typeIcon.setImageDrawable(App.getInstance().getResources()
							.getDrawable(R.drawable.folder_ic));
				} else {
					viewHolder.typeIcon.setImageResource(R.drawable.scan_music);
				}
			}
			EventCollector.getInstance().onListGetView( position,  convertView,  parent, getItemId(position));
			return convertView;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_select_layout:
				CheckBox cb = (CheckBox) v.getTag();
				int position = (Integer) cb.getTag();
				Logger.debug("devuser", "" + position);
				// Toggles the box first, then records the new state in selectedFiles through
				// selectItem or deselectItem.
				cb.setChecked(!cb.isChecked());
				if (cb.isChecked()) {
					selectItem(position);
				} else {
					deselectItem(position);
				}
				break;
			default:
				break;
			}
			EventCollector.getInstance().onViewClicked(v);
		}

		/**
		 * Returns the live list, not a copy; the Start scan handler reads it once and copies the
		 * paths.
		 */
		public List<File> getSelectedFiles() {
			return selectedFiles;
		}
	};

}
