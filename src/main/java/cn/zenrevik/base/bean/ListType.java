/*
 * Enumerates 24 song-list kinds, and each constant answers getKey, getName and getId from its own
 * body. Keys and names come either from the string constants declared after the constants or from
 * literals. Ids fall into three groups: 0 for LIST_ERROR_TYPE, USER_LIST_ID (20000) for nine
 * constants and Integer.MAX_VALUE for the other fourteen. The static ArrayLists at the end group
 * constants into fixed, ordered sets. Four constants send getName through Assertions.check(false)
 * and then return an empty string, and LIST_TEMP does the same in getKey.
 */
package cn.zenrevik.base.bean;

import cn.zenrevik.base.utils.Assertions;

import java.util.ArrayList;
import java.util.Arrays;

public enum ListType {


    /**
     * This is the only constant with id 0. Its key and name are literals rather than shared
     * constants, and it belongs to none of the static lists.
     */
    LIST_ERROR_TYPE {
        @Override
        public String getKey() {
            return "error_type";
        }

        @Override
        public String getName() {
            return "错误类型";
        }

        @Override
        public int getId() {
            return 0;
        }

    },
    /**
     * Integer.MAX_VALUE (2147483647) is the id of fourteen constants, so getId alone cannot tell
     * them apart.
     */
    LIST_MY_PROGRAM {
        @Override
        public String getKey() {
            return KEY_MY_PROGRAM;
        }

        @Override
        public String getName() {
            return "我常听的节目";
        }

        @Override
        public int getId() {
            return Integer.MAX_VALUE;
        }

    },
    /**
     * The four LIST_LOCAL_ constants take their keys from dotted key constants and their names
     * from short literals, so key and name differ.
     */
    LIST_LOCAL_ALL {
        @Override
        public String getKey() {
            return KEY_LOCAL_ALL;
        }

        @Override
        public String getName() {
            return "本地歌曲";
        }

        @Override
        public int getId() {
            return Integer.MAX_VALUE;
        }
    },

    LIST_LOCAL_ARTIST {
        @Override
        public String getKey() {
            return KEY_LOCAL_ARTIST;
        }

        @Override
        public String getName() {
            return "歌手";
        }

        @Override
        public int getId() {
            return Integer.MAX_VALUE;
        }
    },

    LIST_LOCAL_ALBUM {
        @Override
        public String getKey() {
            return KEY_LOCAL_ALBUM;
        }

        @Override
        public String getName() {
            return "专辑";
        }

        @Override
        public int getId() {
            return Integer.MAX_VALUE;
        }
    },

    LIST_LOCAL_PATH {
        @Override
        public String getKey() {
            return KEY_LOCAL_PATH;
        }

        @Override
        public String getName() {
            return "来源";
        }

        @Override
        public int getId() {
            return Integer.MAX_VALUE;
        }
    },


    /**
     * The two download constants follow the same split between a dotted key constant and a literal
     * name.
     */
    LIST_DOWNLOAD_UNFINISHED {
        @Override
        public String getKey() {
            return KEY_DOWNLOAD_UNFINISHED;
        }

        @Override
        public String getName() {
            return "正在下载";
        }

        @Override
        public int getId() {
            return Integer.MAX_VALUE;
        }
    },
    LIST_DOWNLOAD_FINISHED {
        @Override
        public String getKey() {
            return KEY_DOWNLOAD_FINISHED;
        }

        @Override
        public String getName() {
            return "下载管理";
        }

        @Override
        public int getId() {
            return Integer.MAX_VALUE;
        }
    },
    /**
     * The key comes from KEY_MY_MV, which holds the same text that getName returns.
     */
    LIST_DOWNLOAD_MV {
        @Override
        public String getKey() {
            return KEY_MY_MV;
        }

        @Override
        public String getName() {
            return "我的MV";
        }

        @Override
        public int getId() {
            return Integer.MAX_VALUE;
        }
    },
    /**
     * For this constant and the next three, key and name are the same shared constant, so changing
     * that constant changes both getKey and getName.
     */
    LIST_MY_FAVORITE {
        @Override
        public String getKey() {
            return NAME_MY_FAVORITE;
        }

        @Override
        public String getName() {
            return NAME_MY_FAVORITE;
        }

        @Override
        public int getId() {
            return USER_LIST_ID;
        }
    },
    LIST_DEFAULT {

        @Override
        public String getKey() {
            return NAME_DEFAULT_LIST;
        }

        @Override
        public String getName() {
            return NAME_DEFAULT_LIST;
        }

        @Override
        public int getId() {
            return USER_LIST_ID;
        }
    },

