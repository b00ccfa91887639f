/*
 * Bridges a hybrid web page and the native player. The page calls jsCallNative with a JSON string,
 * and that call is parsed and posted as a JsActionTask, whose actions are the package-private
 * methods here. Those methods play, download, share, open pages or dialogs, and build JSON for the
 * page. Results go back through callJs to page function names kept in string fields, such as
 * loginCallback, shareCallback and commandCallback. The constructor attaches seven observers to
 * ObserverManager and release detaches the same seven, so each instance must be released or it
 * keeps receiving player, share, comment and network events after its page is gone.
 */
package cn.zenrevik.tingshuweb.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicListMem;
import cn.zenrevik.base.bean.ShareMsgInfo;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.bean.vipnew.MusicAuthResult;
import cn.zenrevik.base.bean.vipnew.QualityUtils;
import cn.zenrevik.base.bean.vipnew.VipUserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.base.utils.Assertions;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.base.utils.PathUtils2;
import cn.zenrevik.base.utils.StringUtils;
import cn.zenrevik.base.utils.TaskExecutor;
import cn.zenrevik.base.utils.codec.Base64Coder;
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
import cn.zenrevik.mod.weex.moudle.KwWxHttpModule;
import cn.zenrevik.mod.weex.moudle.KwWxJumpModule;
import cn.zenrevik.mod.weex.moudle.KwWxTaskModule;
import cn.zenrevik.mod.weex.moudle.KwWxToolModule;
import cn.zenrevik.mod.subscribe.SubscribeManager;
import cn.zenrevik.mod.weex.utils.WxDataUtil;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.local.recent.HistoryTingshuFragment;
import cn.zenrevik.tingshuweb.tsweex.module.TsWxOwnModule;
import cn.zenrevik.tingshuweb.ui.fragment.TsSettingFrg;
import cn.zenrevik.tingshuweb.ui.fragment.X5WebFragment;
import cn.zenrevik.ui.common.KwDialog;
import cn.zenrevik.ui.fragment.LoginGuard;
import cn.zenrevik.ui.online.menu.MenuParams;
import cn.zenrevik.ui.online.menu.OnlineType;
import cn.zenrevik.ui.share.PicSharer;
import cn.zenrevik.ui.share.ShareManager;
import cn.zenrevik.ui.share.SimpleShare;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.ui.utils.KeyboardUtils;
import cn.zenrevik.ui.web.WebPageListener;
import cn.zenrevik.ui.weex.H5CallBack;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXGlobalEventModule;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.appfram.pickers.WXPickersModule;
import com.taobao.weex.appfram.storage.WXStorageModule;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.module.WXModalUIModule;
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
import core.app.service.pay.tempuser.TempUserInfoFetcher;
import modules.app.mod.pay.manager.PayCallback;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.data.net.api.bean.AlbumInfo2;
import lib.core.ui.page.jump.AccountLoginLauncher;
import core.base.ui.dialog.bean.ButtonItem;
import app.main.ui.menu.MusicOptConfig;
import app.main.ui.menu.MusicOptMenu;
import app.main.ui.helper.VipInfoListener;
import app.main.ui.helper.list.DownloadManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends TsJavaScriptInterface and relies on callJs, dispatchJsEvent, get_dev_info and webWindow,
 * which it uses but does not define. It implements PayCallback only through the empty
 * onNotifySuccess at the end.
 */
public class TsJavaScriptInterfaceEx extends TsJavaScriptInterface implements PayCallback {
    private static final String TAG2 = "TsJavaScriptInterfaceEx";
    private static final String VIP_TYPE = "vip";
    private static final String SONG_TYPE = "song";
    public static final String INTERFACE_NAME = "KuwoInterface";
    /**
     * The camera click listener passes this code to startActivityForResult, so the activity's
     * result handling has to check for this same value.
     */
    public static final int REQUEST_CODE_IMAGE_CAPTURE = 30;
    public static final int REQUEST_CODE_GALLERY = 31;
    /**
     * Both attempts in openLocationSettings pass this code: the location settings screen first,
     * then the general settings screen as a fallback.
     */
    public static final int REQUEST_CODE_LOCATION = 29;

    /**
     * The static block at the bottom fills this map with nine short names, each mapped to a
     * module's fully qualified class name. callNativeMethod checks only the values, so a caller
     * must pass a full class name that appears here, and the short keys are never looked up in
     * this file.
     */
    public static HashMap<String, String> MODULE_CLASS_NAMES = new HashMap<String, String>();
    static String EMPTY_TEXT;

    /**
     * Prefix for play-source paths and statistics. Callers join it to other parts with "->", so
     * "Home" plus list "Top" gives "Home->Top". It may be null until setSourceName runs.
     */
    protected String sourceName;
    public String extraInfo;
    /**
     * When it is non-empty, onBackPressedCallback calls it with an empty string and reports the
     * back press as consumed. The page then decides whether to leave.
     */
    String backPressedCallback;
    KwWebView webView;
    private KwDialog photoDialog;
    /**
     * Page function names that callJs targets. onLoginResult and onUploadResult skip a name that
     * is empty or null, so a page that never registered one gets no call.
     */
    String loginCallback;
    String uploadCallback;
    String userInfoCallback;
    String loginInfoCallback;
    String loginResultCallback;
    String shareCallback;
    String childHeaderCallback;
    WebPageListener webPageListener;
    /**
     * getWXCallBack turns an empty value into null, so its callers need to check only for null.
     */
    String wxCallback;
    private String listId;
    /**
     * dispatchCommand forwards commands to this function, and commandFilter below limits which
     * non-empty cmd values are let through.
     */
    String commandCallback;
    String[] commandFilter;
    String pendingCallback;

    public boolean stateFlag;
    // What the pages' actions (JsActionTask) keep: their callbacks and the state they set.
    String typeName;
    boolean notifyPlayState;
    String deviceInfoCallback;
    KwWebView backgroundWebView;
    String payCallback;
    String payCallbackFunction;
    String wxPayCallbackUrl;
    String bindPhoneCallback;
    String logoutCallback;
    String noticeCallback;
    String eventCallback;
    String payOrderInfo;
    /**
     * Bound to the main looper, so the sleep timer's pause runs on the main thread no matter which
     * thread started the timer.
     */
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a single instance so that removeCallbacks in startTimer and stopTimer can find and
     * cancel the pause that is already pending.
     */
    private final Runnable sleepTimer = new Runnable() {
        @Override
        public void run() {
            UserManager.getPlayControl().pause("timer");
        }
    };

