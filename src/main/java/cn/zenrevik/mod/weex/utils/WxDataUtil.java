/*
 * Moves data between the app's user, playback, download and device state and the JSON-shaped
 * values that Weex/H5 pages send and receive. The build* helpers wrap a result in a Map with data,
 * status and errorMsg keys that a JSCallback can deliver. Most song actions send the page's JSON
 * through parseMusicArray, which reads the musiclist array and turns each element into a Music via
 * OnlineItemParser. They then act on the favorites list, the download manager, the option menu or
 * the play control. Other helpers gather device, login, location, skin and now-playing details
 * into maps or JSON strings for pages to read.
 */
package cn.zenrevik.mod.weex.utils;

import android.os.Build;
import android.text.TextUtils;

import app.core.base.log.Logger;
import app.core.base.log.LogType;
import app.core.mod.manager.UserManager;
import core.framework.service.session.PlayerStatus;
import lib.app.base.stat.report.StatReporter;
import app.main.ui.helper.list.DownloadManager;
import app.main.ui.menu.MusicOptConfig;
import app.main.ui.menu.MusicOptMenu;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicListMem;
import cn.zenrevik.base.bean.ShareMsgInfo;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.base.utils.hash.HashUtils;
import cn.zenrevik.mod.weex.ass.WxConfig;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.utils.AdConfigManager;
import cn.zenrevik.ui.online.menu.MenuParams;
import cn.zenrevik.ui.online.menu.OnlineType;
import cn.zenrevik.ui.online.parser.OnlineItemParser;
import cn.zenrevik.ui.weex.bean.WxPageInitParaBean;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * weex页面中获取H5数据
 */

public class WxDataUtil {
    // 网络状态

    // 当前不可用
    public static final String NET_NOT_USE = "NOT_REACHABLE";
    // wifi
    public static final String NET_WIFI = "WIFI";
    // 4G
    public static final String NET_4G = "";
    // 3G
    public static final String NET_3G = "";
    // 2G
    public static final String NET_2G = "";
    // 移动网络
    public static final String NET_MOBILE = "";
    // 未知网络
    public static final String NET_UN_KNOW = "UNKNOWN";

    /**
     * 构建普通接口返回给H5的json对象
     *
     * @param code      返回码
     * @param errorMsg  异常信息
     * @param backParas 返回的参数
     * @return Map集合
     */
    public static Map buildNormalBackJsJson(int code, String errorMsg, String backParas) {
        // Capacity 8 holds the three keys without a resize. fastjson's JSON.parse turns a JSON
        // payload into an object or array, so the page gets structured data. For text that is not
        // valid JSON, the catch stores the raw string instead, so that payload still reaches the
        // page as text.
        Map<String, Object> resulData = new HashMap<>(8);
        try {
            Object backObj;
            backObj = JSON.parse(backParas);
            resulData.put("data", backObj);
        } catch (Exception e) {
            resulData.put("data", backParas);
            e.printStackTrace();
        }
        resulData.put("status", code);
        resulData.put("errorMsg", errorMsg);
        return resulData;
    }

    /**
     * 构建普通接口返回给H5的str结构
     *
     * @param code      返回码
     * @param errorMsg  报错信息
     * @param backParas 返回参数
     * @return Map集合
     */
    public static Map buildNormalBackJsStr(int code, String errorMsg, String backParas) {
        // Unlike buildNormalBackJsJson, the payload is never parsed, so even a JSON payload
        // arrives at the page as a plain string.
        Map<String, Object> resulData = new HashMap<>(8);
        resulData.put("data", backParas);
        resulData.put("status", code);
        resulData.put("errorMsg", errorMsg);
        return resulData;
    }

