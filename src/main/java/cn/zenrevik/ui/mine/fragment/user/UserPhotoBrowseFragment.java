/*
 * Shows a full-screen pager over a user's photos with a position counter and a save button. When
 * the photos are the user's own, it also shows a control that makes the current photo the avatar.
 * newInstance packs the title, photo list, start index, owner flag and current avatar id into
 * arguments, and onCreate unpacks them before onCreateContentView builds the pager. Setting an
 * avatar posts the photo id with uid, sid and token. On a succ reply it caches the returned image
 * in a separate task, notifies avatar observers, updates the shown state and calls the optional
 * listener.
 */
package cn.zenrevik.ui.mine.fragment.user;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.TaskExecutor;
import cn.zenrevik.core.observers.UserPicObserver;
import cn.zenrevik.sing.bean.KSingPhoto;
import cn.zenrevik.sing.ui.fragment.base.KSingLocalFragment;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.mine.adapter.UserPhotoBrowseAdapter;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportProgressDialog;

import shared.kit.account.api.request.ApiUrlBuilder;
import kw.core.account.login.LoginChecker;
import shared.kit.account.util.ProgressDialogHelper;
import framework.core.base.cache.CacheManager;
import lib.core.base.http.HttpRequest;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import shared.kit.network.http.HttpPoster;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPhotoBrowseFragment extends KSingLocalFragment implements
		View.OnClickListener {
	private ViewPager mViewPager;
	private TextView cur;
	private View curHeader;
	/**
	 * Id of the photo now used as the avatar; it is compared with photo ids to decide which
	 * control shows, and it is updated after a successful set.
	 */
	private long headerId;
	private View setHeader;
	private ArrayList<KSingPhoto> items;
	private ProgressDialog mProgressDialog;
	/**
	 * The avatar controls are toggled only when this flag is true.
	 */
	private boolean isSelf;

	/**
	 * Optional; when it is null, a successful avatar change only updates this page.
	 */
	private OnSetPhotoToHeaderPicListener onSetPhotoToHeaderPicListenerListener;

	/**
	 * Receives the id of a photo that the server accepted as the new avatar.
	 */
	public interface OnSetPhotoToHeaderPicListener {
		void onPhotoSetAsHeader(long id);
	}

	public static UserPhotoBrowseFragment newInstance(String title,
			ArrayList<KSingPhoto> items, int curIndex, boolean isSelf, long headerId) {
		UserPhotoBrowseFragment fragment = new UserPhotoBrowseFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putSerializable("items", items);
		args.putInt("pos", curIndex);
		args.putLong("headerId", headerId);
		args.putBoolean("isSelf", isSelf);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected String getTitleName() {
		return mTitleName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			items = (ArrayList<KSingPhoto>) getArguments().getSerializable(
					"items");
			isSelf = args.getBoolean("isSelf", false);
			headerId = args.getLong("headerId");
		}
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup root,
			Object savedInstanceState) {
		View dv = inflater
				.inflate(R.layout.user_photo_browse, root, false);
		mViewPager = (ViewPager) dv.findViewById(R.id.photo_browse);

		UserPhotoBrowseAdapter adapter = new UserPhotoBrowseAdapter(
				getActivity(), (ArrayList<KSingPhoto>) getArguments()
						.getSerializable("items"));
		mViewPager.setAdapter(adapter);
		// The start index from newInstance selects the first page, and the counter and avatar
		// controls are set for that same index just below.
		mViewPager.setCurrentItem(getArguments().getInt("pos"));
		cur = (TextView) dv.findViewById(R.id.user_photo_cur);
		TextView sum = (TextView) dv.findViewById(R.id.user_photo_sum);
		curHeader = dv.findViewById(R.id.user_photo_cur_header);
		setHeader = dv.findViewById(R.id.user_photo_set_header);
		setHeader.setOnClickListener(this);
		refreshSetHeader(getArguments().getInt("pos"));
		// The counter is one-based: index 0 shows 1 and, with five photos, the total reads /5.
		cur.setText(String.valueOf(getArguments().getInt("pos") + 1));
		sum.setText("/" + String.valueOf(adapter.getCount()));
		dv.findViewById(R.id.user_photo_save).setOnClickListener(this);
		// setCurrentItem above runs before this listener is attached, so the explicit calls above
		// handle the initial page.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				cur.setText(String.valueOf(arg0 + 1));
				refreshSetHeader(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		return dv;
	}

	private void refreshSetHeader(int arg0) {
		// Reads the items field filled in onCreate, so the position must lie within that list.
		KSingPhoto photo = items.get(arg0);
		if (isSelf) {
			// With headerId 42, photo 42 shows the current-avatar mark and hides the set button,
			// and any other photo does the reverse. For other users' photos both views keep their
			// layout visibility.
			if (headerId == photo.getId()) {
				curHeader.setVisibility(View.VISIBLE);
				setHeader.setVisibility(View.GONE);
			} else {
				curHeader.setVisibility(View.GONE);
				setHeader.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected View onCreateTitleView(LayoutInflater inflater, ViewGroup root) {
		View titleBar = inflater.inflate(R.layout.kw_user_common_titlebar, root,
				false);
		((KwTitleBar) titleBar.findViewById(com.kwad.sdk.R.id.title))
				.setMainTitle(getTitleName()).setBackListener(
						new KwTitleBar.OnBackClickListener() {
							
							@Override
							public void onBackStack() {
								FragmentNavigator.getInstance().back();
							}
						});
		return titleBar;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_photo_save:
			PathUtils.prepare(new PathUtils.Callback() {
				@Override
				public void save() {
					// Runs inside the PathUtils callback. The saved image comes from the current
					// page's drawing cache, found by the view id the adapter set to the page
					// position.
					Bitmap image = Bitmap.createBitmap(mViewPager.getWidth(),
							mViewPager.getHeight(), Bitmap.Config.RGB_565);
					Canvas canvas = new Canvas(image);
					mViewPager.draw(canvas);
					mViewPager.findViewById(mViewPager.getCurrentItem())
							.buildDrawingCache();
					Bitmap image2 = mViewPager.findViewById(
							mViewPager.getCurrentItem()).getDrawingCache();
					DensityUtil.saveToAlbum(getActivity(), image2);
					ToastUtils.show("保存成功");
				}
				
				@Override
				public void onResult(String path) {
					
				}
			});
			break;
		case R.id.user_photo_set_header:
			// Created once and reused for later taps.
			if (mProgressDialog == null) {
				FragmentActivity context = getActivity();
				mProgressDialog = new ReportProgressDialog(context);
			}
			ProgressDialogHelper.show(mProgressDialog, false, getString(R.string.wait));
			// Position and photo are captured at tap time, so the reply updates the photo that was
			// sent even if the user swipes meanwhile.
			final int position = mViewPager.getCurrentItem();
			final KSingPhoto photo = items.get(position);
			UserInfo user = UserManager.getUserInfoMgr().getUserInfo();
			// The body is the built parameter string of uid, sid, token and photo id, sent as
			// bytes.
			HttpPoster.post(
					ApiUrlBuilder.getSetHeadPicUrl(),
					ApiUrlBuilder.buildSetHeadPicParams(String.valueOf(user.getUid()),
							user.getSid(), user.getToken(), photo.getId())
							.getBytes(), new HttpPoster.Callback() {

						@Override
						public void onSuccess(String text) {
							// The reply is decrypted before JSON parsing, and the dialog is closed
							// before parsing, so a malformed reply still closes it.
							String data = LoginChecker.decrypt(text);
							ProgressDialogHelper.dismiss(mProgressDialog);
							try {
								JSONObject json = new JSONObject(data);
								// Any other result leaves the page unchanged with no message; a
								// missing field throws JSONException, which is only printed.
								if ("succ".equals(json.getString("result"))) {
									ToastUtils.show("头像设置成功");
									final String imageUrl = json.getString("img");
									// 缓存图片并通知头像已更换
									cacheFileAndNotifyOtherHeader(imageUrl);
									// Updating headerId before refreshSetHeader swaps the set
									// button for the current-avatar mark on the captured page.
									headerId = photo.getId();
									refreshSetHeader(position);
                                    if(onSetPhotoToHeaderPicListenerListener != null){
                                        onSetPhotoToHeaderPicListenerListener.onPhotoSetAsHeader(photo.getId());
                                    }
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFail(HttpPoster.Error result) {
							ProgressDialogHelper.dismiss(mProgressDialog);
							// The dialog is closed first; the toast is skipped once the fragment
							// is no longer alive.
							if (!isFragmentAlive())
								return;
							ToastUtils.show(R.string.net_error);
						}
					});
			break;

		default:
			break;
		}
		// Reported for every click, after either branch.
		EventCollector.getInstance().onViewClicked(v);
	}
	
    private void cacheFileAndNotifyOtherHeader(final String url){
        // Runs as a separate task in IMMEDIATELY mode, and the image request is bounded by a 6000
        // ms timeout.
        TaskExecutor.execute(TaskExecutor.ThreadMode.IMMEDIATELY, new Runnable() {
            
            @Override
            public void run() {
                HttpRequest httpRequest = new HttpRequest();
                httpRequest.setTimeout(6000L);
                byte[] bytes = httpRequest.getBytes(url);
                // Null bytes skip both caching and notification, so observers keep the old avatar
                // URL.
                if(bytes != null){
                    CacheManager.getInstance().cache("SMALLPIC_CACHE", 86400, 7, url, bytes);
                    ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_USERPIC, new ObserverManager.ObserverCallback<UserPicObserver>() {
                    	
                    	@Override
                    	public void call() {
                    		// The stored user info gets the new URL as both login and display
                    		// avatar before the observer is told of the change.
                    		UserInfo mUserInfo = UserManager.getUserInfoMgr().getUserInfo();
                    		mUserInfo.setLoginAvatarUrl(url);
                    		mUserInfo.setAvatarUrl(url);

                    		ob.onPicUrlChanged(url);
                    	}
                    });
                }
            }
        });
    }
    
    public OnSetPhotoToHeaderPicListener getOnSetPhotoToHeaderPicListenerListener() {
        return onSetPhotoToHeaderPicListenerListener;
    }

    public void setOnSetPhotoToHeaderPicListenerListener(
            OnSetPhotoToHeaderPicListener onSetPhotoToHeaderPicListenerListener) {
        this.onSetPhotoToHeaderPicListenerListener = onSetPhotoToHeaderPicListenerListener;
    }

}