    /**
     * Reports a finished photo upload to the page's feedback_takephoto function. A non-empty path
     * sends code 0 with the url, and an empty path sends nothing. If building or sending that
     * message throws, a second message with code 1 is tried instead.
     */
    private UserPicObserver userPicObserver = new UserPicObserver() {
        @Override
        public void onUploadPic(boolean isSuccess, String path) {
            if (!TextUtils.isEmpty(path)) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("code", 0);
                    obj.put("url", path);
                    callJs("feedback_takephoto", obj.toString());
                } catch (Exception e) {
                    Logger.logError(e);
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("code", 1);
                        callJs("feedback_takephoto", obj.toString());
                    } catch (JSONException e1) {
                        Logger.logError(e1);
                    }
                }
            }
        }

        @Override
        public void onPicLoaded(boolean isSuccess, Bitmap bitmap) {
        }

        @Override
        public void onPicUrlChanged(String url) {
        }
    };

    /**
     * Deleting, praising and sending a comment all lead to the same {"status":1} message to
     * feedback_refresh, so the page reloads its comment list. A JSON error drops the message
     * without logging it.
     */
    private CommentObserver commentObserver = new CommentObserverAdapter() {
        private void notifyRefresh() {
            try {
                JSONObject obj = new JSONObject();
                obj.put("status", 1);
                callJs("feedback_refresh", obj.toString());
            } catch (JSONException e) {
            }
        }

        @Override
        public void onDeleted(long rid, String album) {
            notifyRefresh();
        }

        @Override
        public void onPraised(long rid, int digest, boolean isZan) {
            notifyRefresh();
        }

        @Override
        public void onSendSuccess(String eventType, long rid, long pid, CommentInfo commentInfo) {
            notifyRefresh();
        }
    };

    String customCallback = null;
    String dismissCallback = null;
    private boolean albumTagStatus = false;

    /**
     * Opens the camera with an output Uri for "<current millis>.jpg" in a directory that PathUtils
     * provides. The camera receives only the Uri, so the file name is saved under pic_temp_web_h5
     * for whatever handles the capture result later. The photo dialog closes in every branch.
     */
    View.OnClickListener cameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            String tempName = String.valueOf(System.currentTimeMillis()) + ".jpg";
            Uri imageUri = PathUtils2.getUriForFile(v.getContext(), new File(PathUtils.getDirectory(9), tempName));
            ConfigStore.setString("", "pic_temp_web_h5", tempName, false);
            intent.putExtra("output", imageUri);
            PackageManager pm = App.getInstance().getApplicationContext().getPackageManager();
            // If no installed activity can take the intent, a toast is shown and no activity is
            // started. When MainActivity is absent the intent is also dropped, but the dialog
            // still closes.
            if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                ToastUtils.show("");
                dismissDialog();
            } else {
                FragmentActivity activity = MainActivity.getInstance();
                if (activity != null) {
                    activity.startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
                }
                dismissDialog();
            }
            EventCollector.getInstance().onViewClicked(v);
        }
    };

    /**
     * Asks for any image through ACTION_GET_CONTENT, with the same resolve check, launch and
     * dialog handling as the camera listener above.
     */
    View.OnClickListener galleryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            PackageManager pm = App.getInstance().getApplicationContext().getPackageManager();
            if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                ToastUtils.show("");
                dismissDialog();
            } else {
                FragmentActivity activity = MainActivity.getInstance();
                if (activity != null) {
                    activity.startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
                }
                dismissDialog();
            }
            EventCollector.getInstance().onViewClicked(v);
        }
    };

    /**
     * Reacts only while an X5WebFragment is the top fragment, so shares from native screens do not
     * reach the page. On success it calls shareCallback, if one is set, with {"result":"success"}
     * and then fires a shareSuccess event. On failure it fires only a shareFail event.
     */
    private ShareObserver shareObserver = new ShareObserver() {
        @Override
        public void onShareFailed() {
            if (FragmentNavigator.getInstance().getTopFragment() instanceof X5WebFragment) {
                dispatchJsEvent("shareFail", null);
            }
        }

        @Override
        public void onShareSuccess() {
            if (FragmentNavigator.getInstance().getTopFragment() instanceof X5WebFragment) {
                if (shareCallback != null) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("result", "success");
                        callJs(shareCallback, obj.toString());
                    } catch (Exception e) {
                    }
                }
                dispatchJsEvent("shareSuccess", null);
            }
        }
    };

    /**
     * Passes any callback name and data straight to callJs. Every instance attaches one in its
     * constructor, so a notification on this key, like the one sendResult sends, reaches each
     * interface instance that has not been released.
     */
    private WebJsCallbackObserver webJsCallbackObserver = new WebJsCallbackObserver() {
        @Override
        public void onJsCallback(String callback, String data) {
            callJs(callback, data);
        }
    };

    protected boolean selectPlayListEnabled = false;

    /**
     * Does nothing unless setSelectPlayListEnabled(true) was called. When a track starts, it sends
     * {"musicid":rid} to selectPlayListSong, or musicid 0 when there is no now-playing track.
     */
    protected PlayControlObserver playControlObserver = new PlayControlObserver() {
        @Override
        public void IPlayControlObserver_Play() {
            if (!selectPlayListEnabled) {
                return;
            }
            try {
                Music music = UserManager.getPlayControl().getNowPlayingMusic();
                JSONObject obj = new JSONObject();
                obj.put("musicid", music != null ? music.rid : 0L);
                callJs("selectPlayListSong", obj.toString());
            } catch (JSONException e) {
            }
        }
    };

    /**
     * Forwards only successful header changes. Failures leave the page's last header data in
     * place.
     */
    private ChildHeaderObserver childHeaderObserver = new ChildHeaderObserver() {
        @Override
        public void onHeaderChanged(boolean isSuccess, String data) {
            if (isSuccess) {
                notifyChildHeader(data);
            }
        }
    };

    /**
     * Relays each connectivity change to netWorkStateChange. For example, a connected mobile
     * network gives {"state":true,"isWifi":false}.
     */
    private AppObserver appObserver = new AppObserver() {
        @Override
        public final void IAppObserver_NetworkStateChanged(boolean state, boolean isWifi) {
            String json = buildNetworkStateJson(state, isWifi);
            callJs("netWorkStateChange", json);
        }
    };

    /**
     * Both outcomes send the same get_dev_info output to the callback name the fetcher hands back.
     * onSuccess moves to the main thread before calling, while onFail calls on whatever thread it
     * was invoked from.
     */
    TempUserInfoFetcher.Listener devInfoCallback = new TempUserInfoFetcher.Listener() {
        @Override
        public void onFail(String callback) {
            String devInfo = get_dev_info();
            callJs(callback, devInfo);
        }

        @Override
        public void onSuccess(final String callback) {
            ObserverManager.getInstance().runOnMain(new ObserverManager.Task() {
                @Override
                public void call() {
                    String devInfo = get_dev_info();
                    callJs(callback, devInfo);
                }
            });
        }
    };

    /**
     * Attaches the seven observers that release later detaches, in the same order. An observer
     * added here also has to be detached there.
     */
    public TsJavaScriptInterfaceEx(WebWindow webWindow) {
        super(webWindow);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_USERPIC, this.userPicObserver);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_SHARE_CALLBACK, shareObserver);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_COMMENT, this.commentObserver);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_WEB_JS_CALLBACK, this.webJsCallbackObserver);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_PLAYCONTROL, this.playControlObserver);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_CHILD_HEADER, childHeaderObserver);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_APP, appObserver);
    }

    /**
     * If the first parsed song has the same rid as the track now playing, playback resumes instead
     * of restarting. Otherwise the whole list is played as a temporary list from its first song.
     * An empty or missing musiclist does nothing.
     */
    final void playSongs(JSONObject json) {
        final List<Music> songs = parseMusicList(json);
        if (songs == null || songs.isEmpty()) {
            return;
        }
        Music song = songs.get(0);
        Music playingMusic = UserManager.getPlayControl().getNowPlayingMusic();
        if (playingMusic != null && song.rid == playingMusic.rid) {
            UserManager.getPlayControl().continuePlay();
        } else {
            playList(songs, 0);
        }
    }

    /**
     * Runs only for a logged-in user. It waits 1500 ms and then requests VIP data. A non-empty
     * result updates the user's VIP records and synchronously notifies VIP observers on the main
     * thread. Trial lists and failures are ignored.
     */
    void requestVipInfo() {
        if (PlayerStatus.getCurrentUser() != null) {
            ObserverManager.getInstance().post(1500, new ObserverManager.Task() {
                @Override
                public void call() {
                    new VipInfoRequest(new VipInfoListener() {
                        @Override
                        public void onSuccess(List<VipUserInfo> vipUserInfoList, List<Music> trials, List<AlbumInfo> albumTrials) {
                            ObserverManager.getInstance().runOnMain(new ObserverManager.Task() {
                                @Override
                                public void call() {
                                    if (vipUserInfoList != null && vipUserInfoList.size() > 0) {
                                        UserManager.getUserInfoMgr().updateVipInfos(vipUserInfoList);
                                        ObserverManager.getInstance().syncNotify(ObserverKeys.OBSERVER_VIP, new ObserverManager.ObserverCallback<VipObserver>() {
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
                    }
                    ).request(null);
                }
            });
        }
    }

    /**
     * Plays the page's songs with a source path built from sourceName and the URL-decoded libpath.
     * For example, sourceName "Home" and libpath "Rank%20List" give "Home->Rank List", and an
     * empty sourceName leaves just "Rank List". A decoding failure leaves the path out.
     */
    final void playSongsWithSource(JSONObject jsobj) {
        String sourcePath = null;
        if (jsobj.has("libpath")) {
            String path = jsobj.optString("libpath");
            if (path != null) {
                try {
                    path = URLDecoder.decode(path, "utf-8");
                    if (path.contains("")) {
                        ConfigStore.setLong("", "new_user_test",
                                System.currentTimeMillis(), false);
                    }
                    sourcePath = path;
                } catch (UnsupportedEncodingException exception) {
                    exception.printStackTrace();
                }
            }
        }
        final List<Music> songs = parseMusicList(jsobj);
        if (songs != null && !songs.isEmpty()) {
            String sourceName;
            if (!TextUtils.isEmpty(this.sourceName)) {
                sourceName = this.sourceName;
            } else {
                sourceName = "";
            }
            if (!TextUtils.isEmpty(sourcePath)) {
                if (!TextUtils.isEmpty(sourceName)) {
                    sourceName += "->";
                }
                sourceName += sourcePath;
            }

            // Each non-null song's psrc is overwritten with the combined path, replacing any value
            // parseMusic read from the page.
            for (Music song : songs) {
                if (song != null) {
                    song.psrc = sourceName;
                }
            }

            String finalSourceName = sourceName;
            // Playback is handed to LoginGuard, so whether and when it starts depends on that
            // guard. The listener notification and statistics below run without waiting for it.
            LoginGuard.execute(new LoginGuard.FragmentCallback() {
                @Override
                public void run() {
                    if (songs.size() == 1) {
                        Music song = songs.get(0);
                        playList(songs, songs.indexOf(song));
                    } else {
                        playList(songs, 0);
                    }
                }
            });

            ObserverManager.getInstance().syncNotify(ObserverKeys.OBSERVER_LISTEN_SONGLIST, new ObserverManager.ObserverCallback<ListenSongListObserver>() {
                @Override
                public void call() {
                    ob.onListenSongList();
                }
            });
            // The statistic extends the source path with the first song's name, for example
            // "Home->Rank List->SongA", together with that song's rid.
            String songName = songs.get(0).name;
            StatReporter.report("PLAY", 2, finalSourceName + "->" + songName,
                    songs.get(0).rid, songName, "");
        }


    }

    /**
     * Pre-fetches an image URL into the SMALLPIC_CACHE group unless it is empty or already cached.
     * The download runs on the NET executor with an 8-second timeout, only when the network is
     * available and the Wi-Fi state is known. Failed responses are not cached, so a later call
     * tries again.
     */
    final void cacheSmallPic(JSONObject jsobj) {
        if (jsobj == null) {
            return;
        }
        final String url = jsobj.optString("");
        if (url == null || TextUtils.isEmpty(url.trim())) {
            Logger.debug(TAG2, "没有获取到图片链接");
            return;
        }
        String content = CacheManager.getInstance().read("SMALLPIC_CACHE", url);
        if (content != null && !TextUtils.isEmpty(content.trim())) {
            Logger.debug(TAG2, "has exist the pic");
            return;
        }
        if (!NetworkStateUtil.isWifiUnknown() && NetworkStateUtil.isNetworkAvailable()) {
            TaskExecutor.execute(TaskExecutor.ThreadMode.NET, new Runnable() {
                @Override
                public void run() {
                    HttpRequest request = new HttpRequest();
                    request.setTimeout(8 * 1000);
                    final HttpResponse response = request.get(url);
                    if (response != null && response.isOk()) {
                        CacheManager.getInstance().cache("SMALLPIC_CACHE", 3600,
                                168, url, response.data);
                    }
                }
            });
        }
    }

    /**
     * Wraps the page's songs in a temporary list named and titled by listtitle (empty when
     * missing) and opens the batch-operation screen on it. Nothing is shown when no songs parse.
     */
    final void showSongListDialog(JSONObject jsonObject) {
        final List<Music> songs = parseMusicList(jsonObject);
        if (songs == null || songs.isEmpty()) {
            return;
        }
        MusicListMem songlist = new MusicListMem(ListType.LIST_TEMP);
        String title = jsonObject.optString("listtitle");
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        songlist.setName(title);
        songlist.setTitle(title);
        songlist.addAllSongs(songs);
        AccountNavigator.showBatchOperation(songlist, true,
                false, false, false, null);
    }

    /**
     * Returns {"showPhotoAlbum":"1"}, or an empty string if the JSON cannot be built.
     */
    final String buildShowPhotoAlbumJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("showPhotoAlbum", "1");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return object.toString();
    }

    /**
     * The flag becomes true only when albumcd_TagStatus is exactly "1". Any other value, including
     * a missing key, clears it.
     */
    final void setAlbumTagStatus(JSONObject jsobj) {
        albumTagStatus = "1".equals(jsobj.optString("albumcd_TagStatus"));
    }

    private String buildNetworkStateJson(boolean state, boolean isWifi) {
        JSONObject object = new JSONObject();
        try {
            object.put("state", state);
            object.put("isWifi", isWifi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Reports current availability as netState 1 or 0, for example {"netState":1} while online.
     */
    final String buildNetStateJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("netState", NetworkStateUtil.isNetworkAvailable() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * URL-encodes sourceName into the object. If encoding throws, for example because sourceName
     * is null, the exception is printed and "{}" is returned.
     */
    final String buildSourceNameJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("", URLEncoder.encode(sourceName, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Declares a fixed set of payment abilities, each flagged "1", regardless of device or account
     * state.
     */
    final String buildPayAbilityJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("renewal", "1");
            object.put("gotoZqAndBuy", "1");
            object.put("renewalwx", "1");
            object.put("webPagePay", "1");
            object.put("", "1");
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Logs one favourite-music entry for each object in the list array. Any missing key or wrong
     * type stops the loop silently, so only the items before the bad one are logged.
     */
    final void reportFavorList(JSONObject json) {
        try {
            JSONArray jsonArray = json.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                String string = ((JSONObject) jsonArray.get(i)).getString("");
                Logger.sendLog(LogType.LogCategory.RD_FAVOR_MUSIC.name(), "" + string, 0);
            }
        } catch (Exception e) {
        }
    }

    final void closeCurrentPage() {
        FragmentNavigator.getInstance().back();
    }

    /**
     * Shows a dialog with the message and a left button, plus a right button only when rightbutton
     * is non-empty. Each button sends the page's tag and its buttonindex (0 for left, 1 for right)
     * to feedback_popupview and then dismisses. Touching outside does not close the dialog.
     */
    final void showConfirmDialog(JSONObject json) {
        if (MainActivity.getInstance() == null) {
            return;
        }
        String title = json.optString("title");
        String message = json.optString("message");
        String leftbutton = json.optString("leftbutton");
        final String tag = json.optString("tag");
        String rightbutton = json.optString("rightbutton");

        final KwDialog dialog = new KwDialog(MainActivity.getInstance(), 0);
        dialog.setOnlyTitle(message);
        dialog.setCancelBtn(leftbutton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jobj = new JSONObject();
                    jobj.put("tag", tag);
                    jobj.put("buttonindex", 0);
                    callJs("feedback_popupview",
                            jobj.toString());
                } catch (JSONException ee) {
                    Logger.logError(ee);
                }
                dialog.dismiss();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        if (!TextUtils.isEmpty(rightbutton)) {
            dialog.setOkBtn(rightbutton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject jobj = new JSONObject();
                        jobj.put("tag", tag);
                        jobj.put("buttonindex", 1);
                        callJs("feedback_popupview",
                                jobj.toString());
                    } catch (JSONException ee) {
                        Logger.logError(ee);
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
     * An empty or missing song list stops playback entirely. Otherwise the player pauses only if
     * the first song's rid matches the track now playing, and a different song leaves playback
     * untouched.
     */
    final void pauseMusic(JSONObject jsonObject) {
        final List<Music> songs = parseMusicList(jsonObject);
        if (songs == null || songs.isEmpty()) {
            UserManager.getPlayControl().stop();
            return;
        }
        Music song = songs.get(0);
        Music playingMusic = UserManager.getPlayControl().getNowPlayingMusic();
        if (playingMusic != null && song.rid == playingMusic.rid) {
            ActionReporter.report(new ActionReporter.ActionEvent("PAUSE", ""));
            UserManager.getPlayControl().pause("");
        }
    }

    /**
     * Builds a bottom sheet with one button for each object in item. A click sends that item's own
     * JSON to the page's jscallback. Non-object entries get no button, but the loop index still
     * advances, so each ButtonItem keeps its position in the page's array. A missing item array
     * shows a toast and the dialog is never shown.
     */
    final void showActionSheet(JSONObject json) {
        if (MainActivity.getInstance() == null) {
            return;
        }
        KwDialog dialog = new KwDialog(MainActivity.getInstance());
        dialog.setTitleBarVisibility(View.GONE);
        JSONArray item = json.optJSONArray("item");
        if (item == null) {
            ToastUtils.show("action = " + json.optString("action") + " illegal json!");
            return;
        }
        int length = item.length();
        List<ButtonItem> data = new ArrayList<ButtonItem>();
        for (int i = 0; i < length; i++) {
            JSONObject itemObj = item.optJSONObject(i);
            if (itemObj != null) {
                ButtonClickListener buttonListener = new ButtonClickListener(dialog);
                buttonListener.setJsCallback(json.optString("jscallback"));
                buttonListener.setData(itemObj.toString());
                data.add(new ButtonItem(itemObj.optString("text"), buttonListener, i));
            }
        }
        dialog.setupBottomVerticalButtons(data);
        dialog.show();
    }

    /**
     * COMPLETED maps to has_downloaded, DOWNLODING and WAITING map to is_downloading, and every
     * other state maps to not_download.
     */
    private String getDownloadStateName(DownloadState state) {
        return state == DownloadState.COMPLETED ? "has_downloaded"
                : state != DownloadState.DOWNLODING && state != DownloadState.WAITING ? "not_download" : "is_downloading";
    }

    /**
     * Consumes the flag set by setAlbumTagStatus. The first call after it was set notifies the
     * page and returns true, and a second call returns false until the page sets it again.
     */
    public boolean handleAlbumTagEvent() {
        boolean rs = false;
        // 是否执行了操作
        if (albumTagStatus) {
            callJs("albumcd_TagEventCallback", null);
            albumTagStatus = false;
            rs = true;
        }
        return rs;
    }

    /**
     * Source types not matched by the chain give null, and replyComment passes that null on
     * unchanged.
     */
    private static String mapSourceType(String sourceType) {
        return "".equals(sourceType) ? ""
                : "8".equals(sourceType) ? "" : "15".equals(sourceType) ? "" : "".equals(sourceType) ? "" : null;
    }

    /**
     * getString throws for any missing key and parseLong throws for non-numeric ids. Either one
     * lands in the catch, which shows an error toast instead of opening the reply screen. For
     * example, sourceid "123" becomes the target id 123.
     */
    final void replyComment(JSONObject jsobj) {
        try {
            String source = jsobj.getString("source");
            String sourceid = jsobj.getString("sourceid");
            String title = jsobj.getString("title");
            String parentid = jsobj.getString("");
            String commentUser = jsobj.getString("uname");
            long id = Long.parseLong(sourceid);
            long pid = Long.parseLong(parentid);
            CommentInfo parentCommentInfo = new CommentInfo();
            parentCommentInfo.setId(pid);
            parentCommentInfo.setUserName(commentUser);

            AccountNavigator.jumpToReplyComment(parentCommentInfo, title, id, source,
                    mapSourceType(source), getSourceName() + "->" + title);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("参数错误, 不能跳转回复评论.");
        }
    }

    /**
     * Long.valueOf throws on a missing or non-numeric uid, and the catch then drops the request
     * without any message.
     */
    final void openUserProfile(JSONObject jsonObject) {
        try {
            String uid = jsonObject.optString("uid");
            String username = jsonObject.optString("uname");
            if (jsonObject.has("")) {
                String findSource = jsonObject.optString("");
                AccountNavigator.jumpToUserInfo(findSource, username, Long.valueOf(uid));
            } else {
                AccountNavigator.jumpToUserInfo("", username, Long.valueOf(uid));
            }
        } catch (Exception e) {
            // We don't wanna do anything here.
        }
    }

    /**
     * Clears the field after dismissing, so a second call is a no-op.
     */
    private void dismissDialog() {
        KwDialog dialog = photoDialog;
        if (dialog != null) {
            dialog.dismiss();
            photoDialog = null;
        }
    }

    /**
     * Shares content described by the page. Type "picture" decodes a base64 image and shares it as
     * a picture. useSimple "1" goes through SimpleShare. Everything else builds a ShareMsgInfo for
     * ShareManager. A share statistic is then reported under sourceName plus the content title.
     */
    void doShare(JSONObject jsonObject) {
        if (MainActivity.getInstance() == null) {
            return;
        }
        String title = jsonObject.optString("title");
        String linkUrl = jsonObject.optString("url");
        String weiboText = "" + jsonObject.optString("weibo") + "";
        String qqSpace = jsonObject.optString("qqspace");
        String contentTitle = jsonObject.optString("");
        String wxMoments = jsonObject.optString("wxdes");
        String wxFriend = jsonObject.optString("");
        String description = jsonObject.optString("content");

        // The whichApp=tingshu parameter is added only when the page sent a link, so an empty link
        // stays empty.
        linkUrl = TextUtils.isEmpty(linkUrl) ? linkUrl : ShareManager.appendParam(linkUrl, "whichApp", "tingshu");

        final String type = jsonObject.optString("type");
        if ("picture".equals(type)) {
            try {
                String imageBase64 = jsonObject.optString("imgbase64");
                byte[] bytes = Base64Coder.decode(imageBase64);
                // Undecodable base64 returns here, before the share statistic at the end is
                // reported.
                if (bytes == null) {
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                String textContent = TextUtils.isEmpty(title) ? "" : title;
                ShareMsgInfo info = new ShareMsgInfo(textContent, "", null, null);
                info.setThumbnail("" + jsonObject.optString("weibo") + "");
                info.setDescription("");
                info.setContent("");
                String imageUrl = "";
                info.setImageUrl(imageUrl);
                new PicSharer(false, false, info, null).shareWxFriendPic(bitmap);
            } catch (OutOfMemoryError error) {
            }
        } else {
            String useSimple = jsonObject.optString("useSimple");
            if (!TextUtils.isEmpty(useSimple) && "1".equals(useSimple)) {
                String dataUrl = jsonObject.optString("dataUrl");
                String imageurl = jsonObject.optString("imageurl");
                // An image URL without an http: or https: scheme gets "http:" in front, so a value
                // beginning "//" becomes a full http URL.
                if (!imageurl.startsWith("http:") && !imageurl.startsWith("https:")) {
                    imageurl = "http:" + imageurl;
                }

                // Share type 1 is the default, "music" gives 2 and "vedio" gives 3, with case
                // ignored.
                int shareType = 1;
                if ("music".equalsIgnoreCase(type)) {
                    shareType = 2;
                } else if ("vedio".equalsIgnoreCase(type)) {
                    shareType = 3;
                }

                SimpleShare.share(linkUrl, dataUrl, contentTitle, wxMoments, weiboText, qqSpace, imageurl, shareType);

            } else {
                ShareMsgInfo info = new ShareMsgInfo(contentTitle, description,
                        linkUrl, "", weiboText, wxMoments, qqSpace);
                info.setShareType(145);
                info.setLink(wxFriend);
                ShareManager.getInstance().share(info, false);
            }

        }
        StatReporter.report("SHARE", 15, sourceName + "->" + contentTitle,
                -1L, contentTitle, linkUrl);
    }

    /**
     * Creates a user list named by the trimmed sheetname and inserts a Music for each sheetarr
     * item. On success it goes back and shows a toast. A missing sheet or sheetarr throws
     * JSONException, which is only printed, and an empty sheetarr or a rejected name imports
     * nothing.
     */
    final void importSheet(final JSONObject jsobj) {
        if (!jsobj.has("sheet")) {
            return;
        }
        try {
            final JSONObject sheetObj = jsobj.getJSONObject("sheet");
            String sheetName = sheetObj.optString("sheetname");
            final JSONArray itemArray = sheetObj.getJSONArray("sheetarr");

            if (itemArray == null || itemArray.length() <= 0) {
                return;
            }

            List<Music> songs = new ArrayList<Music>();
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject item = itemArray.getJSONObject(i);
                MusicInfo info = new MusicInfo();
                info.setSongId(item.optLong(""));
                info.setName(item.optString("name"));
                info.setAlbum(item.optString("album"));
                info.setArtist(item.optString("artist"));
                info.setSubtitle2(item.optString("formats"));
                info.setSource(item.optString("minfo"));

                songs.add(info.toMusic());
            }
            if (sheetName != null) {
                sheetName = sheetName.trim();
            }
            if (!TextUtils.isEmpty(sheetName) && createUserList(sheetName)) {
                UserManager.getListMgr().insertMusics(sheetName, songs);
                FragmentNavigator.getInstance().back();
                ToastUtils.show(R.string.import_success);
                Logger.sendLog(LogType.LogCategory.OTHER_O_LOG.name(),
                        "", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * A dialog button that sends its item's JSON string to the page callback and then closes the
     * dialog if it is still showing.
     */
    class ButtonClickListener implements View.OnClickListener {
        private String data;
        private String jscallback;
        private KwDialog dialog;

        ButtonClickListener(KwDialog pDialog) {
            dialog = pDialog;
        }

        void setJsCallback(String jscallback) {
            this.jscallback = jscallback;
        }

        public void setData(String data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            callJs(jscallback, data);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            EventCollector.getInstance().onViewClicked(v);
        }
    }

    /**
     * Returns {"action":type,"action_vip":privileges}, or an empty string if building the object
     * throws.
     */
    private String buildVipActionJson(PayTypes.VipAction vipPrivileges, String type) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("action", type);
            obj.put("action_vip", vipPrivileges.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return obj.toString();
    }

    /**
     * Lists what the page may sell for the given songs. For "play" the auth result comes from the
     * default listen quality, and for "download" from the low quality. Any other type fails an
     * assertion and returns an empty string as soon as the first chargeable song is reached. Songs
     * without charge info are skipped, so a list without any gives
     * {"action":...,"songs":[],"albums":[]}.
     */
    private String buildPayJson(List<Music> musics, String type, String grp) {

        if (musics == null || musics.size() <= 0) {
            return "";
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("action", type);

            JSONArray songArray = new JSONArray();
            JSONArray albumArray = new JSONArray();

            List<Long> albums = new ArrayList<Long>();
            for (int i = 0; i < musics.size(); i++) {
                Music music = musics.get(i);
                if (music == null || music.chargeInfo == null) {
                    continue;
                }

                MusicAuthResult authResult;
                if ("play".equalsIgnoreCase(type)) {
                    authResult = music.chargeInfo.getListenResult(QualityUtils.getDefaultQuality());
                } else if ("download".equalsIgnoreCase(type)) {
                    authResult = music.chargeInfo.getDownloadResult(DownloadProxy.Quality.Q_LOW);
                } else {
                    Assertions.check(false, "KwJavaScriptInterfaceEx [getJsonForPay] action is error");
                    return "";
                }

                // VIP_BUY, SONG and SONG_VIP add a song entry only when songDiscount is above 0.
                // ALBUM_VIP and ALBUM add an album entry only when albumDiscount and
                // albumExpireTime are both above 0. All other auth types add nothing.
                switch (authResult.authType) {
                    case VIP_BUY:
                    case SONG:
                    case SONG_VIP: {
                        if (authResult.songDiscount > 0) {
                            JSONObject songObj = new JSONObject();
                            songObj.put("", String.valueOf(music.rid));
                            songObj.put("bitrate", String.valueOf(authResult.songRank));
                            songObj.put("pid", authResult.songResourceId);
                            songObj.put("price", String.valueOf(authResult.songDiscount));
                            songArray.put(songObj);
                        }
                    }
                    break;

                    case ALBUM_VIP:
                    case ALBUM:
                        // The albums list removes duplicates by albumExpireTime. Two songs whose
                        // auth results share that value, for example 42, produce only one album
                        // entry.
                        if (authResult.albumDiscount > 0 && authResult.albumExpireTime > 0 && !albums.contains(authResult.albumExpireTime)) {
                            albums.add(authResult.albumExpireTime);
                            JSONObject albumObj = new JSONObject();
                            albumObj.put("", String.valueOf((authResult.albumExpireTime)));
                            albumObj.put("bitrate", String.valueOf(authResult.albumRank));
                            albumObj.put("pid", authResult.albumResourceId);
                            albumObj.put("price", String.valueOf(authResult.albumDiscount));
                            albumArray.put(albumObj);
                        }
                        break;

                    default:
                        break;
                }
            }

            // The VIP group returns only the song array, without the action or albums wrapper.
            if (VIP_TYPE.equals(grp)) {
                return songArray.toString();
            }
            obj.put("songs", songArray);
            obj.put("albums", albumArray);

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return obj.toString();
    }

    /**
     * Uses the song group, so the result is the full object with action, songs and albums.
     */
    private String buildDownloadPayJson(List<Music> musics) {
        return buildPayJson(musics, "download", SONG_TYPE);
    }

    private String buildPlayPayJson(List<Music> musics) {
        return buildPayJson(musics, "play", SONG_TYPE);
    }

    /**
     * Builds a play-action object with an empty songs array and one entry per priced album. The
     * product id comes from the first product, or from the first price when that one is empty, and
     * the price is always the first price. Albums without prices are skipped.
     */
    private String buildAlbumPayJson(List<AlbumInfo> albums) {
        if (albums == null || albums.size() <= 0) {
            return "";
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("action", "play");
            obj.put("songs", new JSONArray());

            JSONArray albumArray = new JSONArray();
            for (int i = 0; i < albums.size(); i++) {
                AlbumInfo albumPrice = albums.get(i);
                if (albumPrice == null || albumPrice.payInfo == null
                        || albumPrice.payInfo.prices == null || albumPrice.payInfo.prices.size() <= 0) {
                    continue;
                }
                JSONObject albumObj = new JSONObject();
                albumObj.put("", String.valueOf(albumPrice.payInfo.albumId));
                String pid = "";
                if (albumPrice.payInfo.products != null && albumPrice.payInfo.products.size() > 0
                        && albumPrice.payInfo.products.get(0) != null) {
                    pid = albumPrice.payInfo.products.get(0).productId;
                }
                if (TextUtils.isEmpty(pid) && albumPrice.payInfo.prices != null &&
                        albumPrice.payInfo.prices.size() > 0 && albumPrice.payInfo.prices.get(0) != null) {
                    pid = albumPrice.payInfo.prices.get(0).productId;
                }

                albumObj.put("pid", pid);
                albumObj.put("price", String.valueOf(albumPrice.payInfo.prices.get(0).price));
                albumArray.put(albumObj);
            }
            obj.put("albums", albumArray);

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return obj.toString();
    }

    /**
     * Shows a message dialog that only its buttons can close. The OK button opens the login screen
     * with the web login source.
     */
    final void showLoginDialog(String message) {
        if (MainActivity.getInstance() == null) {
            return;
        }
        KwDialog dialog = new KwDialog(MainActivity.getInstance(), -1);
        dialog.setOnlyMessage(message);
        dialog.setOkBtn(R.string.login_prompt_login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountNavigator.jumpToLogin(UserInfo.LOGIN_SOURCE_WEB, "");
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        dialog.setCancelBtn("", null);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows a titled message dialog whose OK button carries the first btnTitles entry and whose
     * cancel button carries the second. Each button dismisses the dialog and then sends a click
     * field to the page's callback, with "cancle" for the cancel button.
     */
    final void showTwoButtonDialog(JSONObject jsobj) {
        if (MainActivity.getInstance() == null) {
            return;
        }
        KwDialog dialog = new KwDialog(MainActivity.getInstance(), -1);

        JSONArray jr = jsobj.optJSONArray("btnTitles");
        String leftLabel = null, rightLabel = null;
        // If btnTitles has fewer than two entries, getString throws, the exception is printed, and
        // the label that was not read stays null.
        try {
            leftLabel = jr.getString(0);
            rightLabel = jr.getString(1);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        final String title = jsobj.optString("title");
        final String msg = jsobj.optString("msg");
        final String jscallback = jsobj.optString("callback");
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setOkBtn(leftLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jscallback != null) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("click", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();

                    callJs(jscallback, obj.toString());
                }

                EventCollector.getInstance().onViewClicked(v);
            }
        });
        dialog.setCancelBtn(rightLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jscallback != null) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("click", "cancle");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    callJs(jscallback, obj.toString());
                }

                EventCollector.getInstance().onViewClicked(v);
            }
        });
        dialog.show();
    }


    /**
     * Single-button version of the dialog above. Its button sends {"click":true} to the page's
     * callback after dismissing.
     */
    final void showOneButtonDialog(JSONObject jsobj) {
        if (MainActivity.getInstance() == null) {
            return;
        }
        KwDialog dialog = new KwDialog(MainActivity.getInstance(), -1);

        final String title = jsobj.optString("title");
        final String msg = jsobj.optString("msg");
        final String jscallback = jsobj.optString("callback");
        dialog.setTitle(title);
        dialog.setMessage(msg);

        JSONArray jr = jsobj.optJSONArray("btnTitles");
        String leftLabel = null;
        try {
            leftLabel = jr.getString(0);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        dialog.setOkBtn(leftLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jscallback != null) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("click", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();

                    callJs(jscallback, obj.toString());
                }

                EventCollector.getInstance().onViewClicked(v);
            }
        });
        dialog.show();

    }

    private void notifyChildHeader(String data) {
        callJs(childHeaderCallback, data);
    }

    /**
     * Builds share data from the page object, using its text for the description and for all three
     * platform text slots. Missing mini-program fields become empty strings. Any exception returns
     * null, so callers must handle null.
     */
    final ShareMsgInfo parseShareMsgInfo(JSONObject json) {
        try {
            String title = json.optString("title");
            String link = json.optString("");
            String text = json.optString("text");
            String url = json.optString("url");
            String miniPath = json.optString("miniPath");
            String miniId = json.optString("miniId");
            ShareMsgInfo info = new ShareMsgInfo(title, text, url, "", text, text, text);
            info.setLink(link);
            info.setMiniProgram(TextUtils.isEmpty(miniPath) ? "" : miniPath, TextUtils.isEmpty(miniId) ? "" : miniId);
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns an empty string when no user info exists or when building the object throws.
     */
    final String buildUserInfoJson() {
        UserInfo info = UserManager.getUserInfoMgr().getUserInfo();
        if (info == null) {
            return "";
        }
        JSONObject object = new JSONObject();
        try {
            object.put("username", info.getUserName());
            String nickName = info.getNickname();
            // Each double quote gets a backslash before the JSON encoding, so a page that parses
            // the result sees Al\"x for the nickname Al"x.
            object.put("nikename", nickName != null ? nickName.replace("\"", "\\\"") : nickName);
            object.put("", info.getAvatarUrl());
            object.put("uid", info.getUid());
            object.put("", info.getSid());
            object.put("platform", "");
            object.put("appuid", AppInfo.getDeviceUid());
            object.put("devid", DisplayUtils.getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return object.toString();
    }

    /**
     * Returns 1 while the receiver reports a connected headset and 0 otherwise.
     */
    final int getHeadsetState() {
        if (HeadsetControlReceiver.isConnected()) {
            return 1;
        }
        return 0;
    }

    /**
     * The page is closed unless closeCurPage is present and differs from "1". A missing key or an
     * error counts as "1". The jump to tab 0 happens in every case.
     */
    final void closePageAndJump(JSONObject json) {
        String closeCurPage;
        try {
            if (json.has("closeCurPage")) {
                closeCurPage = json.optString("closeCurPage");
            } else {
                closeCurPage = "1";
            }
        } catch (Exception e) {
            closeCurPage = "1";
        }
        if ("1".equals(closeCurPage)) {
            FragmentNavigator.getInstance().back();
        }
        AccountLoginLauncher.jumpToTab(0);
    }

    /**
     * Opens the location settings screen. If no activity handles it, the general settings screen
     * is tried with the same request code, and a second failure is ignored. Nothing happens
     * without MainActivity.
     */
    private void openLocationSettings() {
        FragmentActivity activity = MainActivity.getInstance();
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
            try {
                activity.startActivityForResult(intent, REQUEST_CODE_LOCATION);
            } catch (ActivityNotFoundException e) {
                intent.setAction("android.settings.SETTINGS");
                try {
                    activity.startActivityForResult(intent, REQUEST_CODE_LOCATION);
                } catch (Exception e1) {
                }
            }
        }
    }

    /**
     * Keeps an explicit JSON null apart from a missing key. {"a":null} gives null for "a", while
     * {} gives an empty string, because optString returns that for a missing key.
     */
    private String optNullableString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    /**
     * Builds an MV track only when mvid, mvquality and one more key are all present. The id is
     * read with optInt and the isMv flag is set.
     */
    private Music parseMv(JSONObject json) {
        if (json != null && json.has("mvid") && json.has("") && json.has("mvquality")) {
            Music music = new Music();
            music.rid = json.optInt("mvid");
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
     * Returns null when musiclist is missing or is not an array, and an empty list when no entry
     * parses. Entries whose runtime class is not exactly JSONObject are skipped.
     */
    private List<Music> parseMvList(JSONObject json) {
        if (json != null && json.has("musiclist")) {
            List<Music> list = new ArrayList<Music>();
            JSONArray array = json.optJSONArray("musiclist");
            if (array == null) {
                return null;
            }
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                if (item != null && item.getClass().getName().equals(JSONObject.class.getName())) {
                    JSONObject itemObj = (JSONObject) array.opt(i);
                    if (itemObj != null) {
                        Music music = parseMv(itemObj);
                        if (music != null) {
                            list.add(music);
                        }
                    }
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Calls json.has directly, so the argument must not be null. A missing or non-array musiclist
     * gives null, non-object entries and objects that parseMusic rejects are skipped, and a list
     * whose entries all fail gives an empty list.
     */
    private List<Music> parseMusicList(JSONObject json) {
        if (!json.has("musiclist")) {
            return null;
        }
        List<Music> list = new ArrayList<Music>();
        JSONArray array = json.optJSONArray("musiclist");
        if (array == null) {
            return null;
        }
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            if (item != null && item.getClass().getName().equals(JSONObject.class.getName())) {
                JSONObject itemObj = (JSONObject) array.opt(i);
                if (itemObj != null) {
                    Music music = parseMusic(itemObj);
                    if (music != null) {
                        list.add(music);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns null unless both dtid and dtname are present. The id is read with optInt.
     */
    private RadioInfo parseRadioInfo(JSONObject json) {
        if (json != null && json.has("dtid") && json.has("dtname")) {
            RadioInfo info = new RadioInfo();
            info.setId(json.optInt("dtid"));
            info.setName(json.optString("dtname"));
            info.setImageUrl(json.optString(""));
            return info;
        }
        return null;
    }

    /**
     * Collects the songs of every non-empty local list, keeping duplicates that appear in more
     * than one list, and inserts them into a list. Playback starts from the index that
     * insertMusics returns. With no local songs, only a toast is shown.
     */
    final void playLocalSongs() {
        List<Music> songs = new ArrayList<Music>();
        for (MusicList musicList : UserManager.getListMgr().getLists(ListType.LIST_LOCAL_ALL)) {
            if (!musicList.isEmpty()) {
                songs.addAll(musicList.getSongList());
            }
        }

        if (songs.size() == 0) {
            ToastUtils.show("您本地还木有歌曲哦！");
        } else {
            int startIndex = UserManager.getListMgr().insertMusics("", songs);
            MusicList current = UserManager.getListMgr().getList("");
            UserManager.getPlayControl().setPlayMode(2);
            UserManager.getPlayControl().play(current, startIndex);
        }
    }

    /**
     * Plays the parsed songs from the page's index, clamped to the list. With 3 songs, index 7
     * becomes 2. Index -1 gives no chosen song and plays from 0. Each song's source is set to
     * sourceName, or to the chosen song's psrc when sourceName is empty.
     */
    protected void playSongAtIndex(JSONObject json) {
        if (MainActivity.getInstance() == null) {
            return;
        }
        List<Music> songs = parseMusicList(json);
        if (songs == null || songs.isEmpty()) {
            return;
        }
        int index = Math.min(json.optInt("index", 0), songs.size() - 1);
        Music music = (index >= 0) ? songs.get(index) : null;
        String sourceName = "";
        if (!TextUtils.isEmpty(this.sourceName)) {
            sourceName = this.sourceName;
        } else if (music != null) {
            sourceName = music.psrc;
        }
        for (Music song : songs) {
            song.source = sourceName;
        }
        playList(songs, Math.max(index, 0));
    }

    /**
     * Toggles whether the parsed song is in a favourites list, found with indexOfSame. Removing or
     * adding it shows a toast. When the isIndividualLogShow setting (default true) allows it and
     * the rid is positive, it also logs an unfavour or favour entry joining rid, name, artist and
     * album.
     */
    final void toggleFavorMusic(JSONObject json) {
        Music music = parseMusic(json);
        if (music == null) {
            return;
        }
        music.psrc = sourceName;
        MusicList myList = UserManager.getListMgr().getList("");
        if (myList == null) {
            return;
        }
        int index = myList.indexOfSame(music);
        if (index != -1) {
            boolean isEnable = ConfigStore.getBoolean("appconfig", "isIndividualLogShow", true);
            if (isEnable && music != null &&
                    music.rid > 0) {
                long rid = music.rid;
                String name = music.name;
                String artist = music.artist;
                String album = music.album;
                String ext = rid + "" +
                        name + "" +
                        artist + "" +
                        album;
                // 单独统计： 取消喜欢音乐
                Logger.sendLog(LogType.LogCategory.RD_UNFAVOR_MUSIC.name(), ext,
                        0);
            }
            UserManager.getListMgr().deleteMusicAt("", index);
            ToastUtils.show("取消歌曲喜欢成功");
        } else {
            boolean isEnable = ConfigStore.getBoolean("appconfig", "isIndividualLogShow", true);
            if (isEnable && music != null &&
                    music.rid > 0) {
                long rid = music.rid;
                String name = music.name;
                String artist = music.artist;
                String album = music.album;
                String ext = rid + "" +
                        name + "" +
                        artist + "" +
                        album;
                Logger.sendLog(LogType.LogCategory.RD_FAVOR_MUSIC.name(), ext,
                        0);
            }
            UserManager.getListMgr().insertMusic("", music);
            ToastUtils.show("添加歌曲喜欢成功");
        }
    }

    /**
     * Saves the page's songs into a collection. Their psrc becomes sourceName joined with the
     * decoded libpath, for example "Home->Rank List", or sourceName alone when there is no
     * libpath. Without a listtitle the user is asked for a name first, and only the branch with a
     * listtitle reports the COLLECT statistic.
     */
    final void collectSongList(JSONObject json) {
        if (MainActivity.getInstance() == null) {
            return;
        }
        if (json == null) {
            return;
        }
        String name = null;
        String source = null;
        String listpic = "";
        if (json.has("libpath")) {
            name = json.optString("libpath");
        }
        String realListName = null;
        if (name != null) {
            try {
                realListName = URLDecoder.decode(name, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        String title = "";
        if (json.has("listtitle")) {
            title = json.optString("listtitle");
        }
        if (json.has("listpic")) {
            listpic = json.optString("listpic");
        }
        Logger.debug("", "" + realListName);
        Logger.debug("", "title:" + title);

        final List<Music> songs = parseMusicList(json);
        if (!TextUtils.isEmpty(realListName)) {
            source = sourceName + "->" + realListName;
        } else {
            source = sourceName;
        }

        if (songs != null && songs.size() > 0) {
            for (Music song : songs) {
                if (song != null) {
                    song.psrc = source;
                }
            }
            if (TextUtils.isEmpty(title)) {
                final String picUrl = listpic;
                DownloadManager.showNameInput(new DownloadManager.NameInputListener() {
                    @Override
                    public void onInput(String listName) {
                        DownloadManager.collect(listName, songs,
                                MainActivity.getInstance(),
                                false, picUrl);
                    }
                });
            } else {
                DownloadManager.collect(title, songs, MainActivity.getInstance(), false, listpic);
                StatReporter.report("COLLECT", 1,
                        source + "->" + title,
                        -1L, title, "");
            }
        }
    }

    /**
     * Creates a user list only when the list manager approves the name and the name is not the
     * default list's key. Otherwise the manager's status is shown through showListError and false
     * is returned, which importSheet treats as failure.
     */
    private boolean createUserList(String name) {
        ListMgr.Status ret = UserManager.getListMgr().checkListName(name);
        if (ret == ListMgr.Status.OK && isValidListName(name)) {
            UserManager.getListMgr().insertList(ListType.LIST_USER_CREATE, name);
            return true;
        } else {
            DownloadManager.showListError(ret, name);
            return false;
        }
    }

    /**
     * Rejects only the default list's key, after showing a toast asking for another name.
     */
    private boolean isValidListName(String name) {
        boolean rs = true;
        if (ListType.LIST_DEFAULT.getKey().equals(name)) {
            ToastUtils.show("请换一个名字吧~");
            rs = false;
        }
        return rs;
    }

    /**
     * Opens the song options menu for the first parsed song only, as a library sublist entry that
     * carries its psrc.
     */
    final void showSubListMenu(JSONObject json) {
        final List<Music> songs = parseMusicList(json);
        if (songs == null || songs.isEmpty()) {
            return;
        }
        Music music = songs.get(0);
        MenuParams menuParams = MenuParams.create(music.rid, "",
                OnlineType.LIBRARY_SUBLIST);
        menuParams.setPsrc(music.psrc);
        MusicOptConfig optConfig = new MusicOptConfig(false, menuParams, -1);
        MusicOptMenu menu = new MusicOptMenu(music, optConfig);
        menu.show(null, false);
    }

    /**
     * Does nothing unless title, message, leftbutton and tag are all present. The left button and
     * the optional right button send the tag with buttonindex 0 or 1 to feedback_popupview, and
     * the dialog's close button is hidden.
     */
    final void showAlertDialog(JSONObject json) {
        if (json == null || !json.has("title") || !json.has("message") ||
                !(json.has("leftbutton")) || !json.has("tag")) {
            return;
        }
        String title = json.optString("title");
        String message = json.optString("message");
        String leftbutton = json.optString("leftbutton");
        final String tag = json.optString("tag");
        final String rightbutton = json.optString("rightbutton");

        MainActivity main = MainActivity.getInstance();
        if (main == null) {
            return;
        }
        KwDialog dialog = new KwDialog(main);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setOkBtn(leftbutton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jobj = new JSONObject();
                    jobj.put("tag", tag);
                    jobj.put("buttonindex", 0);
                    callJs("feedback_popupview",
                            jobj.toString());
                } catch (JSONException e) {
                    Logger.logError(e);
                }
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        if (!TextUtils.isEmpty(rightbutton)) {
            dialog.setMidBtn(rightbutton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject jobj = new JSONObject();
                        jobj.put("tag", tag);
                        jobj.put("buttonindex", 1);
                        callJs("feedback_popupview",
                                jobj.toString());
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
     * Any failure to start the intent, including no app that handles the built URI, shows a toast
     * instead of throwing.
     */
    final void openUriScheme(JSONObject json) {
        String scheme = json.optString("key");
        Intent intent = new Intent();
        intent.setData(Uri.parse("" + scheme));
        try {
            MainActivity.getInstance().startActivity(intent);
        } catch (Exception e2) {
            ToastUtils.show("未安装手Q或安装的版本不支持");
        }
    }

    /**
     * Calls the page's dismiss callback without arguments. Exceptions are printed so they do not
     * reach the caller.
     */
    public void invokeDismissCallback() {
        if (!TextUtils.isEmpty(dismissCallback)) {
            try {
                callJs(dismissCallback, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty string unless IS_TINGSHU is set, the login status is MODE_ONE and user info
     * exists. TYPE_TWO maps to logintype "1", TYPE_THREE to "5", TYPE_FOUR to "6" and TYPE_FIVE to
     * "7", and any other account type gives an empty string. The name sent is the UTF-8-encoded
     * nickname, or the user name when the nickname is empty.
     */
    public String buildLoginInfoJson() {
        if (AppInfo.IS_TINGSHU) {
            if (UserManager.getUserInfoMgr().getLoginStatus() != UserInfo.MODE_ONE) {
                return "";
            }
            UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
            if (userInfo == null) {
                return "";
            }
            String loginType;
            if (UserInfo.TYPE_TWO == userInfo.getAccountType()) {
                loginType = "1";
            } else if (UserInfo.TYPE_THREE == userInfo.getAccountType()) {
                loginType = "5";
            } else if (UserInfo.TYPE_FOUR == userInfo.getAccountType()) {
                loginType = "6";
            } else {
                if (UserInfo.TYPE_FIVE != userInfo.getAccountType()) {
                    return "";
                }
                loginType = "7";
            }
            String secretName;
            try {
                if (!TextUtils.isEmpty(userInfo.getNickname())) {
                    secretName = StringUtils.encode(userInfo.getNickname(), "UTF-8");
                } else if (!TextUtils.isEmpty(userInfo.getUserName())) {
                    secretName = StringUtils.encode(userInfo.getUserName(), "UTF-8");
                } else {
                    secretName = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                secretName = "";
            }
            JSONObject object = new JSONObject();
            try {
                object.put("secrectname", secretName);
                object.put("logintype", loginType);
                object.put("uid", userInfo.getUid());
                object.put("", userInfo.getSid());
                object.put("coin", userInfo.getScore());
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            Logger.info("TsJavaScriptInterfaceEx", "login info json built");
            return object.toString();
        }
        return "";
    }

    public void setWebPageListener(WebPageListener listener) {
        this.webPageListener = listener;
    }

    /**
     * Uses the same gates and logintype mapping as buildLoginInfoJson, but sends the whole
     * UserInfo serialized by fastjson under user. It adds coin from the score and a fixed shell of
     * 0. Any serialization error returns an empty string.
     */
    public String buildFullLoginInfoJson() {
        if (AppInfo.IS_TINGSHU) {
            if (UserManager.getUserInfoMgr().getLoginStatus() != UserInfo.MODE_ONE) {
                return "";
            }
            UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
            if (userInfo == null) {
                return "";
            }
            String loginType;
            if (UserInfo.TYPE_TWO == userInfo.getAccountType()) {
                loginType = "1";
            } else if (UserInfo.TYPE_THREE == userInfo.getAccountType()) {
                loginType = "5";
            } else if (UserInfo.TYPE_FOUR == userInfo.getAccountType()) {
                loginType = "6";
            } else {
                if (UserInfo.TYPE_FIVE != userInfo.getAccountType()) {
                    return "";
                }
                loginType = "7";
            }
            try {
                JSONObject object = new JSONObject().put("user", new JSONObject(JSON.toJSONString(userInfo)));
                object.put("logintype", loginType);
                JSONObject user = object.optJSONObject("user");
                if (user != null) {
                    user.put("coin", userInfo.getScore());
                    user.put("shell", 0);
                }
                Logger.info("TsJavaScriptInterfaceEx", "full login info json built");
                return object.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    public void setListId(String lid) {
        listId = lid;
    }

    /**
     * Turns the now-playing notification to selectPlayListSong on or off. It is off by default.
     */
    public void setSelectPlayListEnabled(boolean isSelectPlayListEnabled) {
        selectPlayListEnabled = isSelectPlayListEnabled;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String pSourceName) {
        sourceName = pSourceName;
    }

    public void logGpsLocation() {
        Logger.debug("TsJavaScriptInterfaceEx", "getGPSLocation()");
    }

    /**
     * When needconfirm is "1", the share runs only after the user confirms in a dialog. Otherwise
     * it starts immediately.
     */
    public void showShareConfirm(final JSONObject jsonObject) {
        if ("1".equals(jsonObject.optString("needconfirm"))) {
            KeyboardUtils.showDialog("",
                    "让朋友第一时间听到来自现场的声音", "", "",
                    new KeyboardUtils.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            doShare(jsonObject);
                        }
                    }, null);
        } else {
            doShare(jsonObject);
        }
    }

    /**
     * A single song is downloaded and reported twice, as DOWNLOAD under its psrc path and as
     * DOWNLOAD_CLICK, whose last field is "1" for a logged-in user with a non-local file. Several
     * songs are each downloaded without any statistics.
     */
    protected void downloadSongs(JSONObject json) {
        List<Music> songs = parseMusicList(json);
        if (songs != null && !songs.isEmpty()) {
            if (songs.size() == 1) {
                Music music = songs.get(0);
                DownloadManager.download(music);
                if (music != null) {
                    StatReporter.report("DOWNLOAD", 2, music.psrc + "->" + music.name, music.rid, music.name, "");
                }
                StatReporter.report("DOWNLOAD_CLICK", 1, music.source, music.rid, music.name,
                        PlayerStatus.getCurrentUser() != null && !music.isLocalFile() ? "1" : "0");
            } else {
                for (Music song : songs) {
                    DownloadManager.download(song);
                }
            }
        }
    }

    public void openLoginPage() {
        if (AppInfo.IS_TINGSHU) {
            AccountNavigator.jumpToLogin(UserInfo.LOGIN_SOURCE_WEB, "");
        }
    }

    /**
     * Answers the waiting page only when the result is "1", then clears the callback so a later
     * login does not answer again.
     */
    public void setLoginInfoResult(String result) {
        if ("1".equals(result) && !TextUtils.isEmpty(loginInfoCallback)) {
            callJs(loginInfoCallback, buildLoginInfoJson());
            loginInfoCallback = null;
        }
    }

    /**
     * Notifies up to three independent page callbacks, each in its own try block, so an exception
     * in one does not stop the others. loginResultCallback is called 1000 ms later with the
     * result, plus uid and uname when the result is "1".
     */
    public void onLoginResult(String result) {
        if (!TextUtils.isEmpty(loginCallback)) {
            try {
                callJs(loginCallback, result);
            } catch (Exception e) {
            }
        }

        if (!TextUtils.isEmpty(loginResultCallback)) {
            try {
                final JSONObject json = new JSONObject();
                json.put("result", result);
                if ("1".equals(result)) {
                    json.put("uid", String.valueOf(UserManager.getUserInfoMgr().getUserInfo().getUid()));
                    json.put("uname", UserManager.getUserInfoMgr().getUserInfo().getUserName());
                }

                //延时获取js的回调
                ObserverManager.getInstance().post(1000, new ObserverManager.Task() {
                    @Override
                    public void call() {
                        callJs(loginResultCallback, json.toString());
                    }
                });

            } catch (Exception e) {
            }
        }

        if (!TextUtils.isEmpty(userInfoCallback)) {
            try {
                JSONObject object = new JSONObject();
                object.put("result", "success");
                object.put("uid", String.valueOf(UserManager.getUserInfoMgr().getUserInfo().getUid()));
                object.put("uname", UserManager.getUserInfoMgr().getUserInfo().getUserName());
                object.put("", UserManager.getUserInfoMgr().getUserInfo().getToken());
                object.put("devid", DisplayUtils.getDeviceId());
                object.put("", UserManager.getUserInfoMgr().getUserInfo().getSid());
                callJs(userInfoCallback, object.toString());
            } catch (Exception e) {
            }
        }
    }

    public void setUserInfoCallback(String callback) {
        userInfoCallback = callback;
    }

    public String getCustomCallback() {
        return customCallback;
    }

    void openPackage(JSONObject jsonparm) {
        String action = jsonparm.optString("package");
        AccountNavigator.runApp(action);
    }

    /**
     * Asynchronously tells pay observers that a PLAY payment is starting, with no music attached.
     */
    void openKwPayPage(String callbackid) {
        ObserverManager.getInstance().asyncNotify(ObserverKeys.OBSERVER_KWPAY, new ObserverManager.ObserverCallback<PayObserver>() {
            @Override
            public void call() {
                ob.onPayStart(null, PayTypes.PayAction.PLAY);
            }
        });
    }

    final void handleOfflineTask(JSONObject offlineTaskObj) {
    }

    /**
     * Returning true tells the caller the back press was consumed and the page will handle it.
     */
    public boolean onBackPressedCallback() {
        if (!TextUtils.isEmpty(backPressedCallback)) {
            callJs(backPressedCallback, "");
            return true;
        }
        return false;
    }

    /**
     * Sends the page's command object to commandCallback. Nothing is sent when no callback is set.
     * An object without cmd, or an empty filter, is always forwarded. With the filter
     * {"play","pause"}, cmd "play" is forwarded and cmd "seek" is dropped.
     */
    public void dispatchCommand(JSONObject jsonparm) {
        if (jsonparm == null) {
            return;
        }

        if (TextUtils.isEmpty(commandCallback)) {
            return;
        }

        String cmd = jsonparm.optString("cmd");
        if (TextUtils.isEmpty(cmd)) {
            callJs(commandCallback, jsonparm.toString());
            return;
        }

        if (commandFilter == null || commandFilter.length == 0) {
            callJs(commandCallback, jsonparm.toString());
            return;
        }

        for (String item : commandFilter) {
            if (cmd.equals(item)) {
                callJs(commandCallback, jsonparm.toString());
                return;
            }
        }
    }

    @Override
    public String getWXCallBack() {
        if (TextUtils.isEmpty(wxCallback)) {
            return null;
        }
        return wxCallback;
    }

    /**
     * JS网页交流接口
     *
     * @param json
     */
    protected void dispatchNativeCall(JSONObject json) {
        // Posting hands the action to ObserverManager, so the page's call returns without waiting
        // for the action to run.
        ObserverManager.getInstance().post(new JsActionTask(this, json, json));
    }

    /**
     * Sends the upload result to the page's uploadCallback, if one is set. Exceptions from the
     * call are swallowed.
     */
    public void onUploadResult(String result) {
        if (!TextUtils.isEmpty(uploadCallback)) {
            try {
                callJs(uploadCallback, result);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The page's pagetype picks how the URL opens. "special" opens a titled web page with
     * sourceName. "no_title" and "transparency" both open a page without a title bar, carrying
     * page_function. "musicpay" opens the pay page. Any other value opens a normal web page. The
     * choice runs inside LoginGuard.
     */
    void openWebPage(JSONObject jsonparm) {
        final String url = jsonparm.optString("url");
        final String title = jsonparm.optString("title");
        final String pageType = jsonparm.optString("pagetype");
        String tmp = "";
        if (jsonparm.has("page_function")) {
            tmp = jsonparm.optString("page_function");
        }

        final String pageFunction = tmp;

        LoginGuard.execute(new LoginGuard.FragmentCallback() {
            @Override
            public void run() {
                if (pageType != null && pageType.equals("special")) {
                    AccountNavigator.jumpToWeb(url, title, sourceName);
                } else if (pageType != null && pageType.equals("")) {
                    AccountNavigator.jumpToWeb(url, title, "");
                } else if (pageType != null && pageType.equals("no_title")) {
                    //不带标题栏
                    AccountLoginLauncher.openNoTitleWeb(url,
                            pageFunction, sourceName);
                } else if (pageType != null && pageType.equals("transparency")) {
                    AccountLoginLauncher.openNoTitleWeb(url,
                            pageFunction, sourceName);
                } else if (pageType != null && pageType.equals("musicpay")) {
                    AccountLoginLauncher.openPayWeb(url, title, "", sourceName);
                } else {
                    AccountLoginLauncher.openWeb(url, title,
                            pageFunction, sourceName);
                }
            }
        });
    }

    /**
     * Runs a named method on a registered Weex module. The module is created with its no-argument
     * constructor, and a new WXSDKInstance for the window's activity is written into
     * mWXSDKInstance, found on the module's superclass or, failing that, its grandparent. A class
     * name that is not registered returns at once.
     */
    public void callNativeMethod(String name, String classname,
                                 Object[] args) {
        Object module = null;
        if (classname == null || !MODULE_CLASS_NAMES.containsValue(classname)) {
            return;
        }
        // 反射创建 weex 模块，并向其父类字段注入 WXSDKInstance
        try {
            Class classType = Class.forName(classname);
            module = classType.newInstance();
            Field field;
            try {
                field = module.getClass().getSuperclass().getDeclaredField("mWXSDKInstance");
            } catch (Exception ignored) {
                field = module.getClass().getSuperclass().getSuperclass().getDeclaredField("mWXSDKInstance");
            }
            field.setAccessible(true);
            field.set(module, new WXSDKInstance(
                    this.getWebWindow().getActivity_WebWindow()));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Parameter types are taken from the arguments' runtime classes. H5CallBack becomes
        // JSCallback and Boolean becomes boolean, and other boxed values keep their wrapper class.
        // For example, ("id", callback, TRUE) looks up (String, JSCallback, boolean).
        Class[] inits = null;
        if (args != null) {
            inits = new Class[args.length];
            for (int i = 0; i < inits.length; i++) {
                Class value = args[i].getClass();
                if (value == H5CallBack.class) {
                    inits[i] = JSCallback.class;
                } else if (value == Boolean.class) {
                    inits[i] = boolean.class;
                } else {
                    inits[i] = args[i].getClass();
                }
            }
        }

        Method method = null;
        try {

            // getDeclaredMethod finds only methods declared on the module class itself, not
            // inherited ones. Reflection errors are printed rather than sent back to the page.
            method = module.getClass().getDeclaredMethod(name,
                    inits);
            try {
                method.invoke(module, args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        // Detaches the same seven observers the constructor attached, before the superclass
        // releases its own state.
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_USERPIC, this.userPicObserver);
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_SHARE_CALLBACK, shareObserver);
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_COMMENT, this.commentObserver);
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_WEB_JS_CALLBACK, this.webJsCallbackObserver);
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_PLAYCONTROL, this.playControlObserver);
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_CHILD_HEADER, this.childHeaderObserver);
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_APP, this.appObserver);
        super.release();
    }

    static {
        // Registers nine module names. Only their class names are checked later, by
        // callNativeMethod.
        MODULE_CLASS_NAMES
                .put("tingshu", TsWxOwnModule.class.getName());
        MODULE_CLASS_NAMES.put("modal", WXModalUIModule.class.getName());

        MODULE_CLASS_NAMES.put("storage", WXStorageModule.class.getName());

        MODULE_CLASS_NAMES.put("picker", WXPickersModule.class.getName());

        MODULE_CLASS_NAMES.put("globalEvent", WXGlobalEventModule.class.getName());

        MODULE_CLASS_NAMES.put("kwTool", KwWxToolModule.class.getName());

        MODULE_CLASS_NAMES.put("kwAxios", KwWxHttpModule.class.getName());

        MODULE_CLASS_NAMES.put("kwTask", KwWxTaskModule.class.getName());

        MODULE_CLASS_NAMES.put("kwRouter", KwWxJumpModule.class.getName());

        EMPTY_TEXT = "";
    }

    /**
     * Wraps the songs in a new temporary list and plays from the given index, so each call
     * replaces the list the player is using.
     */
    private static void playList(List<Music> musics, int index) {
        MusicListMem list = new MusicListMem(ListType.LIST_TEMP);
        list.addAllSongs(musics);
        UserManager.getPlayControl().play(list, index);
    }

    /**
     * Builds a track only when musicrid and name are both present, and returns null otherwise.
     * online is false only when the key is present and not 1: missing or 1 gives true, 0 gives
     * false. qualityTags joins the matched format tags with ";", adding a separator only after the
     * first. An empty audio_id becomes "-1".
     */
    protected Music parseMusic(JSONObject json) {
        if (json != null && json.has("musicrid") && json.has("name")) {
            Music music = new Music();
            music.rid = json.optLong("musicrid");
            if (json.has("")) {
                music.psrc = json.optString("");
            }
            music.name = json.optString("name");
            music.album = json.optString("album");
            music.artist = json.optString("artist");
            music.formats = json.optString("formats");
            music.audioId = json.optString("audio_id");
            music.floatAdId = json.optString("float_adid");
            music.online = !(json.has("online") && json.optInt("online", 0) != 1);
            music.kmark = json.optInt("kmark");
            music.isMv = json.optInt("", 0) == 1;
            music.psrc = json.optString("");
            String formats = music.formats.toUpperCase();
            StringBuilder builder = new StringBuilder();
            if (formats.contains("") || formats.endsWith("")) {
                builder.append("");
            }
            if (formats.contains("") || formats.endsWith("")) {
                if (builder.length() > 0) {
                    builder.append(";");
                }
                builder.append("");
            }
            if (formats.contains("") || formats.endsWith("")) {
                if (builder.length() > 0) {
                    builder.append(";");
                }
                builder.append("");
            }
            if (formats.contains("") || formats.endsWith("")) {
                if (builder.length() > 0) {
                    builder.append(";");
                }
                builder.append("");
            }
            if (formats.contains("") || formats.endsWith("")) {
                if (builder.length() > 0) {
                    builder.append(";");
                }
                builder.append("");
            }
            music.qualityTags = builder.toString();
            if (TextUtils.isEmpty(music.audioId)) {
                music.audioId = "-1";
            }
            // pay is parsed as a long and narrowed to int. "3" gives 3, and an empty or
            // non-numeric value gives 0. fpay is set only when the key exists, and it is true only
            // for 1.
            String pay = json.optString("pay");
            int payFlag;
            try {
                if (!TextUtils.isEmpty(pay)) {
                    payFlag = (int) Long.parseLong(pay);
                } else {
                    payFlag = 0;
                }
            } catch (Exception e) {
                payFlag = 0;
            }
            music.payFlag = payFlag;
            if (json.has("fpay")) {
                music.fpay = json.optInt("fpay") == 1;
            }
            return music;
        }
        return null;
    }

    // The Ts pages' own operations (JsActionTask's actions). A book is the album page and the
    // page's song objects; the native pages that some actions name are not in this program, so
    // those open the address that the action carries.

    void openBookDetail(JSONObject json) {
        // A book's detail page is its album page.
        openAlbum(json);
    }

    /**
     * Opens the album with only the page's id and name filled in, tagged with the current
     * sourceName.
     */
    void openAlbum(JSONObject json) {
        AlbumInfo2 album = new AlbumInfo2();
        album.setId(json.optLong("id"));
        album.setName(json.optString("name"));
        AccountLoginLauncher.openAlbum(album, new PsrcInfo(sourceName, 0));
    }

    /**
     * Opens the artist page from the page's id and name, tagged with the current sourceName.
     */
    void openArtist(JSONObject json) {
        ArtistInfo artist = new ArtistInfo();
        artist.setId(json.optLong("id"));
        artist.setName(json.optString("name"));
        AccountLoginLauncher.launchArtist(artist, new PsrcInfo(sourceName, 0));
    }

    /**
     * Subscribes with a book built from the page's id, read as an int, and its name.
     */
    void subscribeBook(JSONObject json) {
        BookBean book = new BookBean();
        book.mBookId = json.optInt("id");
        book.mTitle = json.optString("name");
        SubscribeManager.getInstance().subscribe(book, new PsrcInfo(sourceName, 0));
    }

    void playBook(JSONObject json) {
        playSongAtIndex(json);
    }

    void playChapter(JSONObject json) {
        playSongAtIndex(json);
    }

    void downloadBook(JSONObject json) {
        downloadSongs(json);
    }

    void downloadChapters(JSONObject json) {
        downloadSongs(json);
    }

    void buyBook(JSONObject json) {
        // Both buy actions start the same PLAY payment flow.
        openKwPayPage(json.optString("callback"));
    }

    void buyChapters(JSONObject json) {
        openKwPayPage(json.optString("callback"));
    }

    void openVipCenter() {
        AccountNavigator.openPayFragment();
    }

    void openCategory(JSONObject json) {
        // Like the other actions that pass to openPageUrl, this does nothing unless the page sent
        // a non-empty url.
        openPageUrl(json);
    }

    void openSearch(JSONObject json) {
        openPageUrl(json);
    }

    /**
     * Opens a new settings fragment on each call.
     */
    void openSettings(JSONObject json) {
        AccountLoginLauncher.open(new TsSettingFrg());
    }

    void openTopic(JSONObject json) {
        openPageUrl(json);
    }

    void openGift(JSONObject json) {
        openPageUrl(json);
    }

    void openCoupon(JSONObject json) {
        openPageUrl(json);
    }

    void openRecharge(JSONObject json) {
        openPageUrl(json);
    }

    void openUserFeature(JSONObject json) {
        openPageUrl(json);
    }

    void showComment(JSONObject json) {
        openPageUrl(json);
    }

    /**
     * Opens the listening history with a PsrcInfo built from the current sourceName.
     */
    void openHistory() {
        AccountLoginLauncher.open(HistoryTingshuFragment.getInstance(new PsrcInfo(sourceName, 0)));
    }

    /**
     * Routes through openWebPage, so the action's pagetype and title also apply here.
     */
    private void openPageUrl(JSONObject json) {
        if (!TextUtils.isEmpty(json.optString("url"))) {
            openWebPage(json);
        }
    }

    /** Pauses the play after the action's minutes; a new timer replaces the last. */
    void startTimer(JSONObject json) {
        timerHandler.removeCallbacks(sleepTimer);
        // Minutes become milliseconds: 30 gives 1,800,000 ms. A missing or non-numeric value reads
        // as 0, which schedules the pause for the next pass of the main loop.
        timerHandler.postDelayed(sleepTimer, json.optLong("minutes") * 60000L);
    }

    void stopTimer(JSONObject json) {
        // Cancels a pending pause. Calling it when no timer is set has no effect.
        timerHandler.removeCallbacks(sleepTimer);
    }

    void bindPhone() {
        AccountNavigator.navigateBindPhone();
    }

    void reloadPage() {
        // WebView methods must run on the thread that owns the view, so the reload is posted to
        // the main thread. A missing window or view does nothing.
        ObserverManager.getInstance().runOnMain(new ObserverManager.Task() {
            @Override
            public void call() {
                if (webWindow != null && webWindow.getWebView_WebWindow() != null) {
                    webWindow.getWebView_WebWindow().reload();
                }
            }
        });
    }

    /** Hands the action's data to the callback of the web pages that registered it (the page below). */
    void sendResult(final JSONObject json) {
        ObserverManager.getInstance().syncNotify(ObserverKeys.OBSERVER_WEB_JS_CALLBACK, new ObserverManager.ObserverCallback<WebJsCallbackObserver>() {
            @Override
            public void call() {
                // A missing callback or value reaches the observers as an empty string.
                ob.onJsCallback(json.optString("callback"), json.optString("value"));
            }
        });
    }

    String getPlayInfoJson() {
        // The JSON for the current track comes from WxDataUtil.
        return WxDataUtil.getNowPlayInfo();
    }

    String getPlayListJson() {
        // Builds an array of rid, name, artist and album for each song in the now-playing list. No
        // list gives "[]". A put that fails still appends the partly filled object.
        JSONArray songs = new JSONArray();
        MusicList list = UserManager.getPlayControl().getNowPlayingList();
        if (list != null) {
            for (Music music : list) {
                JSONObject song = new JSONObject();
                try {
                    song.put("musicrid", music.rid);
                    song.put("name", music.name);
                    song.put("artist", music.artist);
                    song.put("album", music.album);
                } catch (JSONException e) {
                }
                songs.put(song);
            }
        }
        return songs.toString();
    }

    String getVipInfoJson() {
        // No VIP record gives "{}". A JSON error returns an empty string instead.
        JSONObject obj = new JSONObject();
        VipUserInfo vipInfo = UserManager.getUserInfoMgr().getVipInfo();
        try {
            if (vipInfo != null) {
                obj.put("vipType", vipInfo.vipType);
                obj.put("expireDate", vipInfo.expireDate);
                obj.put("downCnt", vipInfo.downCount);
                obj.put("downUpper", vipInfo.downUpper);
            }
        } catch (JSONException e) {
            return "";
        }
        return obj.toString();
    }

    protected void onAction(String action, JSONObject json) {
    }

    /**
     * Called by page script. A malformed JSON string is logged and dropped, and any other
     * exception is swallowed, so in both cases the page gets no reply.
     */
    @Override
    @JavascriptInterface
    public void jsCallNative(String json) {
        Logger.debug("TsJavaScriptInterfaceEx", "jsCallNative: " + json);
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e1) {
            Logger.debug("TsJavaScriptInterfaceEx", "jsCallNative Json格式错误 : "
                    + e1.getMessage());
            e1.printStackTrace();
        } catch (Exception e) {
        }

        if (jsonObj != null) {
            dispatchNativeCall(jsonObj);
        }
    }

    @Override
    public void onNotifySuccess() {

    }
}