    LIST_PC_DEFAULT {

        @Override
        public String getKey() {
            return NAME_PC_DEFAULT_LIST;
        }

        @Override
        public String getName() {
            return NAME_PC_DEFAULT_LIST;
        }

        @Override
        public int getId() {
            return USER_LIST_ID;
        }
    },

    LIST_RECENTLY_PLAY {

        @Override
        public String getKey() {
            return NAME_RECENTLY_PLAY;
        }

        @Override
        public String getName() {
            return NAME_RECENTLY_PLAY;
        }

        @Override
        public int getId() {
            return USER_LIST_ID;
        }
    },

    /**
     * getKey returns the literal constant name and getId returns USER_LIST_ID. getName passes
     * false to Assertions.check and then returns an empty string, so it gives no usable name.
     */
    LIST_USER_CREATE {

        @Override
        public String getName() {
            Assertions.check(false);
            return "";
        }

        @Override
        public int getId() {
            return USER_LIST_ID;
        }

        @Override
        public String getKey() {
            return "LIST_USER_CREATE";
        }
    },

    LIST_RADIO {

        @Override
        public String getKey() {
            return NAME_RADIO;
        }

        @Override
        public String getName() {
            return NAME_RADIO;
        }

        @Override
        public int getId() {
            return USER_LIST_ID;
        }
    },

    /**
     * Key and name are the same literal.
     */
    LIST_ORDER {

        @Override
        public String getKey() {
            return "LIST_NAME_ORDER";
        }

        @Override
        public String getName() {
            return "LIST_NAME_ORDER";
        }

        @Override
        public int getId() {
            return USER_LIST_ID;
        }
    },

    /**
     * Like LIST_USER_CREATE, the two cache constants answer getKey and getId but pass false to
     * Assertions.check in getName before returning an empty string.
     */
    LIST_DELETE_CACHE1 {

        @Override
        public String getKey() {
            return "DeleteCache1";
        }

        @Override
        public String getName() {
            Assertions.check(false);
            return "";
        }

        @Override
        public int getId() {
            return USER_LIST_ID;
        }
    },
    LIST_DELETE_CACHE2 {

        @Override
        public String getKey() {
            return "DeleteCache2";
        }

        @Override
        public String getName() {
            Assertions.check(false);
            return "";
        }

        @Override
        public int getId() {
            return USER_LIST_ID;
        }
    },

    /**
     * Both text accessors pass false to Assertions.check and return empty strings, so only getId
     * yields a value; LIST_TEMP belongs to none of the static lists.
     */
    LIST_TEMP {

        @Override
        public String getKey() {
            Assertions.check(false);
            return "";
        }

        @Override
        public String getName() {
            Assertions.check(false);
            return "";
        }

        @Override
        public int getId() {
            return Integer.MAX_VALUE;
        }
    },
    /**
     * LIST_LOCAL_DELETE and LIST_NO_SCAN follow the local pattern: a dotted key constant, a
     * literal name and id Integer.MAX_VALUE.
     */
    LIST_LOCAL_DELETE {
        @Override
        public String getKey() {
            return KEY_LOCAL_DELETE;
        }

        @Override
        public String getName() {
            return "已删除";
        }

        @Override
        public int getId() {
            return Integer.MAX_VALUE;
        }
    },
    LIST_NO_SCAN {
        @Override
        public String getKey() {
            return KEY_LOCAL_NOSCAN;
        }

        @Override
        public String getName() {
            return "不再扫描";
        }

        @Override
        public int getId() {
            return Integer.MAX_VALUE;
        }
    },
    LIST_OFFLINE_MUSIC_ALL {
        @Override
        public String getKey() {
            return NAME_FREE_DATA_RADIO;
        }

        @Override
        public String getName() {
            return NAME_FREE_DATA_RADIO;
        }

        @Override
        public int getId() {
            return Integer.MAX_VALUE;
        }
    },
    /**
     * The name joins NAME_FREE_DATA_RADIO, an underscore and NAME_RECENTLY_PLAY, while the key is
     * the separate KEY_OFFLINE_RECENTLY_PLAY, so key and name differ here.
     */
    LIST_OFFLINE_RECENTLY_PLAY {
        @Override
        public String getKey() {
            return KEY_OFFLINE_RECENTLY_PLAY;
        }

        @Override
        public String getName() {
            return NAME_FREE_DATA_RADIO + "_" + NAME_RECENTLY_PLAY;
        }

        @Override
        public int getId() {
            return Integer.MAX_VALUE;
        }
    },
    LIST_TEMPORARY_PLAY_LIST {
        @Override
        public String getKey() {
            return NAME_PLAY_QUEUE;
        }

        @Override
        public String getName() {
            return NAME_PLAY_QUEUE;
        }

        @Override
        public int getId() {
            return Integer.MAX_VALUE;
        }
    };