    /**
     * 构建Http请求返回给H5的结构
     *
     * @param code      返回码
     * @param errorMsg  错误信息
     * @param backParas 返回参数
     * @param isCache   是否是缓存返回
     * @return Map集合
     */
    public static Map buildHttpJsJson(int code, String errorMsg, String backParas, int isCache) {
        Map<String, Object> resulData = new HashMap<>(8);
        try {
            Object backObj;
            backObj = JSON.parse(backParas);
            resulData.put("data", backObj);
        } catch (Exception e) {
            resulData.put("data", backParas);
            e.printStackTrace();
        }
        // Same parse-or-fallback as buildNormalBackJsJson, plus the isCache flag passed through
        // unchanged as an int.
        resulData.put("isCache", isCache);
        resulData.put("status", code);
        resulData.put("errorMsg", errorMsg);
        return resulData;
    }

    /**
     * 构建成功的返回
     *
     * @return resulData
     */
    public static Map buildNormalSuccessJsJson() {
        Map<String, Object> resulData = new HashMap<>(8);
        // Only status is set: 0 here and 9 in the failure builder. There are no data or errorMsg
        // keys, so the page must check status alone.
        resulData.put("status", 0);
        return resulData;
    }

    /**
     * 构建失败的返回
     *
     * @return resulData
     */
    public static Map buildNormalFailedJsJson() {
        Map<String, Object> resulData = new HashMap<>(8);
        resulData.put("status", 9);
        return resulData;
    }

    /**
     * 向H5发送回调
     *
     * @param code err code
     * @param msg  err msg
     */
    public static void sendBindPhoneCallback(JSCallback jsCallback, int code, String msg) {
        // The bind result is nested inside data as a JSON string holding code and msg. The outer
        // status is always 0 and errorMsg is empty, so the page must read the inner code to learn
        // the outcome. Any exception while building or invoking is ignored.
        if (jsCallback != null) {
            try {
                JSONObject resulJson = new JSONObject();
                resulJson.putOpt("code", code);
                resulJson.putOpt("msg", msg);
                jsCallback.invoke(buildNormalBackJsJson(0, "", resulJson.toString()));
            } catch (Exception e) {
            }
        }
    }

    public static WxPageInitParaBean buildWxInitInfo(String initData) {
        WxPageInitParaBean initParaBean = null;
        try {
            // Returns null when fastjson rejects initData or parses it to nothing; callers must
            // handle a null bean.
            initParaBean = JSON.parseObject(initData, WxPageInitParaBean.class);
            if (initParaBean != null) {
                initParaBean.setPage(initParaBean.getPage());
            }
        } catch (com.alibaba.fastjson.JSONException e) {
        }
        return initParaBean;
    }

    public static WxPageInitParaBean buildWxErrorInfo(String title, boolean titlePamramStr) {
        // Builds a fallback bean that sets only the page title and the nav-show flag; every other
        // field keeps its default.
        WxPageInitParaBean paraBean = new WxPageInitParaBean();
        paraBean.setPage(title);
        paraBean.setNavShow(titlePamramStr);
        return paraBean;
    }

