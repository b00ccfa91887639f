/*
 * Base for pages built from a title area and a swappable content area, with a deferred first load
 * when the page sits in a ViewPager. onCreateView inflates the shell, adds the subclass title
 * view, then calls handlePreloadInViewPager. That either runs executeInOnCreateView at once or
 * shows a loading view until setUserVisibleHint reports the page visible. showContentView swaps
 * the content area's single child and skips a state already shown. A photo flow is also here:
 * gallery or camera results come back under one request code, go to a crop screen at 700 by 700,
 * and the cropped bitmap reaches onCropSuccess.
 */
package cn.zenrevik.sing.ui.fragment.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.image.ImageSettings;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.base.utils.PathUtils2;
import cn.zenrevik.base.utils.permission.PermissionCallback;
import cn.zenrevik.base.utils.permission.PermissionUtils;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.util.PageTracker;
import cn.zenrevik.ui.fragment.BaseFragment;
import cn.zenrevik.ui.online.common.FragmentState;
import cn.zenrevik.ui.settings.CropImageActivity;

import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import app.core.base.log.Logger;

import java.io.File;

public abstract class KSingBaseFragment<T> extends BaseFragment implements
		KSingViewProvider<T> {

	/**
	 * Argument keys; onCreate reads ID, DESC, TITLE, IMAGE_URL, PARENT_PSRC, LOG_TYPE and
	 * SOURCE_KEY into fields.
	 */
	public static final String PARENT_PSRC = "parentPsrc";
	public static final String PARASSTRING = "parasString";
	protected static final String TAG = "KSingBaseFragment";
	protected static final String FROM = "from";
	public static final String SOURCE_KEY = "sourceKey";
	protected static final String LOG_TYPE = "log_type";
	protected static final String PSRC_SEPARATOR = "->";
	protected static final String ID = "id";
	protected static final String DESC = "desc";
	public static final String TITLE = "title";
	public static final String SINGERTYPEID = "singerTypeID";
	public static final String SINGERTYPENAME = "singerTypeName";
	public static final String SINGERTYPEIMGURL = "imgUrl";

	protected static final String IMAGE_URL = "imageUrl";

	protected long mId;
	protected String mDesc;

	protected String mSimpleName;
	protected String mTitleName;
	protected String mParentPsrc;
	protected String mLogType;
	protected View mRootView;
	protected String mImageUrl;

	private FrameLayout mTitleContainer;
	private FrameLayout mContentContainer;

	/**
	 * The last state passed to showContentView. It is null until content is first shown, so the
	 * first call with a non-null state always goes through.
	 */
	private FragmentState mLastFragmentState;

	private LayoutInflater mInflater;

	/**
	 * SYS_PHOTO_GALLERY is used for both gallery and camera launches, so both share one result
	 * branch. SYS_CROP is used for the crop screen.
	 */
	private static final int SYS_PHOTO_GALLERY = 321;
	private static final int SYS_CROP = 323;

	/**
	 * mInViewPager turns true on any setUserVisibleHint call and is never cleared. mVisibleToUser
	 * holds the latest hint. mExecuteOnCreateView turns true once onCreateView has run.
	 * mHasExecuteInOnCreateView keeps a later visible hint from starting the load again.
	 */
	private boolean mInViewPager;
	private boolean mVisibleToUser;
	private boolean mExecuteOnCreateView;
	private boolean mHasExecuteInOnCreateView;

	/**
	 * Signals that there is no data to show; KSingLocalFragment maps it to the EMPTY state instead
	 * of FAILURE.
	 */
	public static class EmptyDataException extends Exception {

		private static final long serialVersionUID = 1L;
	}

	/**
	 * Hook for a title view; returning null leaves the title container empty.
	 */
	protected View onCreateTitleView(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	protected String getPsrc() {
		return null;
	}

	protected String getTitleName() {
		return null;
	}

	/**
	 * Returning true makes handlePreloadInViewPager load even while the page is offscreen in a
	 * ViewPager.
	 */
	protected abstract boolean isPreloadInViewPager();

	/**
	 * Runs the page's first load. It is called from handlePreloadInViewPager, either inside
	 * onCreateView or later when the page becomes visible.
	 */
	protected abstract void executeInOnCreateView();

	protected final LayoutInflater getInflater() {
		return mInflater;
	}

	public View getRootView() {
		return mRootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSimpleName = getClass().getSimpleName();
		if (getArguments() != null) {
			mId = getArguments().getLong(ID);
			mDesc = getArguments().getString(DESC);
			mTitleName = getArguments().getString(TITLE);
			mImageUrl = getArguments().getString(IMAGE_URL);
			mParentPsrc = getArguments().getString(PARENT_PSRC);
			mLogType = getArguments().getString(LOG_TYPE);

			// mSource is only overwritten when the key is present, so any value it already holds
			// survives otherwise.
			if (getArguments().containsKey(SOURCE_KEY)) {
				mSource = getArguments().getString(SOURCE_KEY);
				
			}
		}
	}

	@Override
	public void Pause() {
		super.Pause();
		// The tracker uses the runtime subclass name, so each concrete page is tracked separately.
		PageTracker.onPagePause(getClass().getSimpleName());
	}

	@Override
	public void Resume() {

		PageTracker.onPageResume(getClass().getSimpleName());
		
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		// Marks the view as built; before this, setUserVisibleHint only records visibility.
		mExecuteOnCreateView = true;

		View rootView = inflater.inflate(R.layout.ksing_base_fragment,
				container, false);
		mRootView = rootView;

		mTitleContainer = (FrameLayout) rootView
				.findViewById(R.id.ksing_base_title_container);
		mContentContainer = (FrameLayout) rootView
				.findViewById(R.id.ksing_base_content_container);

		View titleView = onCreateTitleView(inflater, mTitleContainer);
		// The title view is dropped when the activity is gone or finishing.
		if (null != titleView && isFragmentAlive()) {
			mTitleContainer.addView(titleView);
		}

		/** 处理预加载 */
		handlePreloadInViewPager();
		AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, rootView);
		return rootView;
	}

	/**
	 * 判断当前的Fragment是否有用
	 */
	protected final boolean isFragmentAlive() {
		// Alive means the fragment has an activity that is not finishing and is not detached.
		// Every view update here and in KSingLocalFragment checks this first.
		if (this.getActivity() == null
				|| this.getActivity().isFinishing() || isDetached()) {
			return false;
		}
		return true;
	}

	/**
	 * 处理ViewPager预加载机制
	 * */
	private void handlePreloadInViewPager() {
		// Outside a ViewPager the load runs now. Inside one, it runs now if the page preloads or
		// is already visible; otherwise only a loading view is shown, and the load waits for a
		// visible hint.
		if (mInViewPager) {
			if (isPreloadInViewPager()) {
				executeInOnCreateView();
				mHasExecuteInOnCreateView = true;
			} else if (mVisibleToUser) {
				executeInOnCreateView();
				mHasExecuteInOnCreateView = true;
			} else {
				if (isFragmentAlive()) {
					View loadingView = onCreateLoadingView(getInflater(),
							getContentContainer());
					showContentView(loadingView, FragmentState.LOADING);
				}
			}
		} else {
			executeInOnCreateView();
			mHasExecuteInOnCreateView = true;
		}
	}

	@Override
	public final void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Any call marks the fragment as paged.
		if (!mInViewPager) {
			mInViewPager = true;
		}

		mVisibleToUser = isVisibleToUser;

		// Hints that arrive before onCreateView are only stored; handlePreloadInViewPager reads
		// mVisibleToUser when the view is built.
		if (!mExecuteOnCreateView) {
			return;
		}

		Logger.info(TAG, mSimpleName + " [setUserVisibleHint] isVisibleToUser "
				+ isVisibleToUser);
		// Example: an offscreen page whose isPreloadInViewPager returns false gets hint false and
		// shows loading in onCreateView. When it is swiped in, hint true with no load yet sends it
		// back through handlePreloadInViewPager, which now loads because mVisibleToUser is true.
		// After that, visibility changes only call the two hooks.
		if (isVisibleToUser && !mHasExecuteInOnCreateView) {
			handlePreloadInViewPager();
		} else if (isVisibleToUser) {
			onVisibleInViewPager();
		} else if (!isVisibleToUser) {
			onInVisibleInViewPager();
		}
	}

	protected void onVisibleInViewPager() {
		Logger.verbose(TAG, mSimpleName + " [onVisibleInViewPager]");
	}

	protected void onInVisibleInViewPager() {
		Logger.verbose(TAG, mSimpleName + " [onInVisibleInViewPager]");
	}

	@Override
	public View onCreateLoadingView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.quku_loading, container,
				false);
		ProgressBar proBar = (ProgressBar) rootView
				.findViewById(R.id.player_loading);
		// mUseChangeTheme is inherited. When it is false, the loading text turns white and the
		// drawable comes from the activity's resources instead of the app's.
		if (mUseChangeTheme) {
			Drawable loadDrawable = App.getInstance().getResources()
					.getDrawable(R.drawable.loading);
			proBar.setIndeterminateDrawable(loadDrawable);

		} else {
			TextView textView = (TextView) rootView
					.findViewById(R.id.quku_loading_text);
			textView.setTextColor(getResources().getColor(
					R.color.kw_common_cl_white));
			Drawable loadDrawable = this.getActivity().getResources()
					.getDrawable(R.drawable.loading);
			proBar.setIndeterminateDrawable(loadDrawable);
		}
		proBar.setIndeterminate(true);
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A gallery pick returns a uri in data. A camera shot usually does not, so the else branch
		// rebuilds the file path from the name openSystemPhoto stored. The default name "temp" is
		// used if none was stored.
		if (resultCode == Activity.RESULT_OK && requestCode == SYS_PHOTO_GALLERY) {
			Uri targetUri;
			if (data != null && data.getData() != null) {
				targetUri = data.getData();
			} else {
				// No uri in the result: the camera wrote to the remembered temp file
				String cameraPicPath = ConfigStore.getString("ksing",
						"pic_temp_mine_menu", "temp");
				final File capturedImageFile = new File(
						PathUtils.getDirectory(9),
						cameraPicPath);
				targetUri = Uri.fromFile(capturedImageFile);
			}
			DisplayMetrics dm = new DisplayMetrics();
			if (MainActivity.getInstance() != null) {
				MainActivity.getInstance().getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
			}
			if (targetUri == null) {
				ToastUtils.show("相机没有提供图片哦，请换个相机试试");
				return;
			}
			// The crop output is requested at 700 by 700 pixels.
			int widthPixels = 700;
			int heightPixels = 700;
			cropImage(targetUri, widthPixels, heightPixels, SYS_CROP);
		} else if (resultCode == Activity.RESULT_OK && requestCode == SYS_CROP) {
			Bitmap bitmap = null;
			// The cropped image is first decoded from the returned uri's path, bounded by 700 by
			// 700. If that yields nothing, the "data" extra bitmap is used, which the crop intent
			// asks for through return-data.
			final Uri targetUri = data.getData();
			if (targetUri != null) {
				bitmap = ImageSettings.decodeFile(
						targetUri.getPath(), 700,
						700);
			}
			if (bitmap == null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bmp = (Bitmap) extras.get("data");
					if (bmp != null) {
						bitmap = bmp;
					}
				}
			}
			// onCropSuccess can receive a null bitmap when neither source gave one, and a null
			// uri.
			onCropSuccess(bitmap, targetUri);
		}
	}

	/**
	 * Hook for subclasses; the default ignores the cropped image.
	 */
	protected void onCropSuccess(Bitmap bitmap, Uri targetUri) {

	}

	private void cropImage(Uri targetUri, int widthPixels, int heightPixels,
			int requestCode) {
		if (!isFragmentAlive()) {
			return;
		}
		// The crop screen gets the source uri, the output size, a rotation flag and return-data,
		// so the bitmap also comes back in the result extras.
		final Intent intent = new Intent(getActivity(),
				CropImageActivity.class);
		intent.setDataAndType(targetUri, "image/*");
		intent.putExtra("outputX", widthPixels);
		intent.putExtra("outputY", heightPixels);
		intent.putExtra("rotateEnable", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 应用启动系统相册
	 */
	protected void openSystemGallery() {
		// Picks from images only. resolveActivity is checked first, so when no app can handle the
		// intent a toast is shown instead of launching.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		App mApp = App.getInstance();
		if (mApp.getApplicationContext().getPackageManager()
				.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
			ToastUtils.show("请先安装相册");
			return;
		}

		startActivityForResult(intent, SYS_PHOTO_GALLERY);
	}

	/**
	 * 启动系统相机
	 */
	protected void openSystemPhoto() {
		if (!isFragmentAlive()) {
			return;
		}
		String[] permissions = new String[] { Manifest.permission.CAMERA };
		// Asks for the camera permission with request code 1; the photo is only taken once it is
		// granted, otherwise a failure toast is shown.
		PermissionUtils.requestPermissions(this, 1, permissions, new PermissionCallback() {
			@Override
			public void onSuccess(int requestCode) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The file name is the current time in milliseconds plus ".jpg", so each shot gets
				// a new file.
				final String cameraPicPath = String.valueOf(System.currentTimeMillis()) + ".jpg";
				Uri uri = PathUtils2.getUriForFile(App.getInstance(), new File(PathUtils.getDirectory(9), cameraPicPath));
				// The name is saved before launching, so onActivityResult can rebuild the same
				// file even when the result carries no uri.
				ConfigStore.setString("ksing", "pic_temp_mine_menu",
						cameraPicPath, false);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				App mApp = App.getInstance();
				if (mApp.getApplicationContext().getPackageManager()
						.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
					ToastUtils.show("请先安装相机");
					return;
				}
				// The camera reuses the gallery request code, so its result takes the same crop
				// path.
				startActivityForResult(intent, SYS_PHOTO_GALLERY);
			}

			@Override
			public void onFail(int requestCode, String[] permissions, int[] grantResults) {
				ToastUtils.show(R.string.permission_camera_fail);
			}
		});
	}

	protected final void showContentView(View contentView,
			FragmentState fragmentState) {
		if (null == contentView || !isFragmentAlive()) {
			return;
		}

		// A repeated state is ignored even with a different view; for example, a second SUCCESS
		// view does not replace the first.
		if (mLastFragmentState == fragmentState) {
			Logger.debug(TAG, mSimpleName
					+ " [showContentView] mLastFragmentState is :"
					+ fragmentState + ",not need update ui");
			return;
		}

		// The content container holds at most one child at a time.
		mContentContainer.removeAllViews();
		mContentContainer.addView(contentView);
		mLastFragmentState = fragmentState;
	}

	/** Puts the skin's look on a view the page made; this app has no skins, so the view keeps its own. */
	protected void resetChangeSkinStaff(View view) {
	}

	protected final FrameLayout getContentContainer() {
		return mContentContainer;
	}

}