    /**
     * These are compile-time String constants, so the compiler inlines them into the constant
     * bodies above; declaring them after those bodies has no effect on the values returned.
     */
    public static final String KEY_LOCAL_ALL = "local.all";
    public static final String KEY_LOCAL_ARTIST = "local.artist";
    public static final String KEY_LOCAL_ALBUM = "local.album";
    public static final String KEY_LOCAL_PATH = "local.path";
    public static final String KEY_DOWNLOAD_UNFINISHED = "download.unfinish";
    public static final String KEY_DOWNLOAD_FINISHED = "download.finish";
    public static final String KEY_MY_MV = "我的MV";
    public static final String NAME_DEFAULT_LIST = "默认列表";
    public static final String NAME_PC_DEFAULT_LIST = "PC默认列表";
    public static final String NAME_MY_FAVORITE = "我喜欢听";
    public static final String NAME_MY_GAME = "我的游戏";
    public static final String NAME_RECENTLY_PLAY = "最近播放";
    public static final String NAME_RADIO = "电台";
    public static final String NAME_LIST_ORDER = "列表顺序";
    public static final String KEY_LOCAL_DELETE = "local.delete";
    public static final String KEY_LOCAL_NOSCAN = "local.noscan";

    public static final String KEY_MY_PROGRAM = "listen.program";
    public static final String NAME_FREE_DATA_RADIO = "免流量电台";
    public static final String KEY_OFFLINE_RECENTLY_PLAY = "offline.recentlyplay";
    public static final String NAME_PLAY_QUEUE = "播放队列";

    /**
     * Every constant must override all three abstract methods, and a new constant without them
     * fails to compile.
     */
    public abstract String getKey();

    public abstract String getName();

    public abstract int getId();


    /**
     * Shared id for nine constants. It is not final, so getId reads its current value on each
     * call, which is 20000 unless something in this package reassigns it.
     */
    static int USER_LIST_ID = 20000;

    /**
     * The lists are built only after every constant exists, because enum constants are initialized
     * first in declaration order. Membership here does not follow id: LIST_RECENTLY_PLAY and
     * LIST_RADIO return USER_LIST_ID, yet they are among these fifteen and absent from
     * USER_LIST_TYPES.
     */
    public static final ArrayList<ListType> LOCAL_LIST_TYPES = new ArrayList<>(
            Arrays.asList(LIST_LOCAL_ALL, LIST_LOCAL_ARTIST, LIST_LOCAL_PATH, LIST_LOCAL_ALBUM,
                    LIST_DOWNLOAD_UNFINISHED, LIST_DOWNLOAD_FINISHED, LIST_DOWNLOAD_MV, LIST_RECENTLY_PLAY,
                    LIST_MY_PROGRAM, LIST_RADIO, LIST_LOCAL_DELETE, LIST_NO_SCAN, LIST_OFFLINE_MUSIC_ALL,
                    LIST_OFFLINE_RECENTLY_PLAY, LIST_TEMPORARY_PLAY_LIST));

