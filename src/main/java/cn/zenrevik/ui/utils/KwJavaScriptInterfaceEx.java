/*
 * Connects script running in a WebView page to the native app. Page script calls jsCallNative with
 * a JSON string, which is parsed and handed to a JsActionTask run on the main thread; the handler
 * methods here then take the parsed JSON and play, download, share, collect or import songs, show
 * dialogs, or navigate. Replies go back to the page through nativeCallJavascript, which takes a
 * page function name and a JSON text. Both constructors attach seven observers to the shared
 * ObserverManager and Releace detaches the same seven, so every instance must be released when its
 * page closes. Payment state (pay song lists, VIP action types, album infos) is filled by setters,
 * and getPayMusicInfo, sendNotifyPayStart and sendNotifyPayFinish read it in one fixed priority
 * order.
 */
package cn.zenrevik.ui.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicListMem;
import cn.zenrevik.base.bean.ShareMsgInfo;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.bean.vipnew.MusicAuthResult;
import cn.zenrevik.base.bean.vipnew.QualityUtils;
import cn.zenrevik.base.bean.vipnew.VipUserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.KwJavaScriptInterface;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.uilib.WebWindow;
import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.base.utils.Assertions;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.base.utils.PathUtils2;
import cn.zenrevik.base.utils.StringUtils;
import cn.zenrevik.base.utils.TaskExecutor;
import cn.zenrevik.core.observers.ChildHeaderObserver;
import cn.zenrevik.core.observers.CommentObserver;
import cn.zenrevik.core.observers.ListenSongListObserver;
import cn.zenrevik.core.observers.PayObserver;
import cn.zenrevik.core.observers.ShareObserver;
import cn.zenrevik.core.observers.UserPicObserver;
import cn.zenrevik.core.observers.VipObserver;
import cn.zenrevik.core.observers.WebJsCallbackObserver;
import cn.zenrevik.core.observers.adapter.AppObserver;
import cn.zenrevik.core.observers.adapter.CommentObserverAdapter;
import cn.zenrevik.core.observers.adapter.PlayControlObserver;
import cn.zenrevik.mod.playcontrol.HeadsetControlReceiver;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.util.PermissionChecker;
import cn.zenrevik.ui.common.KwDialog;
import cn.zenrevik.ui.fragment.BaseFragment;
import cn.zenrevik.ui.fragment.LoginGuard;
import cn.zenrevik.ui.online.menu.MenuParams;
import cn.zenrevik.ui.online.menu.OnlineType;
import cn.zenrevik.ui.share.ShareManager;
import cn.zenrevik.ui.share.SimpleShare;
import cn.zenrevik.ui.web.WebLoadObserver;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import framework.core.base.cache.CacheManager;
import lib.core.base.http.HttpRequest;
import lib.core.base.http.HttpResponse;
import app.shared.base.log.ActionReporter;
import app.core.base.log.LogType;
import app.core.base.log.Logger;
import lib.app.base.stat.report.StatReporter;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import app.core.data.comment.bean.CommentInfo;
import cn.zenrevik.tingshu.download.DownloadState;
import kw.lib.mod.list.ListMgr;
import app.main.mod.vip.PayTypes;
import core.framework.service.session.PlayerStatus;
import app.main.mod.vip.VipInfoRequest;
import modules.app.mod.pay.manager.PayCallback;
import core.app.service.pay.tempuser.TempUserInfoFetcher;
import core.base.ui.dialog.bean.ButtonItem;
import app.main.ui.helper.VipInfoListener;
import app.main.ui.helper.list.DownloadManager;
import app.main.ui.menu.MusicOptConfig;
import app.main.ui.menu.MusicOptMenu;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the base script bridge, implements PayCallback so a finished payment can reach this
 * page's observers through onNotifySuccess.
 */