    /**
     * 获取通用平台信息
     *
     * @return 曲库需要的通用参数
     */
    public static Map<String, Object> getCommentConfig() {
        // Builds one flat map of device, user, location, skin and app parameters for each call;
        // nothing is cached between calls.
        Map<String, Object> result = new HashMap<>();

        result.put("devid", DisplayUtils.getDeviceId());
        result.put("platform", "android");
        String uid = "";
        String sid = "";
        String uname = "";
        // uid, sid and uname stay empty strings unless the login status is exactly
        // UserInfo.MODE_TWO and a UserInfo object exists.
        if (UserManager.getUserInfoMgr().getLoginStatus() == UserInfo.MODE_TWO) {
            UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
            if (userInfo != null) {
                uid = "" + userInfo.getUid();
                sid = "" + userInfo.getSid();
                uname = userInfo.getNickname();
            }
        }
        result.put("uid", uid);
        result.put("", sid);
        result.put("uname", uname);
        result.put("appuid", AppInfo.getDeviceUid());
        // The night flag is read from the tingshu_setting store and defaults to false, so an unset
        // flag gives "day".
        String skinType = ConfigStore.getBoolean("tingshu_setting", "key_night", false) ? "night" : "day";
        result.put("skinType", skinType);
        result.put("operator", "OTHER");
        result.put("source", AppInfo.SOURCE);
        result.put("ts_source", AppInfo.SOURCE);
        //取商标信息
        result.put("devicetype", Build.MANUFACTURER);
        result.put("prod", AppInfo.PRODUCT);
        String provinceStr = ConfigStore.getString("location", "location_province", "");
        // Province and city are URL-encoded as UTF-8, so a space becomes "+" and non-ASCII
        // characters become %XX byte escapes. An empty value, or a failed encoding, yields an
        // empty string.
        if (!TextUtils.isEmpty(provinceStr)) {
            try {
                provinceStr = URLEncoder.encode(provinceStr, "utf-8");
            } catch (UnsupportedEncodingException e1) {
                provinceStr = "";
            }
        } else {
            provinceStr = "";
        }
        String cityStr = ConfigStore.getString("location", "location_city", "");
        if (!TextUtils.isEmpty(cityStr)) {
            try {
                cityStr = URLEncoder.encode(cityStr, "utf-8");
            } catch (UnsupportedEncodingException e) {
                cityStr = "";
            }
        } else {
            cityStr = "";
        }
        try {
            // The key is the uppercase MD5 of DisplayUtils.IMEI. Any exception from hashing just
            // skips this entry and the rest of the map is still built.
            result.put("", HashUtils.md5(DisplayUtils.IMEI).toUpperCase());
        } catch (Exception e) {

        }

        // Latitude and longitude are stored as raw strings without URL-encoding, and default to
        // empty when never saved.
        String locationLa = ConfigStore.getString("location", "location_latitude_new", "");
        String locationNa = ConfigStore.getString("location", "location_longtitude_new", "");

        result.put("province", provinceStr);
        result.put("city", cityStr);
        result.put("brands", DeviceInfoMonitor.getModel());
        result.put("latitude", locationLa);
        result.put("longtitude", locationNa);
        String temUid = "";
        String temSid = "";
        // This is read apart from the login check above, so these fields are filled whenever
        // PlayerStatus has a current user, whatever the login status.
        UserInfo temporaryUserInfo = PlayerStatus.getCurrentUser();
        if (temporaryUserInfo != null) {
            temUid = "" + temporaryUserInfo.getUid();
            temSid = temporaryUserInfo.getSid();
        }

        result.put("temporary_uid", "" + temUid);
        result.put("temporary_sid", temSid);
        result.put("version", AppInfo.versionName);
        // Booleans are sent as 1/0 here, while examineMode below is sent as a real boolean.
        result.put("isSandBox", DisplayUtils.isSandBox() ? 1 : 0);
        result.put("", WxConfig.getInstance().getAssertConfig().getVersion());
        result.put("skin", getSkinMap());
        result.put("examineMode", AdConfigManager.getInstance().isExamineMode());
        return result;
    }

    /***
     * 组装皮肤信息
     * @return 由皮肤信息组成的Map
     */
    private static Map<String, Object> getSkinMap() {
        // Returns a fixed set of skin values, built anew on each call so callers may change it
        // freely.
        Map<String, Object> skinMap = new HashMap<>();
        skinMap.put("type", "theme");
        skinMap.put("navColorType", "white");
        skinMap.put("navColor", "");
        skinMap.put("lightColor", "");
        return skinMap;
    }

    /**
     * 构建返回给H5的json对象
     *
     * @param code      接口返回码
     * @param errorMsg  接口响应状况描述
     * @param backParas 接口返回参数
     * @return json对象
     */
    public static Map buildNormalMapBackJsJson(int code, String errorMsg, Map<String, Object> backParas) {
        // Wraps an already structured map as data with no parsing, unlike the string builders.
        Map<String, Object> resulData = new HashMap<>(8);
        resulData.put("data", backParas);
        resulData.put("status", code);
        resulData.put("errorMsg", errorMsg);
        return resulData;
    }