    /**
     * Three of its six entries, LIST_USER_CREATE and both cache constants, pass false to
     * Assertions.check in getName, so getKey is the accessor that returns a value for every entry.
     */
    public static final ArrayList<ListType> USER_LIST_TYPES = new ArrayList<>(
            Arrays.asList(LIST_MY_FAVORITE, LIST_DEFAULT, LIST_PC_DEFAULT, LIST_USER_CREATE, LIST_DELETE_CACHE1, LIST_DELETE_CACHE2));

    /**
     * Twelve entries in fixed order. TAB_TYPES_BACKUP holds the same twelve in the same order but
     * is a separate ArrayList, so changes to one are not seen in the other.
     */
    public static final ArrayList<ListType> TAB_TYPES_MAIN = new ArrayList<ListType>(Arrays.asList(LIST_LOCAL_ALL, LIST_LOCAL_ARTIST,
            LIST_LOCAL_PATH, LIST_LOCAL_ALBUM, LIST_DOWNLOAD_UNFINISHED,
            LIST_DOWNLOAD_FINISHED, LIST_DOWNLOAD_MV, LIST_MY_FAVORITE,
            LIST_DEFAULT, LIST_RECENTLY_PLAY, LIST_RADIO, LIST_TEMPORARY_PLAY_LIST));

    public static final ArrayList<ListType> TAB_TYPES_BACKUP = new ArrayList<ListType>(Arrays.asList(LIST_LOCAL_ALL, LIST_LOCAL_ARTIST,
            LIST_LOCAL_PATH, LIST_LOCAL_ALBUM, LIST_DOWNLOAD_UNFINISHED,
            LIST_DOWNLOAD_FINISHED, LIST_DOWNLOAD_MV, LIST_MY_FAVORITE,
            LIST_DEFAULT, LIST_RECENTLY_PLAY, LIST_RADIO, LIST_TEMPORARY_PLAY_LIST));

    /**
     * Holds 18 of the 24 constants, leaving out LIST_ERROR_TYPE, LIST_USER_CREATE, LIST_ORDER,
     * both cache constants and LIST_TEMP. Its order is not declaration order: LIST_LOCAL_PATH
     * precedes LIST_LOCAL_ALBUM and LIST_MY_PROGRAM comes twelfth, so an index here is not an
     * ordinal().
     */
    public static final ArrayList<ListType> ALL_TYPES = new ArrayList<>(
            Arrays.asList(LIST_LOCAL_ALL, LIST_LOCAL_ARTIST, LIST_LOCAL_PATH, LIST_LOCAL_ALBUM,
                    LIST_DOWNLOAD_UNFINISHED, LIST_DOWNLOAD_FINISHED, LIST_DOWNLOAD_MV, LIST_MY_FAVORITE,
                    LIST_DEFAULT, LIST_PC_DEFAULT, LIST_RECENTLY_PLAY, LIST_MY_PROGRAM, LIST_RADIO, LIST_LOCAL_DELETE, LIST_NO_SCAN,
                    LIST_OFFLINE_MUSIC_ALL, LIST_OFFLINE_RECENTLY_PLAY, LIST_TEMPORARY_PLAY_LIST));

    /**
     * Three entries, all with id USER_LIST_ID; FAVORITE_AND_USER_TYPES is the same sequence with
     * LIST_MY_FAVORITE in front.
     */
    public static final ArrayList<ListType> DEFAULT_PLAYLIST_TYPES = new ArrayList<>(
            Arrays.asList(LIST_DEFAULT, LIST_PC_DEFAULT, LIST_USER_CREATE));

    public static final ArrayList<ListType> FAVORITE_AND_USER_TYPES = new ArrayList<>(
            Arrays.asList(LIST_MY_FAVORITE, LIST_DEFAULT, LIST_PC_DEFAULT, LIST_USER_CREATE));

    /**
     * Five entries, starting with LIST_DOWNLOAD_FINISHED, which is the only one that is not a
     * LIST_LOCAL_ constant.
     */
    public static final ArrayList<ListType> LOCAL_MUSIC_TYPES = new ArrayList<>(
            Arrays.asList(LIST_DOWNLOAD_FINISHED, LIST_LOCAL_ALL, LIST_LOCAL_ARTIST, LIST_LOCAL_PATH, LIST_LOCAL_ALBUM));
}