public class KwJavaScriptInterfaceEx extends KwJavaScriptInterface
		implements PayCallback {
	/**
	 * Songs awaiting purchase before download; when non-empty this list beats every other pay
	 * state in getPayMusicInfo and in both pay notifications.
	 */
	private List<Music> payDownloadMusics; // 下载的时候的数据
	/**
	 * Songs for a VIP download purchase; read only by getVipUserInfo, and only while
	 * downloadActionType is set.
	 */
	private List<Music> payVipDownloadMusics; // 下载的时候的数据
	/**
	 * Songs awaiting purchase before play; second in the pay priority order, used only when
	 * payDownloadMusics is null or empty.
	 */
	private List<Music> payPlayMusics; // 播放的时候的数据
	/**
	 * Songs for a VIP play purchase; read only by getVipUserInfo when playActionType is set and
	 * downloadActionType is null.
	 */
	private List<Music> payVipPlayMusics; // 播放的时候的数据
	/**
	 * Consulted only when both pay song lists are null or empty; then the pay JSON describes a VIP
	 * action instead of songs, and it beats playActionType.
	 */
	public PayTypes.VipAction downloadActionType; // 如果actionType!=null，则为包月充值
	public PayTypes.VipAction playActionType;
	/**
	 * Lowest pay priority: used only when both song lists are empty and both VIP action types are
	 * null.
	 */
	public List<AlbumInfo> albumInfos;

	public String payTypeName;
	/**
	 * Photo chooser shown by showPhotoEntrance; held in a field so the camera and gallery
	 * listeners can close it through dismissDialog.
	 */
	private KwDialog dialog;
	/**
	 * Only upload results are acted on; picture URL changes and loaded bitmaps are ignored.
	 */
	private UserPicObserver picObserver = new UserPicObserver() {

		@Override
		public void onPicUrlChanged(String imgUrl) {
		}

		@Override
		public void onPicLoaded(boolean sender, Bitmap bitmap) {
		}

		@Override
		public void onUploadPic(boolean error, String url) {
			// An empty URL sends nothing at all, so the page gets no feedback_takephoto reply from
			// this observer in that case.
			if (!TextUtils.isEmpty(url)) {
				try {
					JSONObject json = new JSONObject();
					json.put("code", 0);
					json.put("url", url);
					nativeCallJavascript("feedback_takephoto", json.toString());
				} catch (Exception e) {
					Logger.logError(e);
					// If building or sending the success reply threw, a second reply with code 1
					// is tried so the page still learns the upload result; a failure there is only
					// logged.
					try {
						JSONObject json = new JSONObject();
						json.put("code", 1);
						nativeCallJavascript("feedback_takephoto",
								json.toString());
					} catch (JSONException e1) {
						Logger.logError(e1);
					}
				}
			}
		}
	};
	/**
	 * Page function names for login results; refreshWebLoginMsg calls every non-empty one after a
	 * login finishes.
	 */
	String mBangLoginCallBack;
	String mConLoginMyinfoCallBack;
	String mChildLoginCallBack;
	String mLoginCallBack;
	/**
	 * Read by getWXCallBack, which turns an empty value into null.
	 */
	String mWxCallBackUrl;
	WebLoadObserver loadObserver;

	/**
	 * Maps a download state to the text the page expects: COMPLETED gives has_downloaded,
	 * DOWNLODING or WAITING give is_downloading, and every other state, null included, gives
	 * not_download.
	 */
	private String getDownloadState(DownloadState state) {
		// 已下载
		if (state == DownloadState.COMPLETED) {
			return "has_downloaded";
		}
		// 正在下载
		else if (state == DownloadState.DOWNLODING
				|| state == DownloadState.WAITING) {
			return "is_downloading";
		}
		// 未下载
		else {
			return "not_download";
		}
	}

	static String ourl = "";
	/**
	 * Set by recordH5DialogState from the page and consumed by onPressCloseWebFragment to steer
	 * the back key.
	 */
	private boolean albumcdDialogShow = false;
	private String mLsrc;
	/**
	 * Camera button of the photo chooser: the picture is written to a new file named by the
	 * current time in milliseconds, and that name is kept in ConfigStore under pic_temp_web_h5 so
	 * it survives this click; the result returns to MainActivity with request code CROP.
	 */
	View.OnClickListener toCamaro = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			String name = System.currentTimeMillis() + ".jpg";
			Uri imgUri = PathUtils2.getUriForFile(App.getInstance(),
					new File(PathUtils.getDirectory(9), name));
			ConfigStore.setString("", "pic_temp_web_h5", name, false);
			intent.putExtra("output", imgUri);
			// 检测有无应用可以启动
			boolean canGoTo = App
					.getInstance()
					.getApplicationContext()
					.getPackageManager()
					.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
			if (!canGoTo) {
				ToastUtils.show("");
				dismissDialog();
			} else {
				// With no MainActivity instance the intent is not started, yet the chooser is
				// still dismissed, so the tap ends silently.
				FragmentActivity mainActivity = MainActivity.getInstance();
				if (mainActivity != null)
					mainActivity.startActivityForResult(intent, CROP);
				dismissDialog();
			}
			EventCollector.getInstance().onViewClicked(v);
		}

	};

	/**
	 * Gallery button of the photo chooser; it uses the same CROP request code as the camera
	 * button, so the result code alone cannot tell the two sources apart.
	 */
	View.OnClickListener toLocal = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			// 检测有无应用可以启动
			boolean canGoTo = App
					.getInstance()
					.getApplicationContext()
					.getPackageManager()
					.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
			if (!canGoTo) {
				ToastUtils.show("");
				dismissDialog();
			} else {
				FragmentActivity mainActivity = MainActivity.getInstance();
				if (mainActivity != null)
					mainActivity.startActivityForResult(intent, CROP);
				dismissDialog();
			}
			EventCollector.getInstance().onViewClicked(v);
		}

	};

	/**
	 * Safe to call repeatedly: the field is cleared after dismissing, so a second call does
	 * nothing.
	 */
	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Any comment sent, deleted or praised makes the page refresh through feedback_refresh with
	 * status 1; the three events are not told apart.
	 */
	private CommentObserver commentObserver = new CommentObserverAdapter() {

		// A JSON error while building the refresh message is swallowed and no refresh is sent.
		private void a() {
			try {
				JSONObject json = new JSONObject();
				json.put("status", 1);
				nativeCallJavascript("feedback_refresh", json.toString());
			} catch (JSONException e) {
			}

		}

		@Override
		public void onSendSuccess(String stauts, long content, long sendAt,
				CommentInfo errContent) {
			a();
		}

		@Override
		public void onDeleted(long content, String response) {
			a();

		}

		@Override
		public void onPraised(long sendAt, int praiseNum, boolean canPraise) {
			a();
		}
	};

	/**
	 * Toggles a song in the list returned by getList: indexOfSame finds a match, which is then
	 * deleted at that index, or the song is inserted when none matches. The song's source is
	 * overwritten with psrc first. A null parse result or a missing list does nothing, without a
	 * toast.
	 */
	final void setFavorite(JSONObject json) {
		Music music = parseMusic(json);
		if (music == null)
			return;
		music.source = psrc;
		MusicList defList = UserManager.getListMgr().getList("");
		if (defList != null) {
			int op = defList.indexOfSame(music);
			if (op != -1) {
				// The stat flag defaults to true when the config key is absent; the log is further
				// limited to songs with a positive id.
				boolean isIndividualLogShow = ConfigStore.getBoolean("appconfig",
						"isIndividualLogShow", true) ? true
						: false;

				// 统计取消喜欢歌曲
				if (isIndividualLogShow && music != null && music.id > 0) {
					long rid = music.id;
					String name = music.name;
					String artist = music.artist;
					String album = music.album;
					Logger.sendLog(
							LogType.LogCategory.RD_UNFAVOR_MUSIC.name(),
							"" + rid + "" + name + "" + artist + "" + album, 0);
				}
				// Deletion is by the index just returned from indexOfSame on the same list, so
				// nothing may change that list between the two calls.
				UserManager.getListMgr().deleteMusicAt("", op);
				ToastUtils.show("\u53d6\u6d88\u6b4c\u66f2\u559c\u6b22\u6210\u529f");
			} else {
				// The insert branch uses the same flag and id test, with the favour log category
				// instead of unfavour.
				boolean isIndividualLogShow = ConfigStore.getBoolean("appconfig",
						"isIndividualLogShow", true) ? true
						: false;

				// 统计喜欢的歌曲
				if (isIndividualLogShow && music != null && music.id > 0) {
					long rid = music.id;
					String name = music.name;
					String artist = music.artist;
					String album = music.album;
					Logger.sendLog(
							LogType.LogCategory.RD_FAVOR_MUSIC.name(),
							"" + rid + "" + name + "" + artist + "" + album, 0);
				}
				UserManager.getListMgr().insertMusic("", music);
				ToastUtils.show("\u6dfb\u52a0\u6b4c\u66f2\u559c\u6b22\u6210\u529f");
			}
		}
	}

	/**
	 * Each observer attached here must be detached again in Releace; a missed call leaves the
	 * instance registered with the shared manager.
	 */
	public KwJavaScriptInterfaceEx() {
		super();
		ObserverManager.getInstance().attach(
				ObserverKeys.OBSERVER_USERPIC, picObserver);
		ObserverManager.getInstance().attach(
				ObserverKeys.OBSERVER_SHARE_CALLBACK, shareCallBackObserver);
		ObserverManager.getInstance().attach(
				ObserverKeys.OBSERVER_COMMENT, commentObserver);
		ObserverManager.getInstance().attach(
				ObserverKeys.OBSERVER_WEB_JS_CALLBACK, jsCallBackObserver);
		ObserverManager.getInstance().attach(
				ObserverKeys.OBSERVER_PLAYCONTROL, playControlObserver);
		ObserverManager.getInstance().attach(
				ObserverKeys.OBSERVER_CHILD_HEADER, mChildObserver);
		ObserverManager.getInstance().attach(
				ObserverKeys.OBSERVER_APP, appObserver);
	}

	/**
	 * Same registrations as the no-argument constructor, after handing the window to the base
	 * class.
	 */
	public KwJavaScriptInterfaceEx(WebWindow web) {
		super(web);
		ObserverManager.getInstance().attach(
				ObserverKeys.OBSERVER_USERPIC, picObserver);
		ObserverManager.getInstance().attach(
				ObserverKeys.OBSERVER_SHARE_CALLBACK, shareCallBackObserver);
		ObserverManager.getInstance().attach(
				ObserverKeys.OBSERVER_COMMENT, commentObserver);
		ObserverManager.getInstance().attach(
				ObserverKeys.OBSERVER_WEB_JS_CALLBACK, jsCallBackObserver);
		ObserverManager.getInstance().attach(
				ObserverKeys.OBSERVER_PLAYCONTROL, playControlObserver);
		ObserverManager.getInstance().attach(
				ObserverKeys.OBSERVER_CHILD_HEADER, mChildObserver);
		ObserverManager.getInstance().attach(
				ObserverKeys.OBSERVER_APP, appObserver);
	}

	/**
	 * Detaches all seven observers with the same keys used in the constructors before the base
	 * class releases its own state.
	 */
	@Override
	public void Releace() {
		ObserverManager.getInstance().detach(
				ObserverKeys.OBSERVER_USERPIC, picObserver);
		ObserverManager.getInstance().detach(
				ObserverKeys.OBSERVER_SHARE_CALLBACK, shareCallBackObserver);
		ObserverManager.getInstance().detach(
				ObserverKeys.OBSERVER_COMMENT, commentObserver);
		ObserverManager.getInstance().detach(
				ObserverKeys.OBSERVER_WEB_JS_CALLBACK, jsCallBackObserver);
		ObserverManager.getInstance().detach(
				ObserverKeys.OBSERVER_PLAYCONTROL, playControlObserver);
		ObserverManager.getInstance().detach(
				ObserverKeys.OBSERVER_CHILD_HEADER, mChildObserver);
		ObserverManager.getInstance().detach(
				ObserverKeys.OBSERVER_APP, appObserver);
		super.Releace();
	}

	/**
	 * After a share succeeds, calls the page function named by shareCallBack with result success;
	 * a failed share sends nothing, and nothing is sent while shareCallBack is null.
	 */
	private ShareObserver shareCallBackObserver = new ShareObserver() {

		@Override
		public void onShareSuccess() {
			if (shareCallBack != null) {
				try {
					JSONObject json = new JSONObject();
					json.put("result", "success");
					nativeCallJavascript(shareCallBack, json.toString());
				} catch (Exception e) {

				}
			}
		}

		@Override
		public void onShareFailed() {

		}
	};

	/**
	 * Relays any name and value posted under the web JS callback key straight to the page, so
	 * other code can reach page functions without a reference to this object.
	 */
	private WebJsCallbackObserver jsCallBackObserver = new WebJsCallbackObserver() {

		@Override
		public void onJsCallback(String valueName, String value) {
			nativeCallJavascript(valueName, value);
		}
	};

	/**
	 * Both outcomes answer the page's callback with get_dev_info; on success the reply is queued
	 * through ObserverManager.post, while on failure it is sent at once from the calling thread.
	 */
	TempUserInfoFetcher.Listener callBackTempUserInfoListener = new TempUserInfoFetcher.Listener() {

		@Override
		public void onFail(String callback) {
			String devInfo = get_dev_info();
			nativeCallJavascript(callback, devInfo);
		}

		@Override
		public void onSuccess(final String callback) {
			ObserverManager.getInstance().post(new ObserverManager.Task() {
				@Override
				public void call() {
					String devInfo = get_dev_info();
					nativeCallJavascript(callback, devInfo);
				}
			});
		}
	};

	// 构建网络支付的jsonString
	private String getJsonForPay(List<Music> musics, String type, String osType) {
		// A null or empty list yields an empty string, which callers pass on as the answer.
		if (musics == null || musics.size() <= 0)
			return "";

		JSONObject jsonForJs = new JSONObject();
		try {
			jsonForJs.put("action", type);// play or download
			JSONArray songs = new JSONArray();
			JSONArray albums = new JSONArray();

			List<Long> albumIds = new ArrayList<Long>();
			for (int i = 0; i < musics.size(); i++) {
				Music music = musics.get(i);
				// Songs without charge info are skipped, so a list made only of such songs gives
				// empty songs and albums arrays rather than an empty string.
				if (music == null || music.chargeInfo == null)
					continue;
				MusicAuthResult musicAuthResult = null;
				// 构建某一首歌的json
				if ("play".equalsIgnoreCase(type)) {
					musicAuthResult = music.chargeInfo.getListenResult(QualityUtils
							.getDefaultQuality());
				} else if ("download".equalsIgnoreCase(type)) {
					musicAuthResult = music.chargeInfo
							.getDownloadResult(DownloadProxy.Quality.Q_LOW);
				} else {
					// An action other than play or download trips the assertion and returns an
					// empty string for the whole list.
					Assertions.check(false,
							"KwJavaScriptInterfaceEx [getJsonForPay] action is error");
					return "";
				}
				switch (musicAuthResult.authType) {
				case SONG:
				case SONG_VIP:
				case VIP_BUY:
					if (musicAuthResult.songDiscount > 0) {
						JSONObject songsJson = new JSONObject();
						songsJson.put("", String.valueOf(music.id));
						songsJson.put("bitrate",
								String.valueOf(musicAuthResult.songRank));
						songsJson.put("pid", musicAuthResult.songResourceId);
						songsJson.put("price",
								String.valueOf(musicAuthResult.songDiscount));
						songs.put(songsJson);
					}
					break;
				case ALBUM:
				case ALBUM_VIP:
					if (musicAuthResult.albumDiscount > 0) {
						// albumIds keeps one entry per albumExpireTime value, so several songs
						// from one album become a single album item.
						if (musicAuthResult.albumExpireTime > 0
								&& !albumIds
										.contains(musicAuthResult.albumExpireTime)) {
							albumIds.add(musicAuthResult.albumExpireTime);
							JSONObject albumJson = new JSONObject();
							albumJson.put("",
									String.valueOf(musicAuthResult.albumExpireTime));
							albumJson.put("bitrate",
									String.valueOf(musicAuthResult.albumRank));
							albumJson.put("pid",
									musicAuthResult.albumResourceId);
							albumJson.put("price",
									String.valueOf(musicAuthResult.albumDiscount));
							albums.put(albumJson);
						}
					}
					break;
				default:
					break;
				}
			}

			// In vip mode only the songs array text is returned; getVipUserInfo parses it back
			// into a JSONArray.
			if ("vip".equals(osType)) {
				return songs.toString();
			}
			jsonForJs.put("songs", songs);
			jsonForJs.put("albums", albums);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return jsonForJs.toString();
	}

	/**
	 * Builds an album purchase description for playing: action is always play, songs is an empty
	 * array, and each album with at least one price becomes an entry whose price is taken from the
	 * first price item. A null or empty list gives an empty string.
	 */
	private String getJsonForPayAlbum(List<AlbumInfo> albumInfos) {
		if (albumInfos != null && albumInfos.size() > 0) {
			JSONObject jsonForJs = new JSONObject();
			try {
				jsonForJs.put("action", "play");// play or download
				JSONArray songs = new JSONArray();
				jsonForJs.put("songs", songs);

				JSONArray albums = new JSONArray();
				for (int i = 0; i < albumInfos.size(); i++) {
					AlbumInfo albumInfo = albumInfos.get(i);
					if (albumInfo != null && albumInfo.payInfo != null
							&& albumInfo.payInfo.prices != null
							&& albumInfo.payInfo.prices.size() > 0) {
						JSONObject songsJson = new JSONObject();
						songsJson.put("", String.valueOf(albumInfo.payInfo.albumId));
						String pid = "";
						// The product id comes from the first product; only when that is absent or
						// empty is the first price item's product id used instead.
						if (albumInfo.payInfo.products != null
								&& albumInfo.payInfo.products.size() > 0
								&& albumInfo.payInfo.products.get(0) != null) {
							pid = albumInfo.payInfo.products.get(0).productId;
						}
						if (TextUtils.isEmpty(pid) && albumInfo.payInfo.prices != null
								&& albumInfo.payInfo.prices.size() > 0
								&& albumInfo.payInfo.prices.get(0) != null) {
							pid = albumInfo.payInfo.prices.get(0).productId;
						}
						songsJson.put("pid", pid);
						songsJson.put("price",
								String.valueOf(albumInfo.payInfo.prices.get(0).price));
						albums.put(songsJson);
					}
				}
				jsonForJs.put("albums", albums);
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
			return jsonForJs.toString();
		}
		return "";
	}

	/**
	 * PAY_TYPE_SONG is not vip, so the full object with action, songs and albums comes back, not
	 * the bare array.
	 */
	private String getJsonForPayPlay(List<Music> musics) {
		return getJsonForPay(musics, "play", PAY_TYPE_SONG);
	}

	private String getJsonForPayDownload(List<Music> musics) {
		return getJsonForPay(musics, "download", PAY_TYPE_SONG);
	}

	/**
	 * Produces an object holding action and action_vip; a null actionType throws inside the try
	 * and gives an empty string.
	 */
	private String getJsonForVipAction(PayTypes.VipAction actionType,
			String action) {
		JSONObject jsonForJs = new JSONObject();
		try {
			jsonForJs.put("action", action);
			jsonForJs.put("action_vip", actionType.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return jsonForJs.toString();
	}

	// 返回需要充值的歌曲列表(以jsonString的格式返回)
	final String getPayMusicInfo() {
		// 构建需要充值的歌曲json
		if (payDownloadMusics != null && payDownloadMusics.size() > 0) {
			return getJsonForPayDownload(payDownloadMusics);
		} else if (payPlayMusics != null && payPlayMusics.size() > 0) {
			return getJsonForPayPlay(payPlayMusics);
		} 
		else if (downloadActionType != null){
			return getJsonForVipAction(downloadActionType, "download");
		}
		else if (playActionType != null){
			return getJsonForVipAction(playActionType, "play");
		}
		else if (albumInfos != null && albumInfos.size() > 0) {
			return getJsonForPayAlbum(albumInfos);
		}
		return "";
	}

	/**
	 * Returns an empty string when no user info is present. Quotes in the nickname are
	 * backslash-escaped before JSONObject escapes them again, so after parsing the page sees the
	 * backslash: a nickname a"b arrives as a\"b.
	 */
	final String getUserInfo() {
		UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
		if (userInfo == null) {
			return "";
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("username", userInfo.getUserName());
			String nickName = userInfo.getNickname();
			obj.put("nikename", nickName != null ? nickName.replace("\"", "\\\"") : nickName);
			obj.put("", userInfo.getAvatarUrl());
			obj.put("uid", userInfo.getUid());
			obj.put("", userInfo.getSid());
			obj.put("platform", "");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return obj.toString();
	}

	/**
	 * A download action is checked before a play action; songs is the bare vip song array from
	 * getJsonForPay, or an empty array when that gives an empty string. VIP fields are added when
	 * VIP info exists. With neither an action nor VIP info the result is {}.
	 */
	final String getVipUserInfo() {
		JSONObject obj = new JSONObject();
		try {
			if (downloadActionType != null) {
				obj.put("action", "download");
				obj.put("action_vip", downloadActionType.toString());
				String jsonForPay = getJsonForPay(payVipDownloadMusics, "download", "vip");
				obj.put("songs", TextUtils.isEmpty(jsonForPay) ? new JSONArray() : new JSONArray(jsonForPay));
			} else if (playActionType != null) {
				obj.put("action", "play");
				obj.put("action_vip", playActionType.toString());
				String jsonForPay = getJsonForPay(payVipPlayMusics, "play", "vip");
				obj.put("songs", TextUtils.isEmpty(jsonForPay) ? new JSONArray() : new JSONArray(jsonForPay));
			}
			VipUserInfo vipInfo = UserManager.getUserInfoMgr().getVipInfo();
			if (vipInfo != null) {
				obj.put("vipType", vipInfo.vipType);
				obj.put("expireDate", vipInfo.expireDate);
				obj.put("downCnt", vipInfo.downCount);
				obj.put("downUpper", vipInfo.downUpper);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return obj.toString();
	}

	/**
	 * 设置lsrc
	 */
	public void setLsrc(String lsrc) {
		mLsrc = lsrc;
	}

	/**
	 * Returns true to consume the back key while the page's album tag dialog is open, telling the
	 * page to close it through albumcd_TagEventCallback; returns false otherwise so the caller
	 * handles back as usual.
	 */
	public boolean onPressCloseWebFragment() {
		// 关闭专辑标签
		if (albumcdDialogShow) {
			nativeCallJavascript("albumcd_TagEventCallback", null);
			albumcdDialogShow = false;
			return true;
		}
		return false;
	}

	final void recordH5DialogState(JSONObject json) {
		// Only the exact text 1 marks the dialog open; a missing key or any other value marks it
		// closed.
		albumcdDialogShow = "1".equals(json.optString("albumcd_TagStatus"));
	}

	// 筛选出需要的 用于分享
	final ShareMsgInfo getShareMsgInfo(JSONObject json) {
		try {
			String title = json.optString("title");
			String rcmUrl = json.optString("");
			String desc = json.optString("text");
			String url = json.optString("url");
			String weixin = json.optString("miniPath");
			String weixinId = json.optString("miniId");

			ShareMsgInfo msg = new ShareMsgInfo(title, desc, url, "", desc,
					desc, desc);
			msg.setLink(rcmUrl);
			msg.setMiniProgram(TextUtils.isEmpty(weixin) ? "" : weixin, TextUtils.isEmpty(weixinId) ? "" : weixinId);
			return msg;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Creates a user list only when the list manager accepts the name and it differs from the
	 * default list's key; otherwise showListError is called with the status from checkListName.
	 */
	private boolean checkAndCreateList(String listName) {
		ListMgr.Status errno = UserManager.getListMgr()
				.checkListName(listName);
		if (errno == ListMgr.Status.OK && checkIsEqualDefault(listName)) {
			// 创建自建歌单
			UserManager.getListMgr().insertList(
					ListType.LIST_USER_CREATE, listName);
			return true;
		}
		DownloadManager.showListError(errno, listName);
		return false;
	}

	// 检查是否重名
	private boolean checkIsEqualDefault(String listName) {
		ListType type = ListType.LIST_DEFAULT;
		if (type.getKey().equals(listName)) {
			ToastUtils.show("\u8bf7\u6362\u4e00\u4e2a\u540d\u5b57\u5427~");
			return false;
		}
		return true;
	}

	// 批量操作歌曲
	final void batchOperationSong(JSONObject json) {
		List<Music> musics = parseMusicArray(json);
		if (musics == null || musics.isEmpty()) {
			return;
		}
		MusicListMem musicList = new MusicListMem(
				ListType.LIST_TEMP);
		String showTitle = json.optString("listtitle");
		if (TextUtils.isEmpty(showTitle)) {
			showTitle = "";
		}
		musicList.setName(showTitle);
		musicList.setTitle(showTitle);
		musicList.addAllSongs(musics);
		AccountNavigator.showBatchOperation(musicList, true, false, false, false, null);
	}

	/**
	 * Only the first parsed song is used; its source becomes the menu's psrc.
	 */
	final void showMusicOptMenu(JSONObject json) {
		List<Music> musics = parseMusicArray(json);
		if (musics == null || musics.isEmpty()) {
			return;
		}
		Music music = musics.get(0);
		MenuParams params = MenuParams.create(music.id,
				"", OnlineType.LIBRARY_SUBLIST);
		params.setPsrc(music.source);

		MusicOptConfig config = new MusicOptConfig(false, params, -1);
		new MusicOptMenu(music, config).show(null, false);
	}

	/**
	 * Resumes playback when the first song is already playing, compared by id, instead of
	 * restarting it; otherwise the whole list plays from that song. indexOf on the list's own
	 * first element returns 0.
	 */
	final void playSong(JSONObject json) {
		List<Music> musics = parseMusicArray(json);
		if (musics == null || musics.isEmpty()) {
			return;
		}
		Music music = musics.get(0);
		Music playMusic = UserManager.getPlayControl().getNowPlayingMusic();
		if (playMusic != null && music.id == playMusic.id) {
			UserManager.getPlayControl().continuePlay();
		} else {
			playList(musics, musics.indexOf(music));
		}
	}

	/**
	 * Wraps the songs in a new temporary list and starts playback at index; the caller must pass
	 * an index inside the list.
	 */
	private static void playList(List<Music> musics, int index) {
		MusicListMem list = new MusicListMem(ListType.LIST_TEMP);
		list.addAllSongs(musics);
		UserManager.getPlayControl().play(list, index);
	}

	/**
	 * Collects songs from every non-empty local list, inserts them through insertMusics and plays
	 * the list returned by getList from the index insertMusics returns, after setting play mode 2.
	 * With no local songs only a toast is shown.
	 */
	final void playLocalMusic() {
		List<Music> musics = new ArrayList<Music>();
		for (MusicList localList : UserManager.getListMgr().getLists(ListType.LIST_LOCAL_ALL)) {
			if (!localList.isEmpty()) {
				musics.addAll(localList.getSongList());
			}
		}
		if (musics.size() == 0) {
			ToastUtils.show("\u60a8\u672c\u5730\u8fd8\u6728\u6709\u6b4c\u66f2\u54e6\uff01");
		} else {
			int index = UserManager.getListMgr().insertMusics("", musics);
			MusicList playList = UserManager.getListMgr().getList("");
			UserManager.getPlayControl().setPlayMode(2);
			UserManager.getPlayControl().play(playList, index);
		}
	}

	/**
	 * Plays the page's songs from the first one. The source is psrc joined to the decoded libpath
	 * with an arrow; example: psrc home and libpath a%2Fb give home->a/b. Every song gets that
	 * source, listen-song-list observers are told synchronously, and a PLAY stat is sent for the
	 * first song.
	 */
	final void playMusic(JSONObject json) {
		String libPath = null;
		if (json.has("libpath")) {
			String libPathtemp = json.optString("libpath");
			if (libPathtemp != null) {
				try {
					// The libpath is URL-decoded as UTF-8; if decoding throws, libPath stays null
					// and the source is psrc alone.
					libPathtemp = URLDecoder.decode(libPathtemp, "utf-8");
					if (libPathtemp.contains("")) {
						ConfigStore.setLong("", "new_user_test", System.currentTimeMillis(), false);
					}
					libPath = libPathtemp;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				libPath = libPathtemp;
			}
		}
		final List<Music> musics = parseMusicArray(json);
		if (musics == null || musics.isEmpty()) {
			return;
		}
		String source;
		if (!TextUtils.isEmpty(psrc)) {
			source = psrc;
		} else {
			source = "";
		}
		// The arrow is added only when both parts are non-empty, so an empty psrc gives just the
		// libpath.
		if (!TextUtils.isEmpty(libPath)) {
			if (!TextUtils.isEmpty(source)) {
				source = source + "->";
			}
			source = source + libPath;
		}
		for (Music music : musics) {
			if (music != null) {
				music.source = source;
			}
		}
		// Playback goes through LoginGuard; the notification and the stat report below are issued
		// from this method, not from inside the guarded callback.
		LoginGuard.execute(new LoginGuard.FragmentCallback() {
			@Override
			public void run() {
				playList(musics, 0);
			}
		});
		ObserverManager.getInstance().syncNotify(ObserverKeys.OBSERVER_LISTEN_SONGLIST,
				new ObserverManager.ObserverCallback<ListenSongListObserver>() {
					@Override
					public void call() {
						ob.onListenSongList();
					}
				});
		String name = musics.get(0).name;
		StatReporter.report("PLAY", 2, source + "->" + name, musics.get(0).id, name, "");
	}

	/**
	 * With no songs in the request, playback stops completely; otherwise it only pauses, and only
	 * if the first song is the one now playing. Any other song leaves playback untouched.
	 */
	final void stopMusic(JSONObject json) {
		List<Music> musics = parseMusicArray(json);
		if (musics == null || musics.isEmpty()) {
			UserManager.getPlayControl().stop();
			return;
		}
		Music music = musics.get(0);
		Music playMusic = UserManager.getPlayControl().getNowPlayingMusic();
		if (playMusic != null && music.id == playMusic.id) {
			ActionReporter.report(new ActionReporter.ActionEvent("PAUSE",""));
			UserManager.getPlayControl().pause("");
		}
	}

	/**
	 * Plays the whole list from the requested index. Example: with 5 songs, index 9 is clamped to
	 * 4; index -2 selects no current song and playback starts at 0. Every song gets psrc as its
	 * source, or the selected song's own source when psrc is empty. Nothing happens without a
	 * MainActivity instance.
	 */
	protected void allPlaySongIndex(JSONObject json) {
		if (MainActivity.getInstance() == null) {
			return;
		}
		List<Music> musics = parseMusicArray(json);
		if (musics == null || musics.isEmpty()) {
			return;
		}

		int curIndex = Math.min(json.optInt("index", 0), musics.size() - 1);
		Music curMusic = null;
		if (curIndex >= 0) {
			curMusic = musics.get(curIndex);
		}

		String source = "";
		if (!TextUtils.isEmpty(psrc)) {
			source = psrc;
		} else {
			source = curMusic == null ? "" : curMusic.source;
		}

		for (Music music : musics) {
			music.source = source;
		}
		playList(musics, Math.max(curIndex, 0));
	}

	void runApp(JSONObject json) {
		String packageName = json.optString("package");
		AccountNavigator.runApp(packageName);
	}

	/**
	 * The bridge answers with 1 or 0 rather than a boolean.
	 */
	final int isHeadsetConnected() {
		return HeadsetControlReceiver.isConnected() ? 1 : 0;
	}

	/**
	 * Only for a logged-in user: after a 1500 ms delay VIP info is requested again. A non-empty
	 * result updates the stored VIP info and notifies VIP observers synchronously, from a task
	 * posted through ObserverManager. An empty list or a failed request changes nothing.
	 */
	final void updateVipLevel() {
        if (PlayerStatus.getCurrentUser() != null) {
            ObserverManager.getInstance().post(1500, new ObserverManager.Task() {
                @Override
                public void call() {
                    new VipInfoRequest(new VipInfoListener() {

                        @Override
                        public void onSuccess(final List<VipUserInfo> vipList,
                                      List<Music> sources, List<AlbumInfo> mAlbumId) {
                            ObserverManager.getInstance().post(
                                    new ObserverManager.Task() {

                                        @Override
                                        public void call() {
                                            // 接口返回了最新的会员信息
                                            if (vipList != null
                                                    && vipList.size() > 0) {
                                                // 更新我的信息数据
                                                UserManager.getUserInfoMgr().updateVipInfos(vipList);
                                                // 通知UI显示最新的会员类型
                                                ObserverManager.getInstance().syncNotify(
                                                        ObserverKeys.OBSERVER_VIP,
                                                        new ObserverManager.ObserverCallback<VipObserver>() {
                                                            @Override
                                                            public void call() {
                                                                ob.onVipChanged();
                                                            }
                                                        });
                                            }
                                        }
                                    });

                        }

                        @Override
                        public void onFail() {
                        }
                    }).request(null);
                }
            });
        }
	}
	private static final String TAG = "KwJavaScriptInterfaceEx";
	public static final String JSInterface = "KuwoInterface";
	private static final String PAY_TYPE_SONG = "song";
	private static final String PAY_TYPE_VIP = "vip";
	/**
	 * Activity request codes; both photo buttons use CROP and the location settings screen uses
	 * OPEN_GPS.
	 */
	public static final int OPEN_GPS = 29;
	public static final int CROP = 30;
	public static final int CROP_PICTURE = 31;

	/**
	 * Page function names and filters handed over by the page; nativeCallJavascript uses them as
	 * callback names.
	 */
	String systemMsgCallBack;
	String shareCallBack;
	String[] systemMsgNotifyFilter;
	String mWeixinSignBackUrl = null;
	String mWeixinSingBackFunction = null;

	/**
	 * Source path of the page; play, share, collect and reply actions add arrow-separated parts to
	 * it for stats and song sources.
	 */
	protected String psrc;

	WebView web = null;

	/**
	 * Bridge methods are called by WebView on a background thread, so the parsed request is moved
	 * onto the main thread before any UI or player work.
	 */
	protected void processJsonOnUIThread(JSONObject json) {
		ObserverManager.getInstance().runOnMain(
				new JsActionTask(this, json, json));
	}

	/**
	 * Text that is not valid JSON is logged and dropped; the page gets no error reply.
	 */
	@Override
	@JavascriptInterface
	public void jsCallNative(String parm) {
		Logger.debug(TAG, "jsCallNative: " + parm);
		JSONObject json = null;
		try {
			json = new JSONObject(parm);
		} catch (JSONException e1) {
			Logger.debug(TAG, "jsCallNative Json格式错误 : "
					+ e1.getMessage());
			e1.printStackTrace();
		} catch (Exception e) {
		}
		if (null != json) {
			processJsonOnUIThread(json);
		}
	}

	public void setPsrc(String str) {
		psrc = str;
	}

	/**
	 * Prefetches a share image into the small picture cache. It skips the download when the image
	 * is already cached, on cellular data, or when offline; otherwise it fetches on the network
	 * thread with an 8 second timeout and stores the body only for an OK response.
	 */
	final void preDownloadShareImg(JSONObject json) {
		if (null == json) {
			return;
		}
		final String url = json.optString("");
		if (url != null && !TextUtils.isEmpty(url.trim())) {
			String memContent = CacheManager.getInstance().read(
					"SMALLPIC_CACHE", url);
			if (memContent != null && !TextUtils.isEmpty(memContent.trim())) {
				Logger.debug(TAG, "has exist the pic");
				return;
			}
			if (NetworkStateUtil.isCellular()) {
				return;
			}
			if (!NetworkStateUtil.isNetworkAvailable()) {
				return;
			}
			TaskExecutor
					.execute(TaskExecutor.ThreadMode.NET,
							new Runnable() {
								public void run() {
									HttpRequest getReq = new HttpRequest();
									getReq.setTimeout(8000);
									HttpResponse response = getReq
											.get(url);
									if (response != null && response.isOk()) {
										CacheManager
												.getInstance()
												.cache(
														"SMALLPIC_CACHE",
														3600,
														168, url,
														response.data);

									}
								}
							});

		} else {
			Logger.debug(TAG, "没有获取到图片链接");
		}
	}

	/**
	 * uid must parse as a long; a missing or non-numeric uid throws, is swallowed, and no
	 * navigation happens.
	 */
	final void jumpToUserInfo(JSONObject js) {
		try {
			String uid = js.optString("uid");
			String uname = js.optString("uname");
			if(js.has("")){
				AccountNavigator.jumpToUserInfo(js.optString(""), uname, Long.valueOf(uid));
			}else {
				AccountNavigator.jumpToUserInfo("", uname, Long.valueOf(uid));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * With useSimple set to 1, shares through SimpleShare with type 2 for music, 3 for vedio and 1
	 * otherwise; otherwise builds a ShareMsgInfo of share type 145 for ShareManager. Either way a
	 * SHARE stat with psrc and the title is reported.
	 */
	void doShare(JSONObject json) {
		json.optString("title");
		String url = json.optString("url");
		String weibo = json.optString("weibo");
		weibo += "";
		String qqspace = json.optString("qqspace");
		String title = json.optString("");
		String wxdes = json.optString("wxdes");

		String apkurl = json.optString("");
		String source = json.optString("useSimple");
		if (!TextUtils.isEmpty(source) && "1".equals(source)) {
			String dataUrl = json.optString("dataUrl");
			String imgURL = json.optString("imageurl");
			String type = json.optString("type");
			int shareType = 1;
			if ("music".equalsIgnoreCase(type)) {
				shareType = 2;
			} else if ("vedio".equalsIgnoreCase(type)) {
				shareType = 3;
			}

			SimpleShare.share(url, dataUrl, title,
					wxdes, weibo, qqspace, imgURL, shareType);
		} else {
			ShareMsgInfo msg = new ShareMsgInfo(title, weibo, url, "", weibo, wxdes,
					qqspace);
			msg.setShareType(145);
			msg.setLink(apkurl);
			ShareManager.getInstance().share(msg, false);
		}
		StatReporter.report("SHARE", 15,
				psrc + "->"
						+ title, -1, title, url);
	}

	/**
	 * With needconfirm equal to 1 the share waits for the confirm dialog and is dropped on cancel;
	 * any other value shares at once.
	 */
	void shareMusic(final JSONObject json) {
		if ("1".equals(json.optString("needconfirm"))) {
			KeyboardUtils.showDialog("",
					"\u8ba9\u670b\u53cb\u7b2c\u4e00\u65f6\u95f4\u542c\u5230\u6765\u81ea\u73b0\u573a\u7684\u58f0\u97f3",
					"", "", new KeyboardUtils.OnConfirmListener() {
						@Override
						public void onConfirm() {
							doShare(json);
						}
					}, null);
		} else {
			doShare(json);
		}
	}

	/**
	 * Downloads after the permission check grants access; a denial does nothing. One song gets a
	 * DOWNLOAD stat and a DOWNLOAD_CLICK stat whose last field is 1 for a logged-in user on a
	 * non-free song, else 0. Several songs are each queued without stats.
	 */
	protected void downMusic(final JSONObject json) {
		PermissionChecker.check(new PermissionChecker.Callback() {
			@Override
			public void onGranted() {
				List<Music> musics = parseMusicArray(json);
				if (musics == null || musics.isEmpty()) {
					return;
				}
				if (musics.size() == 1) {
					// 下载
					Music music = musics.get(0);
					DownloadManager.download(music);
					if (music != null) {
						StatReporter.report("DOWNLOAD", 2,
								music.source + "->"
										+ music.name, music.id,
								music.name, "");
					}
                    String s_2 = (PlayerStatus.getCurrentUser() != null && !music.isFree()) ? "1":"0";
                    StatReporter.report("DOWNLOAD_CLICK", 1, music.source, music.id, music.name, s_2);
				} else {
					for (Music music : musics) {
						DownloadManager.download(music);
					}
				}
			}

			@Override
			public void onDenied(String param) {
			}
		});
	}

	/**
	 * Sends one log per item of list; the first missing key or non-object item throws and stops
	 * the loop silently, so later items are not logged.
	 */
	final void sendRcmLog(JSONObject json) {
		try {
			JSONArray rcms = json.getJSONArray("list");
			for (int i = 0; i < rcms.length(); i++) {
				JSONObject obj = (JSONObject) rcms.get(i);
				String psrc = obj.getString("");

				Logger.sendLog(LogType.LogCategory.RD_FAVOR_MUSIC.name(),
						psrc + "", 0);

			}
		} catch (Exception e) {

		}
	}

	/**
	 * Imports a song sheet as a new user list: each sheetarr entry becomes a MusicInfo converted
	 * to Music. The list is created and filled only when the trimmed sheet name is non-empty and
	 * passes checkAndCreateList; then the page is closed and a success toast shown. A JSON error
	 * anywhere aborts the whole import.
	 */
	final void parseImportSongList(JSONObject json) {
		if (!json.has("sheet")) {
			return;
		}
		try {
			JSONObject sheet = json.getJSONObject("sheet");
			String title = sheet.optString("sheetname");
			JSONArray arr = sheet.getJSONArray("sheetarr");

			if (arr != null && arr.length() > 0) {
				List<Music> musics = new ArrayList<Music>();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					MusicInfo info = new MusicInfo();
					info.setSongId(obj.optLong(""));

					info.setName(obj.optString("name"));
					info.setAlbum(obj.optString("album"));
					info.setArtist(obj.optString("artist"));
					info.setSubtitle2(obj.optString("formats"));
					info.setSource(obj.optString("minfo"));
					musics.add(info.toMusic());
				}
				if (title != null) {
					title = title.trim();
					if (!TextUtils.isEmpty(title) && checkAndCreateList(title)) {
						UserManager.getListMgr().insertMusics(title, musics);
						FragmentNavigator.getInstance().back();
						ToastUtils.show(R.string.import_success);
						Logger.sendLog(LogType.LogCategory.OTHER_O_LOG.name(), "", 0);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public List<AlbumInfo> getAlbumInfos() {
		return albumInfos;
	}

	public List<Music> getPayDownloadMusics() {
		return payDownloadMusics;
	}

	public List<Music> getPayPlayMusics() {
		return payPlayMusics;
	}

	public String getPsrc() {
		return psrc;
	}

	/**
	 * An empty stored URL is reported as null, so callers only need a null check.
	 */
	@Override
	public String getWXCallBack() {
		if (TextUtils.isEmpty(mWxCallBackUrl)) {
			return null;
		}
		return mWxCallBackUrl;
	}

	public String getWeixinSignBackUrl() {
		return mWeixinSignBackUrl;
	}

	/**
	 * Opens another web page behind LoginGuard. pagetype special and unrecognised types both open
	 * a titled page carrying psrc; no_title opens a title-less page with page_function, which
	 * defaults to an empty string when absent.
	 */
	void openNewWebPage(JSONObject json) {
		final String weburl = json.optString("url");
		final String weburl_title = json.optString("title");
		final String webType = json.optString("pagetype");
		final String webPageFunction = json.has("page_function") ? json
				.optString("page_function") : "";
		LoginGuard.execute(new LoginGuard.FragmentCallback() {

			@Override
			public void run() {
				if (webType != null && webType.equals("special")) {
					AccountNavigator.jumpToWeb(weburl, weburl_title,
							psrc);
				} else if (webType != null && webType.equals("")) {
					AccountNavigator.jumpToWeb(weburl,
							weburl_title, "");
				} else if (webType != null && webType.equals("no_title")) {
					// 加载 无标题栏webfragment
					AccountNavigator.jumpToNoTitleWeb(weburl,
							webPageFunction, true, -1, psrc);
				} else {
					// 加载webfragment
					AccountNavigator.jumpToWeb(weburl, weburl_title, psrc);
				}
			}
		});
	}

	public void setAlbumInfos(List<AlbumInfo> albumInfos) {
		this.albumInfos = albumInfos;
	}

	/**
	 * These setters feed the pay priority chain; values left over from an earlier flow still win
	 * over new ones lower in the order, so stale lists and types must be cleared by the caller.
	 */
	public void setDownloadActionType(PayTypes.VipAction downloadActionType) {
		this.downloadActionType = downloadActionType;
	}

	public void setLoadObserver(WebLoadObserver loadObserver) {
		this.loadObserver = loadObserver;
	}

	/**
	 * Turns on the selectPlayListSong calls made by playControlObserver; the flag starts false.
	 */
	public void setNotifyPlayState(boolean isNotifyPlayState) {
		this.isNotifyPlayState = isNotifyPlayState;
	}

	public void setPayDownloadMusics(List<Music> payDownloadMusics) {
		this.payDownloadMusics = payDownloadMusics;
	}

	public void setPayPlayMusics(List<Music> payPlayMusics) {
		this.payPlayMusics = payPlayMusics;
	}

	public void setPlayActionType(PayTypes.VipAction playActionType) {
		this.playActionType = playActionType;
	}

	public void setVipPayDownloadMusics(List<Music> payVipDownloadMusics) {
		this.payVipDownloadMusics = payVipDownloadMusics;
	}

	public void setVipPayPlayMusics(List<Music> payVipPlayMusics) {
		this.payVipPlayMusics = payVipPlayMusics;
	}

	final void jumpToComment(JSONObject json) {
	}

	/**
	 * All five keys are required, since getString throws when one is missing. long_id, parsed from
	 * sourceid, is passed as the source id, and long_mainid, parsed from the other id key, becomes
	 * the comment's id. Any parse or lookup failure shows a toast instead of navigating.
	 */
	final void jumpToReplyComment(JSONObject json) {
		try {
			String source = json.getString("source");
			String mainId = json.getString("sourceid");
			String title = json.getString("title");
			String id = json.getString("");
			String uname = json.getString("uname");

			long long_id = Long.parseLong(mainId);
			long long_mainid = Long.parseLong(id);
			CommentInfo info = new CommentInfo();
			info.setId(long_mainid);
			info.setUserName(uname);
			AccountNavigator.jumpToReplyComment(info, title, long_id, source,
					getFrome(source), getPsrc() + "->"
							+ title);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show("参数错误, 不能跳转回复评论.");
		}
	}

	/**
	 * Gives null for a missing or JSON-null value instead of the text optString would produce.
	 */
	private String optString(JSONObject json, String name) {
		return json.isNull(name) ? null : json.optString(name);
	}

	/**
	 * Only the listed source codes map to a result; any other source gives null, which
	 * jumpToReplyComment passes on unchanged.
	 */
	private static String getFrome(String source) {
		if ("".equals(source)) {
			return "";
		} else if ("8".equals(source)) {
			return "";
		} else if ("15".equals(source)) {
			return "";
		} else if ("".equals(source)) {
			return "";
		}
		return null;
	}

	/**
	 * Collects the page's songs into a list. Each song's source becomes psrc, plus the decoded
	 * libpath after an arrow when present. With no listtitle the user is asked for a name and the
	 * songs are collected under it without a stat; with a title they are collected at once and a
	 * COLLECT stat is sent. A null request, no MainActivity, or no songs does nothing.
	 */
	final void doCollectSongList(JSONObject json) {
		if (MainActivity.getInstance() == null) {
			return;
		}

		final List<Music> songs;
		String libPath = null;
		String libPathtemp = null;
		String title = "";
		String coverImg = "";

		if (json != null) {
			if (json.has("libpath")) {
				libPathtemp = json.optString("libpath");
			}

			// optString never yields null, so decoding always runs when the key exists; a decode
			// failure leaves libPath null and the source falls back to psrc.
			if (libPathtemp != null) {
				try {
					libPath = URLDecoder.decode(libPathtemp, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			if (json.has("listtitle")) {
				title = json.optString("listtitle");
			}

			if (json.has("listpic")) {
				coverImg = json.optString("listpic");
			}

			Logger.debug("",
					"" + libPath);
			Logger.debug("",
					"title:" + title);
			songs = parseMusicArray(json);
			String source;
			if (!TextUtils.isEmpty(libPath)) {
				source = psrc + "->" + libPath;
			} else {
				source = psrc;
			}

			if (songs == null || songs.size() <= 0) {
				return;
			}

			// 循环添加source
			for (Music music : songs) {
				if (music != null) {
					music.source = source;
				}
			}

			if (TextUtils.isEmpty(title)) {
				final String picUrl = coverImg;
				DownloadManager
						.showNameInput(new DownloadManager.NameInputListener() {
							@Override
							public void onInput(String libName) {
								DownloadManager.collect(libName,
										songs, MainActivity.getInstance(),
										false, picUrl);
							}
						});
			} else {
				DownloadManager.collect(title,
						songs, MainActivity.getInstance(), false, coverImg);
				StatReporter.report("COLLECT", 1,
						source + "->" + title, -1, title, "");
			}

		}

	}

	// after pay is completed
	final void doAcitionForPayResult() {
		FragmentNavigator.getInstance().back();
	}

	// after login completed
	public void refreshWebLoginMsg(String result) {
		if (!TextUtils.isEmpty(mLoginCallBack)) {
			try {
				nativeCallJavascript(mLoginCallBack, result);
			} catch (Exception e) {
			}
		}

		if (!TextUtils.isEmpty(mChildLoginCallBack)) {
			try {
				final JSONObject object = new JSONObject();
				object.put("result", result);
				if ("1".equals(result)) {
					object.put("uid",
							String.valueOf(UserManager.getUserInfoMgr().getUserInfo()
									.getUid()));
					object.put("uname", UserManager.getUserInfoMgr().getUserInfo()
							.getUserName());
				}
				// 延迟1秒回调登录结果
				ObserverManager.getInstance().post(
						1000,
								new ObserverManager.Task() {

									@Override
									public void call() {
										nativeCallJavascript(mChildLoginCallBack,
												object.toString());
									}
								});
			} catch (Exception e) {
			}
		}

		// The bind callback always reports success and reads user info regardless of result, so
		// without a logged-in user the lookup throws and the reply is skipped.
		if (!TextUtils.isEmpty(mBangLoginCallBack)) {
			try {
				final JSONObject object = new JSONObject();
				object.put("result", "success");
				object.put("uid",
						String.valueOf(UserManager.getUserInfoMgr().getUserInfo()
								.getUid()));
				object.put("uname", UserManager.getUserInfoMgr().getUserInfo()
						.getUserName());
				object.put("",
						UserManager.getUserInfoMgr().getUserInfo().getAccountType());
				object.put("devid", DisplayUtils.getDeviceId());
				object.put("",
						UserManager.getUserInfoMgr().getUserInfo().getSid());
				nativeCallJavascript(mBangLoginCallBack, object.toString());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 支付成功回调
	 */
	@Override
	public void onNotifySuccess() {
		sendNotifyPayFinish();
	}

	/**
	 * Uses the same priority as getPayMusicInfo. Notifications are asynchronous and the callbacks
	 * read the fields and isAlbumBuy when they run, so changing them right after this call changes
	 * what observers receive.
	 */
	final void sendNotifyPayFinish() {
		// 下载的通知刷新UI
		if (payDownloadMusics != null && payDownloadMusics.size() > 0) {
			ObserverManager.getInstance().asyncNotify(
					ObserverKeys.OBSERVER_KWPAY, new ObserverManager.ObserverCallback<PayObserver>() {
						@Override
						public void call() {
							ob.onPayFinish(
									payDownloadMusics, null,
									PayTypes.PayAction.DOWNLOAD,
									isAlbumBuy);
						}
					});
		}
		// 播放的通知刷新UI
		else if (payPlayMusics != null && payPlayMusics.size() > 0) {
			ObserverManager.getInstance().asyncNotify(
					ObserverKeys.OBSERVER_KWPAY, new ObserverManager.ObserverCallback<PayObserver>() {
						@Override
						public void call() {
							ob.onPayFinish(
									payPlayMusics, null,
									PayTypes.PayAction.PLAY,
									isAlbumBuy);
						}
					});

		} else if (downloadActionType != null) {
			ObserverManager.getInstance().asyncNotify(
					ObserverKeys.OBSERVER_KWPAY, new ObserverManager.ObserverCallback<PayObserver>() {
						@Override
						public void call() {
							ob.onVipPayFinish(
									null);
						}
					});
		} else if (playActionType != null) {
			ObserverManager.getInstance().asyncNotify(
					ObserverKeys.OBSERVER_KWPAY, new ObserverManager.ObserverCallback<PayObserver>() {
						@Override
						public void call() {
							ob.onVipPayFinish(
									null);
						}
					});

		} else if (albumInfos != null && albumInfos.size() > 0) {
			ObserverManager.getInstance().asyncNotify(
					ObserverKeys.OBSERVER_KWPAY, new ObserverManager.ObserverCallback<PayObserver>() {
						@Override
						public void call() {
							ob.onAlbumPayFinish(
									albumInfos, null);
						}
					});
		}
	}

	/**
	 * Same priority as sendNotifyPayFinish; VIP and album pay states report a start with both
	 * arguments null.
	 */
	final void sendNotifyPayStart() {
		if (payDownloadMusics != null && payDownloadMusics.size() > 0) {
			ObserverManager.getInstance().asyncNotify(
					ObserverKeys.OBSERVER_KWPAY, new ObserverManager.ObserverCallback<PayObserver>() {
						@Override
						public void call() {
							ob.onPayStart(
									payDownloadMusics,
									PayTypes.PayAction.DOWNLOAD);
						}
					});
		}
		// 播放的通知刷新UI
		else if (payPlayMusics != null && payPlayMusics.size() > 0) {
			ObserverManager.getInstance().asyncNotify(
					ObserverKeys.OBSERVER_KWPAY, new ObserverManager.ObserverCallback<PayObserver>() {
						@Override
						public void call() {
							ob.onPayStart(
									payPlayMusics,
									PayTypes.PayAction.PLAY);
						}
					});

        } else if (downloadActionType != null) {
            ObserverManager.getInstance().asyncNotify(
                    ObserverKeys.OBSERVER_KWPAY, new ObserverManager.ObserverCallback<PayObserver>() {
                        @Override
                        public void call() {
                            ob.onPayStart(null,
                                    null);
                        }
                    });
        } else if (playActionType != null) {
            ObserverManager.getInstance().asyncNotify(
                    ObserverKeys.OBSERVER_KWPAY, new ObserverManager.ObserverCallback<PayObserver>() {
                        @Override
                        public void call() {
                            ob.onPayStart(null,
                                    null);
                        }
                    });
        } else if (albumInfos != null && albumInfos.size() > 0) {
            ObserverManager.getInstance().asyncNotify(
                    ObserverKeys.OBSERVER_KWPAY, new ObserverManager.ObserverCallback<PayObserver>() {
                        @Override
                        public void call() {
                            ob.onPayStart(null,
                                    null);
                        }
                    });
        }
    }

	// WeixinSing
	public void checkWXSignSatae() {
		if (!TextUtils.isEmpty(mWeixinSingBackFunction)) {
			try {
				nativeCallJavascript(mWeixinSingBackFunction, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only a result of 1 answers, and the callback name is cleared afterwards, so each request
	 * gets one reply.
	 */
	public void refreshMyInfoMsg(String result) {
		if ("1".equals(result) && !TextUtils.isEmpty(mConLoginMyinfoCallBack)) {
			nativeCallJavascript(mConLoginMyinfoCallBack, controlGetMyInfo());
			mConLoginMyinfoCallBack = null;
		}
	}

	public void getGPSLocation() {
		Logger.debug(TAG, "getGPSLocation()");
	}

	final void jumpToMyBuyInfo(JSONObject json) {
		String isDoBack = null;
		try {
			if (json.has("closeCurPage")) {
				isDoBack = json.optString("closeCurPage");
			} else {
				isDoBack = "1";// 默认为"1"
			}
		} catch (Exception e) {
			isDoBack = "1";
		}
		if ("1".equals(isDoBack)) {
			FragmentNavigator.getInstance().back();
		}
		AccountNavigator.jumpToMyBuy();
	}

	public void setIsAlbumBuy(boolean isTrue) {
		isAlbumBuy = isTrue;
	}

	private boolean isAlbumBuy;

	/**
	 * Returns user data only in the IS_TINGSHU build for a user in login status MODE_ONE. Account
	 * types TYPE_TWO to TYPE_FIVE map to logintype 1, 5, 6 and 7; any other type gives an empty
	 * string. Example: a TYPE_THREE account gives logintype 5.
	 */
	public String controlGetMyInfo() {
		UserInfo userInfo = null;
		if (AppInfo.IS_TINGSHU) {
			if (UserManager.getUserInfoMgr().getLoginStatus() == UserInfo.MODE_ONE) {
				userInfo = UserManager.getUserInfoMgr().getUserInfo();
			}
		}
		if (userInfo == null) {
			return "";
		}

		String logintype = "";
		if (UserInfo.TYPE_TWO == userInfo.getAccountType()) {
			logintype = "1";
		} else if (UserInfo.TYPE_THREE == userInfo.getAccountType()) {
			logintype = "5";
		} else if (UserInfo.TYPE_FOUR == userInfo
				.getAccountType()) {
			logintype = "6";
		} else if (UserInfo.TYPE_FIVE == userInfo
				.getAccountType()) {
			logintype = "7";
		} else {
			return "";
		}

		// 用户昵称 已经urlencode
		String secrectname = "";
		try {
			if (!TextUtils.isEmpty(userInfo.getNickname())) {
				secrectname = StringUtils.encode(
						userInfo.getNickname(), "UTF-8");
			} else if (!TextUtils.isEmpty(userInfo
					.getUserName())) {
				secrectname = StringUtils.encode(
						userInfo.getUserName(), "UTF-8");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		JSONObject obj = new JSONObject();
		try {
			// 用户昵称
			obj.put("secrectname", secrectname);
			obj.put("logintype", logintype);
			obj.put("uid", userInfo.getUid());
			obj.put("", userInfo.getSid());
			obj.put("coin", userInfo.getScore());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		Logger.info(TAG, "jsonObj.toString():"
				+ obj.toString());

		return obj.toString();
	}

	/**
	 * Tries the location settings screen first and falls back to the general settings screen when
	 * no activity handles it; a failure of the fallback is swallowed.
	 */
	private void  openGPSSettings() {
		FragmentActivity activity = MainActivity.getInstance();
		if (activity != null) {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			try {
				activity.startActivityForResult(intent, OPEN_GPS);
			} catch (ActivityNotFoundException e) {
				intent.setAction(Settings.ACTION_SETTINGS);
				try {
					activity.startActivityForResult(intent, OPEN_GPS);
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Tells the page about every network change through netWorkStateChange with state and isWifi
	 * flags.
	 */
	private AppObserver appObserver = new AppObserver() {
		@Override
		public void IAppObserver_NetworkStateChanged(final boolean isConnected,
				final boolean isWifical) {
			final String  json = buildNetChangeJson(isConnected, isWifical);
			nativeCallJavascript("netWorkStateChange", json);
		}
	};

	private String buildNetChangeJson(boolean isConnected, boolean isWifi){
		JSONObject object = new JSONObject();
		try {
			object.put("state", isConnected);
			object.put("isWifi", isWifi);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	protected void otherAction(String action, JSONObject obj) {
	}

	/**
	 * Shows a bottom dialog with one button per object in item; entries that are not objects are
	 * skipped but keep their position number, so button ids can have gaps. Every button calls the
	 * same jscallback with its own item JSON. Without an item array a toast names the action and
	 * nothing is shown.
	 */
	final void showKwBottomDialog(JSONObject json) {
		if (MainActivity.getInstance() == null) {
			return;
		}

		KwDialog dialog = new KwDialog(MainActivity.getInstance());
		dialog.setTitleBarVisibility(View.GONE);
		JSONArray jsItems = json.optJSONArray("item");
		if (jsItems == null) {
			ToastUtils.show("action = "
					+ json.optString("action") + " illegal json!");
			return;
		}
		int size = jsItems.length();
		List<ButtonItem> buttonItems = new ArrayList<ButtonItem>();
		for (int i = 0; i < size; i++) {
			JSONObject item = jsItems.optJSONObject(i);
			if (item == null) {
				continue;
			}
			DialogItemClickListener click = new DialogItemClickListener(dialog);
			click.setCallback(json.optString("jscallback"));
			click.setJsonData(item.toString());
			ButtonItem button = new ButtonItem(item
					.optString("text"), click, i);
			buttonItems.add(button);
		}
		dialog.setupBottomVerticalButtons(buttonItems);
		dialog.show();
	}

	/**
	 * The argument is shown as the dialog's message text; the dialog cannot be dismissed by back
	 * or touch, only by its buttons, and the OK button opens login.
	 */
	final void showSignLoginDialog(String imgUrl) {
		if (MainActivity.getInstance() == null) {
			return;
		}
		KwDialog dialog = new KwDialog(MainActivity.getInstance(), -1);
		dialog.setOnlyMessage(imgUrl);
		dialog.setOkBtn(R.string.login_prompt_login, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AccountNavigator.jumpToLogin(UserInfo.LOGIN_SOURCE_WEB,
						"");// 登陆
				EventCollector.getInstance().onViewClicked(v);
			}
		});
		dialog.setCancelBtn("", null);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Opens login directly, and only in the IS_TINGSHU build; elsewhere the call does nothing.
	 */
	public void showLoginDialog() {
		if (AppInfo.IS_TINGSHU) {
			AccountNavigator.jumpToLogin(UserInfo.LOGIN_SOURCE_WEB, "");
		}
	}

	/**
	 * The dialog is stored in the field rather than a local so toCamaro and toLocal can dismiss it
	 * after launching their picker.
	 */
	public void showPhotoEntrance() {
		Context context = MainActivity.getInstance();
		if (context != null) {
			(dialog = new KwDialog(context)).setTitleBarVisibility(View.GONE);
			String[] items = { context.getString(R.string.alert_take_photo),
					context.getString(R.string.alert_photo_album) };
			View.OnClickListener[] listeners = { toCamaro, toLocal };
			dialog.setCanceledOnTouchOutside(true);
			dialog.setupBottomVerticalButtons(items, listeners);
			dialog.show();
		} else {
			Logger.debug(TAG, "getActivity error!");
		}
	}

	/**
	 * Per-button handler for showKwBottomDialog: sends its item JSON to the page callback, then
	 * closes the dialog if it is still showing.
	 */
	class DialogItemClickListener implements View.OnClickListener {

		private String callback;
		private String jsonData;
		private KwDialog dialog;

		DialogItemClickListener(KwDialog dialog) {
			this.dialog = dialog;
		}

		void setCallback(String callback) {
			this.callback = callback;
		}

		public void setJsonData(String jsonData) {
			this.jsonData = jsonData;
		}

		@Override
		public void onClick(View v) {
			nativeCallJavascript(callback, jsonData);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			EventCollector.getInstance().onViewClicked(v);
		}

	}

	/**
	 * Shows a two-button message dialog; taps send feedback_popupview with the page's tag and
	 * buttonindex 0 for the left button or 1 for the right one. The right button appears only when
	 * its text is non-empty. Both buttons close the dialog, and touching outside does not.
	 */
	final void showMiddlePopwindow(JSONObject json) {
		/*
		 * title 弹窗标题 message 提示信息 leftbutton 左边按钮文字 tag 回调的标签 rightbutton 右边按钮文字
		 */
		if (MainActivity.getInstance() == null) {
			return;
		}

		String title = json.optString("title");
		String message = json.optString("message");
		String leftbutton = json.optString("leftbutton");
		final String tag = json.optString("tag");
		String rightbuttonstr = json.optString("rightbutton");

		final KwDialog dialog = new KwDialog(MainActivity.getInstance(), 0);
		dialog.setOnlyTitle(message);
		dialog.setCancelBtn(leftbutton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					JSONObject callback = new JSONObject();
					callback.put("tag", tag);
					callback.put("buttonindex", 0);
					nativeCallJavascript("feedback_popupview",
							callback.toString());
				} catch (JSONException e) {
					Logger.logError(e);
				}
				dialog.dismiss();
				EventCollector.getInstance().onViewClicked(v);
			}
		});

		if (!TextUtils.isEmpty(rightbuttonstr)) {
			dialog.setOkBtn(rightbuttonstr, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						JSONObject callback = new JSONObject();
						callback.put("tag", tag);
						callback.put("buttonindex", 1);
						nativeCallJavascript("feedback_popupview",
								callback.toString());
					} catch (JSONException e) {
						Logger.logError(e);
					}
					dialog.dismiss();
					EventCollector.getInstance().onViewClicked(v);
				}
			});
		}
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Requires title, message, leftbutton and tag, returning silently otherwise. The left text
	 * labels the OK button with buttonindex 0; the optional right text labels the middle button
	 * with buttonindex 1. The close button is hidden.
	 */
	final void showPopupView(JSONObject json) {
		/*
		 * title 弹窗标题 message 提示信息 leftbutton 左边按钮文字 tag 回调的标签 rightbutton 右边按钮文字
		 */
		if (json == null || !json.has("title") || !json.has("message")
				|| !json.has("leftbutton") || !json.has("tag")) {
			return;
		}
		String title = json.optString("title");
		String message = json.optString("message");
		String leftbutton = json.optString("leftbutton");
		final String tag = json.optString("tag");
		String rightbuttonstr = json.optString("rightbutton");

		MainActivity context = MainActivity.getInstance();

		if (context == null) {
			return;
		}
		KwDialog dialog = new KwDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setOkBtn(leftbutton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					JSONObject callback = new JSONObject();
					callback.put("tag", tag);
					callback.put("buttonindex", 0);
					nativeCallJavascript("feedback_popupview",
							callback.toString());
				} catch (JSONException e) {
					Logger.logError(e);
				}
				EventCollector.getInstance().onViewClicked(v);
			}
		});

		if (!TextUtils.isEmpty(rightbuttonstr)) {
			dialog.setMidBtn(rightbuttonstr,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								JSONObject callback = new JSONObject();
								callback.put("tag", tag);
								callback.put("buttonindex", 1);
								nativeCallJavascript("feedback_popupview",
										callback.toString());
							} catch (JSONException e) {
								Logger.logError(e);
							}
							EventCollector.getInstance().onViewClicked(v);
						}
					});
		}
		dialog.setCloseBtnVisible(false);
		dialog.show();
	}

	/**
	 * Opens the URI built from key; any failure, including no handling app or no MainActivity
	 * instance, ends in a toast.
	 */
	final void gotoCallQQ(JSONObject json) {
		String obj = json.optString("key");
		Intent intent = new Intent();

		intent.setData(Uri.parse("" + obj));
		try {
			MainActivity.getInstance().startActivity(intent);
		} catch (Exception e) {
			ToastUtils.show("未安装手Q或安装的版本不支持");
		}
	}

	private void updateChildIcon(String json) {
		nativeCallJavascript(childIconCallback, json);
	}

	/**
	 * Only successful header changes reach the page; failures send nothing.
	 */
	private ChildHeaderObserver mChildObserver = new ChildHeaderObserver() {
		@Override
		public void onHeaderChanged(boolean isSuccess, String json) {

			if (isSuccess) {
				updateChildIcon(json);

			}
		}
	};

	private String childIconCallback;

	public void setBangLoginCallBack(String callback) {
		mBangLoginCallBack = callback;
	}

	// +++++++++++++++++++++++++++++++Invoke JS+++++++++++++++++++++++++++++++++

	protected PlayControlObserver playControlObserver = new PlayControlObserver() {

		@Override
		public void IPlayControlObserver_Play() {
			if (!isNotifyPlayState) {
				return;
			}
			try {
				// 被选中的播放歌曲
				Music music = UserManager.getPlayControl().getNowPlayingMusic();

				JSONObject json = new JSONObject();
				json.put("musicid", music != null ? music.id : 0);
				nativeCallJavascript("selectPlayListSong", json.toString());
			} catch (JSONException e) {
			}
		}
	};

	/**
	 * Gives the page the display density and the title bar height in dp; for example density 3.0
	 * with a 48 dp bar means 144 physical pixels.
	 */
	protected String buildScaleJson() {
		float scale = DisplayUtils.density;
		JSONObject obj = new JSONObject();
		try {
			obj.put("scale", (double) scale);
			obj.put("title_dp", BaseFragment.TITLE_BAR_DP);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	protected boolean isNotifyPlayState = false;

	/**
	 * psrc is URL-encoded as UTF-8; a null psrc throws inside the try and the result is an empty
	 * object.
	 */
	final String buildPsrcJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("", URLEncoder.encode(psrc, "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * Network availability as 1 or 0.
	 */
	final String buildNetJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("netState", NetworkStateUtil.isNetworkAvailable() ? 1 : 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	/**
	 * Fixed flags telling the page which native features exist; each value is the text 1.
	 */
	final String buildAlbumTag() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("showPhotoAlbum", "1");
			return obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	final String builderPayTag() {
		try {
			JSONObject json = new JSONObject();
			json.put("renewal", "1");
			json.put("gotoZqAndBuy", "1");
			json.put("renewalwx", "1");
			json.put("webPagePay", "1");
			json.put("", "1");
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Builds a Music only when both musicrid and name exist, else null. online is true only when
	 * the key is present with a value other than 1: online 0 gives true, online 1 gives false,
	 * absent gives false.
	 */
	protected  Music parseMusic(JSONObject json) {
		if (json == null) {
			return null;
		}
		if (json.has("musicrid") && json.has("name")) {
			Music music = new Music();
			music.id = json.optLong("musicrid");
			if (json.has("")) {
				music.source = json.optString("");
			}
			music.name = json.optString("name");
			music.album = json.optString("album");
			music.artist = json.optString("artist");
			music.formats = json.optString("formats");
			music.audioId = json.optString("audio_id");
			music.floatAdId = json.optString("float_adid");
			music.online = (json.has("online") && 1 != json
					.optInt("online", 0));
			music.kmark = json.optInt("kmark");
			music.isMv = (1 == json.optInt("", 0));
			music.source = json.optString("");
			// optString gives an empty string for a missing formats key, so toUpperCase always has
			// a string to work on.
			String formats = music.formats.toUpperCase();

			StringBuilder sbQuality = new StringBuilder();
			if (formats.contains("") || formats.endsWith("")) {
				sbQuality = sbQuality.append("");
			}
			if (formats.contains("") || formats.endsWith("")) {
				if (sbQuality.length() > 0) {
					sbQuality.append(";");
				}
				sbQuality.append("");
			}
			if (formats.contains("") || formats.endsWith("")) {
				if (sbQuality.length() > 0) {
					sbQuality.append(";");
				}
				sbQuality.append("");
			}
			if (formats.contains("") || formats.endsWith("")) {
				if (sbQuality.length() > 0) {
					sbQuality.append(";");
				}
				sbQuality.append("");
			}
			if (formats.contains("") || formats.endsWith("")) {
				if (sbQuality.length() > 0) {
					sbQuality.append(";");
				}
				sbQuality.append("");
			}
			music.qualityTags = sbQuality.toString();

			// An empty audio id becomes -1.
			if (TextUtils.isEmpty(music.audioId)) {
				music.audioId = "-1";
			}

			String textpay = json.optString("pay");
			// pay must be a whole number; empty or non-numeric text gives 0, and a long value is
			// cut down to int.
			try {
				music.pay = TextUtils.isEmpty(textpay) ? 0 : (int) Long
						.parseLong(textpay);
			} catch (Exception e) {
				music.pay = 0;
			}

			// fpay is true only for the value 1 and is left unchanged when the key is absent.
			if (json.has("fpay")) {
				int fpay = json.optInt("fpay");
				music.fpay = (1 == fpay);
			}
			return music;
		}
		return null;
	}

	/**
	 * Builds an MV entry only when all three required keys exist; the id is read as an int and
	 * isMv is always true.
	 */
	private Music parseMV(JSONObject json) {
		if (json != null && json.has("mvid") && json.has("") && json.has("mvquality")) {
			Music music = new Music();
			music.id = json.optInt("mvid");
			music.name = json.optString("");
			music.qualityTags = json.optString("mvquality");
			music.artist = json.optString("artist");
			music.cover = json.optString("img");
			music.isMv = true;
			return music;
		}
		return null;
	}

	/**
	 * Same filtering as parseMusicArray but with parseMV; a missing or non-array musiclist gives
	 * null.
	 */
	private List<Music> parseMVArray(JSONObject json) {
		if (json != null && json.has("musiclist")) {
			List<Music> musics = new ArrayList<Music>();
			JSONArray arr = json.optJSONArray("musiclist");
			if (arr == null) {
				return null;
			}
			for (int i = 0; i < arr.length(); i++) {
				Object item = arr.opt(i);
				if (item != null && item.getClass().getName().equals(JSONObject.class.getName())) {
					JSONObject obj = (JSONObject) arr.opt(i);
					if (obj != null) {
						Music music = parseMV(obj);
						if (music != null) {
							musics.add(music);
						}
					}
				}
			}
			return musics;
		}
		return null;
	}

	/**
	 * Returns null when musiclist is missing or not an array; otherwise a list that drops
	 * non-object entries and entries parseMusic rejects, so it can be empty but non-null. Example:
	 * [{"musicrid":1,"name":"a"}, 5, {"name":"b"}] gives one song. The request itself must be
	 * non-null.
	 */
	private List<Music> parseMusicArray(JSONObject json) {
		if (!json.has("musiclist")) {
			return null;
		}
		List<Music> musics = new ArrayList<Music>();
		JSONArray arr = json.optJSONArray("musiclist");
		if (arr == null) {
			return null;
		}
		for (int i = 0; i < arr.length(); i++) {
			Object item = arr.opt(i);
			// The exact class name is compared, so only plain JSONObject entries pass; subclasses
			// are skipped.
			if (item != null && item.getClass().getName().equals(JSONObject.class.getName())) {
				JSONObject obj = (JSONObject) arr.opt(i);
				if (obj != null) {
					Music music = parseMusic(obj);
					if (music != null) {
						musics.add(music);
					}
				}
			}
		}
		return musics;
	}

	/**
	 * Builds a radio entry only when dtid and dtname exist, else null.
	 */
	private RadioInfo parseRadio(JSONObject json) {
		if (json != null && json.has("dtid") && json.has("dtname")) {
			RadioInfo info = new RadioInfo();
			info.setId(json.optInt("dtid"));
			info.setName(json.optString("dtname"));
			info.setImageUrl(json.optString(""));
			return info;
		}
		return null;
	}
}
