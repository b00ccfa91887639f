/*
 * Holds the shared names and numbers that native code and Weex pages use to talk to each other: a
 * custom component with its prop and event, the module names, init and parameter keys, music
 * page-number sentinels, global event names and the JS callback method names. Apart from the
 * constants, a static counter of Weex fragments can be changed through add and reduce methods,
 * each of which returns the new count.
 */
package cn.zenrevik.mod.weex.moudle.constants;

import cn.zenrevik.ui.weex.fragment.WxLoadFragment;

public class KwWxConstants {


    public static final String WX_VERSION = "1.0.8";

    //weex tag
    public final static String WX_TAG = WxLoadFragment.class.getName();

    /**
     * Count of Weex fragments, starting at 0; it is public, so other code can also write it
     * directly.
     */
    public static int WxFragmentNum = 0;

    /**
     * Adds one and returns the new count, so the first call returns 1.
     */
    public static int addWxFragmentNum(){
        WxFragmentNum+=1;
        return WxFragmentNum;
    }

    /**
     * Subtracts one and returns the new count; there is no lower bound, so calling this before any
     * add returns -1.
     */
    public static int reduceWxFragmentNum (){
        WxFragmentNum-=1;
        return WxFragmentNum;
    }
    //自定义组件属性
    public interface ComponentName{
        /**
         * Component, prop and event names are matched by their string value, so changing the text
         * of one changes what it matches, while renaming the Java constant does not.
         */
        public final static String LIVE_COMPONENT = "feed-live";
    }

    public interface ComponentProp{
        public final static String OPTION = "option";
    }

    public interface ComponentEvent{
        public final static String EVENT_CLOSE = "close";
    }

    //自定义模块名
    public final static String EVENT_MODULE = "kwEvents";
    /**
     * Module names as string values; code matching them by text depends on the exact spelling,
     * including the kw prefix.
     */
    public final static String JUMP_MODULE = "kwRouter";
    public final static String LOGIN_MODULE = "kwAuth";
    public final static String TASK_MODULE = "kwTask";
    public final static String MUSIC_MODULE = "kwMusic";
    public final static String MODAL_MODULE = "kwModal";
    public final static String HTTP_MODULE = "kwAxios";
    public final static String UI_CONTROL_MODULE = "kwNavigator";
    public final static String TOOL_MODULE = "kwTool";

    //自定义INIT方法
    public final static String INIT_BEAN = "init";

    //获取PageNum
    public final static String INIT_PAGE_NUM = "pageNum";
    /**
     * INIT_P_SRC and INIT_PSRC_INFO hold different strings, so they are two separate keys and not
     * spellings of one.
     */
    public final static String INIT_P_SRC = "pSrc";
    public final static String INIT_PSRC_INFO = "psrc_info";

    //设置pageNum
    public final static String PARAMS_KAY_PAGE_NUM = "pageNum";
    //设置pSrc
    public final static String PARAMS_KAY_P_SRC = "pSrc";

    //页面实例
    public final static String PARAMS_KAY_PAGE_INSTANCE = "WxFragment";


    //1000以下作为音乐分类，分类以下获取歌手数据
    public final static int MAIN_PAGE_START = 1000;
    //声音分类
    public final static int WX_MAIN_PAGE_NUM_BRO = -2;
    //推荐分类
    public final static int WX_MAIN_PAGE_NUM_REC = -3;
    //推荐歌手列表
    public final static int WX_MAIN_PAGE_NUM_SONG = -4;


    //自定义模块事件
    public final static String EVENT_LEFT_ICON_CLICK = "leftClick";
    public final static String EVENT_RIGHT_ICON_CLICK = "rightClick";
    /**
     * Global page lifecycle event names come in pairs: appeared/disappeared for finished changes
     * and will-appear/will-disappear for changes about to happen.
     */
    public final static String EVENT_GLOBAL_APPEAR = "viewAppeared";
    public final static String EVENT_GLOBAL_DISAPPEAR = "viewDisappeared";
    public final static String EVENT_GLOBAL_WILL_APPEAR = "viewWillAppear";
    public final static String EVENT_GLOBAL_WILL_DISAPPEAR = "viewWillDisappear";
    public final static String EVENT_GLOBAL_TOP_CLICK = "tabClick";
    public final static String EVENT_GLOBAL_EXAMINE_MODE = "examineMode";
    //收藏歌单事件
    public final static String EVENT_GET_FAVORITE_ALBUM_LIST  = "getFavoriteAlbumList";
    public final static String EVENT_GET_MY_ALBUM_LIST = "getMyAlbumList";
    //播放状态切换事件
    public final static String EVENT_PLAYER_STATUS_CHANGE = "onPlayerStatusChange";
    //播放listItem切换事件
    public final static String EVENT_PLAYER_ITEM_CHANGED = "onPlayingItemChanged";
    //登陆结果监听事件
    public final static String EVENT_LOGIN_SUCCESS = "login_success";
    //网络状态切换事件
    public final static String EVENT_NET_STATUS_CHANGE = "netStatusChange";


    //调用js的方法
    public final static String METHOD_LEFT_CLICK = "jsDealLeftClick";
    public final static String METHOD_RIGHT_CLICK = "jsDealRightClick";
    /**
     * Method names the native side calls on the JS side; the fire prefix marks the values pushed
     * to pages.
     */
    public final static String METHOD_GET_OPEN_ID = "fireOpenId";
    public final static String METHOD_ON_LOGIN = "onLogin";
    //返回播放状态
    public final static String METHOD_STATUS_CHANGE = "firePlayerStatusChange";
    //返回切换音乐
    public final static String METHOD_PLAY_ITEM_CHANGE = "firePlayingItemChanged";
    //返回网络切换状态
    public final static String METHOD_NET_STATUS_CHANGE = "fireNetWorkChange";
}