    /***
     * 获取登陆信息，整合成Map
     *
     * @return 登陆信息Map
     */
    public static Map buildLoginDataInfoMap(int code, String errorMsg) {
        // These fields fill for any login status other than UserInfo.MODE_ONE, a wider rule than
        // the MODE_TWO check in getCommentConfig.
        Map<String, Object> backMap = new HashMap<>();
        String uid = "";
        String nickName = "";
        String phoneNumber = "";
        String userName = "";
        String userSID = "";
        String isBlackVip = "";
        if (UserManager.getUserInfoMgr().getLoginStatus() != UserInfo.MODE_ONE) {
            UserInfo loginUserInfo = UserManager.getUserInfoMgr().getUserInfo();
            if (loginUserInfo != null) {
                uid = loginUserInfo.getUid() + "";
                userSID = loginUserInfo.getSid() + "";
                userName = loginUserInfo.getFirstName();
                phoneNumber = loginUserInfo.getPhoneNumber();
                nickName = loginUserInfo.getNickname();
                // This field holds the user's login status as text, despite the variable's name.
                isBlackVip = String.valueOf(loginUserInfo.getLoginStatus());
            }
        }
        // Keys are sent exactly as spelled, so changing a spelling changes what the page receives.
        backMap.put("nikename", nickName);
        backMap.put("username", userName);
        backMap.put("uid", uid);
        backMap.put("", phoneNumber);
        backMap.put("", userSID);
        backMap.put("loginStatus", isBlackVip);
        return buildNormalMapBackJsJson(code, errorMsg, backMap);
    }

    /**
     * 判断H5传过来的歌曲数组是否已收藏
     *
     * @param musicParams js的歌曲列表
     * @return 每首歌曲是否收藏的json
     */
    public static String isFavorite(JSONObject musicParams) {
        // Returns a JSON object keyed by song id as a string, with 1 for a favorite and 0
        // otherwise. Input with no musiclist, or with no elements that convert, gives "{}".
        List<Music> musicList = parseMusicArray(musicParams);
        JSONObject backObject = new JSONObject();
        if (musicList == null || musicList.isEmpty()) {
            return backObject.toString();
        }
        MusicList favMusiclist = UserManager.getListMgr().getList(ListType.NAME_MY_FAVORITE);
        int musicListSize = musicList.size();
        for (int index = 0; index < musicListSize; index++) {

            try {
                Music nowMusic = musicList.get(index);
                // 0 is written first and replaced with 1 on a match, so each checked song gets a
                // key. Example: songs 5 and 7 with only 7 in favorites gives {"5":0,"7":1}. Songs
                // with the same id share one key.
                backObject.put(nowMusic.id + "", 0);
                for (Music item : favMusiclist) {
                    // Songs match on id alone; name, artist and source are not compared.
                    if (nowMusic.id == item.id) {
                        backObject.put(nowMusic.id + "", 1);
                        break;
                    }
                }
            } catch (Exception e) {
                // Any exception during a song's check ends the whole loop, so later songs get no
                // key in the result.
                break;
            }

        }

        return backObject.toString();
    }

    /**
     * H5传过来一首歌曲信息，进行收藏或取消收藏操作
     *
     * @param musicParams js的歌曲信息
     * @param source      来源
     * @return 空字符串
     */
    public static String setFavorite(JSONObject musicParams, String source) {
        // The song may come as the top-level object or nested under "music"; the top-level form is
        // tried first. If neither converts, or "music" is missing (getJSONObject throws, caught
        // below), music stays null.
        Music music = null;
        try {
            music = parseMusic(musicParams);
            if (music == null) {
                music = parseMusic(musicParams.getJSONObject("music"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject backObject = new JSONObject();
        if (music == null) {
            try {
                backObject.put("0", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }
        // The source is set before the list lookup, so a newly inserted favorite carries the
        // caller's source.
        music.source = source;
        MusicList favMusiclist = UserManager.getListMgr().getList(ListType.NAME_MY_FAVORITE);

        if (favMusiclist == null) {
            return "";
        }

        // Toggles the favorite: a song already in the list, found by indexOfSame, is removed at
        // that index, and any other song is inserted.
        int index = favMusiclist.indexOfSame(music);
        if (index != -1) {
            // Behaviour logging is on unless the appconfig flag is set to false, and only songs
            // with a positive id are logged. The log text joins the fields with no separator: id
            // 12, name "A", artist "B", album "C" gives "12ABC".
            boolean isLogShow = ConfigStore.getBoolean("appconfig",
                    "isIndividualLogShow", true);//是否打印个人行为收集
            if (isLogShow && music != null && music.id > 0) {
                long id = music.id;
                String name = music.name;
                String artist = music.artist;
                String album = music.album;
                Logger.sendLog(
                        LogType.LogCategory.RD_UNFAVOR_MUSIC.name(),
                        id + name + artist + album, 0);
            }
            UserManager.getListMgr().deleteMusicAt(ListType.NAME_MY_FAVORITE, index);
            ToastUtils.show("取消歌曲喜欢成功");
            try {
                backObject.put(music.id + "", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            boolean isLogShow = ConfigStore.getBoolean("appconfig",
                    "isIndividualLogShow", true);//是否打印个人行为收集
            if (isLogShow && music != null && music.id > 0) {
                long id = music.id;
                String name = music.name;
                String artist = music.artist;
                String album = music.album;
                Logger.sendLog(
                        LogType.LogCategory.RD_FAVOR_MUSIC.name(),
                        id + name + artist + album, 0);
            }
            UserManager.getListMgr().insertMusic(ListType.NAME_MY_FAVORITE, music);
            ToastUtils.show("添加歌曲喜欢成功");
            try {
                backObject.put(music.id + "", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        backObject.toString();
        return "";
    }

    /**
     * 下载一组歌曲
     *
     * @param musicParams js 歌曲信息
     * @param source      来源
     */
    public static void downMusic(JSONObject musicParams, String source) {
        // A single song is downloaded and reported as a download click; a batch is downloaded one
        // song at a time with no report.
        List<Music> musicList = parseMusicArray(musicParams);
        if (musicList == null || musicList.isEmpty()) {
            return;
        }
        if (musicList.size() == 1) {
            Music nowMusic = musicList.get(0);
            DownloadManager.download(nowMusic);
            // The reported flag is "1" only when the network is available and the song is not a
            // local file. Being offline, or a local file, gives "SINGLE_DOWNLOAD,0".
            boolean isOnLine = NetworkStateUtil.isNetworkAvailable();
            if (isOnLine && !nowMusic.isLocalFile()) {
                isOnLine = true;
            } else {
                isOnLine = false;
            }
            StatReporter.report("DOWNLOAD_CLICK", 0, source, nowMusic.id, nowMusic.name,
                    "SINGLE_DOWNLOAD," + (isOnLine ? "1" : "0"));
        } else {
            for (Music music : musicList) {
                DownloadManager.download(music);
            }
        }

    }

    /**
     * 展示歌曲操作菜单
     *
     * @param musicParams js的歌曲数组
     */
    public static void showMusicOptMenu(JSONObject musicParams) {
        List<Music> musicList = parseMusicArray(musicParams);
        if (musicList == null || musicList.isEmpty()) {
            return;
        }

        // Only the first parsed song is used; any further songs in the array are ignored.
        Music music = musicList.get(0);
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.setMusic(music);
        OnlineType onLineType = OnlineType.LIBRARY_SUBLIST;
        // Only the exact string "1" switches to SONG_LIST_INFO_RCM; a missing key or any other
        // value keeps LIBRARY_SUBLIST.
        if (musicParams.optString("showUninterestedMenu").equals("1")){
            onLineType = OnlineType.SONG_LIST_INFO_RCM;
        }
        MenuParams menuParams = MenuParams.create(music.id, "", onLineType);
        menuParams.setPsrc(music.source);
        MusicOptMenu optMenu = new MusicOptMenu(music, new MusicOptConfig(false, menuParams, -1));
        optMenu.show(musicInfo, false);
    }


    /**
     * 播放歌曲列表，从指定位置的歌曲开始
     *
     * @param musicParams js的歌曲数组
     * @param newList     来源路径
     */
    public static void allPlaySongIndex(JSONObject musicParams, String newList) {

        // Nothing is played while MainActivity has no instance.
        if (null == MainActivity.getInstance()) {
            return;
        }
        List<Music> musicList = parseMusicArray(musicParams);
        if (musicList == null || musicList.isEmpty()) {
            return;
        }
        // An index past the end is clamped to the last song, so 3 songs with index 5 play from
        // index 2. A negative index is not clamped: indexMusic stays null and the index is passed
        // on unchanged.
        int index = musicParams.optInt("index", 0);
        if (index >= musicList.size()) {
            index = musicList.size() - 1;
        }
        Music indexMusic = null;
        if (index >= 0) {
            indexMusic = musicList.get(index);
        }
        String libPath = "";
        if (musicParams.has("libpath")) {
            libPath = musicParams.optString("libpath");
        }
        // The list name is chosen in this order: the page's libpath, URL-decoded with the platform
        // default charset (so "a%2Fb" becomes "a/b"); then the caller's newList; then the start
        // song's source.
        if (!TextUtils.isEmpty(libPath)) {
            newList = URLDecoder.decode(libPath);
        } else if (TextUtils.isEmpty(newList)) {
            newList = indexMusic == null ? "" : indexMusic.source;
        }

        playList(musicList, index, newList);
    }

    /** Plays the songs from the index as the temporary play list of that name. */
    private static void playList(List<Music> songs, int index, String listName) {
        // A new in-memory temporary list is built on every call, filled with the songs, and handed
        // to the play control with the start index.
        MusicListMem list = new MusicListMem(ListType.LIST_TEMPORARY_PLAY_LIST, listName);
        list.addAllSongs(songs);
        UserManager.getPlayControl().play(list, index);
    }

    /**
     * 获取当前播放歌曲信息
     *
     * @return 歌曲信息
     */
    public static String getNowPlayInfo() {
        // Returns an empty string when no chapter is current or the JSON cannot be built.
        ChapterBean chapterBean = UserManager.getPlayControl().getCurrentChapter();
        if (chapterBean == null) {
            return "";
        }
        try {
            JSONObject musicInfo = new JSONObject();
            musicInfo.put("musicId", chapterBean.mRid2);
            musicInfo.put("musicName", chapterBean.getName());
            musicInfo.put("artistName", chapterBean.mArtist);
            musicInfo.put("albumId", chapterBean.mBookId);
            musicInfo.put("duration", chapterBean.mDuration2);
            musicInfo.put("index", chapterBean.mIndex);
            // playCnt is filled from mDuration, while duration above is filled from mDuration2.
            musicInfo.put("playCnt", chapterBean.mDuration);
            return musicInfo.toString();
        } catch (JSONException e) {
        }
        return "";
    }

    /**
     * 播放状态改变接口
     *
     * @return 当前歌曲信息json，没有歌曲时为空字符串
     */
    public static String playStateChange(boolean isPlay) {
        // Returns an empty string when nothing is playing. isPlay is sent under the "pause" key
        // exactly as given, without inverting it.
        Music nowPlayMusic = UserManager.getPlayControl().getNowPlayingMusic();
        if (nowPlayMusic == null) {
            return "";
        }
        JSONObject musicInfo = new JSONObject();
        try {
            musicInfo.put("pause", isPlay);
            musicInfo.put("", nowPlayMusic.id);
            musicInfo.put("name", nowPlayMusic.getName());
            musicInfo.put("artist", nowPlayMusic.artist);
            musicInfo.put("album", nowPlayMusic.album);
            musicInfo.put("albumId", nowPlayMusic.albumId);
            musicInfo.put("duration", nowPlayMusic.duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return musicInfo.toString();
    }

    /**
     * 转化一个json数组
     *
     * @param jsonObject js歌曲信息
     * @return 歌曲列表，没有歌曲数组时为null
     */
    private static List<Music> parseMusicArray(JSONObject jsonObject) {
        // Returns null when musiclist is missing or is not an array. It returns an empty list when
        // no element converts.
        List<Music> musicList = null;
        if (!jsonObject.has("musiclist")) {
            return musicList;
        }

        musicList = new ArrayList<Music>();
        JSONArray musicData = jsonObject.optJSONArray("musiclist");
        if (musicData == null) {
            return null;
        }
        for (int i = 0; i < musicData.length(); i++) {
            Object musicObj = musicData.opt(i);
            // An element is kept only when its runtime class name equals JSONObject's, so
            // subclasses and non-object entries are skipped. Elements that parseMusic cannot
            // convert are also dropped without notice.
            if (musicObj != null && musicObj.getClass().getName().equals(JSONObject.class.getName())) {
                JSONObject musicJson = (JSONObject) musicData.opt(i);
                if (musicJson != null) {
                    Music music = parseMusic(musicJson);
                    if (music != null) {
                        musicList.add(music);
                    }
                }
            }
        }
        return musicList;
    }

    /**
     * 转化一个歌曲json
     *
     * @param music js的歌曲信息
     * @return 歌曲，转化失败时为null
     */
    private static Music parseMusic(JSONObject music) {
        Music musicElement = null;
        // Only items the online parser returns as MusicInfo become songs; any other item type, or
        // a null result, gives null.
        BaseQukuItem qukuItem = OnlineItemParser.parse(music);
        if (qukuItem != null && qukuItem instanceof MusicInfo) {
            musicElement = ((MusicInfo) qukuItem).toMusic();
        }
        return musicElement;
    }

    /**
     * 获取网络状态
     *
     * @return 网络状态字符串
     */
    public static String wxNetWorkStr() {
        String strResult;
        // 当前不可用
        if (!NetworkStateUtil.isNetworkAvailable()) {
            strResult = NET_NOT_USE;
            return strResult;
        }
        // 当前网络状态
        String netState = NetworkStateUtil.getNetworkTypeName();
        // wifi
        if (NET_WIFI.equalsIgnoreCase(netState)) {
            strResult = NET_WIFI;
        } else if (NET_4G.equalsIgnoreCase(netState)
                || NET_3G.equalsIgnoreCase(netState)
                || NET_2G.equalsIgnoreCase(netState)) {
            strResult = NET_MOBILE;
        } else {
            strResult = NET_UN_KNOW;
        }
        return strResult;
    }

    //获取分享信息
    public static ShareMsgInfo getShareMsgInfo(JSONObject shareData) {
        try {
            // optString returns an empty string for missing keys, so absent fields become empty
            // strings rather than null.
            String title = shareData.optString("title");
            String shareImgUrl = shareData.optString("imgUrl");
            String desc = shareData.optString("desc");
            String shareWebUrl = shareData.optString("link");
            String coverUrl = shareData.optString("miniId");
            String webPageUrl = shareData.optString("miniPath");
            // Values move into differently named fields: desc fills four constructor slots, imgUrl
            // goes to setLink, miniId to setCoverUrl and miniPath to setAppId.
            ShareMsgInfo info = new ShareMsgInfo(title, desc, shareWebUrl, "", desc, desc, desc);
            info.setLink(shareImgUrl);
            info.setCoverUrl(coverUrl == null ? "" : coverUrl);
            info.setAppId(webPageUrl == null ? "" : webPageUrl);
            return info;
        } catch (Exception e) {
            // Any exception while building the share info returns null, so callers must check for
            // it.
            return null;
        }
    }
}
