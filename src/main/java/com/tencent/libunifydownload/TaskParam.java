/*
 * Describes one download task as an immutable set of options assembled through the nested Builder.
 * The Builder's constructor fills defaults. Its setters either store a value, silently keep the
 * previous one when input is out of range or empty, or throw for a bad url. build() checks that a
 * url is present and that a file path exists unless the task is TASK_TYPE_STREAM_NO_FILE. The
 * TaskParam constructor then copies the builder's values, turning the haystack enum into its
 * integer code, while the header map and range entry stay shared with the builder.
 */
package com.tencent.libunifydownload;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

//
// 任务参数类
//
public class TaskParam
{
    //
    // 定义任务优先级
    //
    public enum TaskPriority
    {
        /**
         * Codes run from 0 for the highest priority to 3 for the lowest, matching declaration
         * order, and getValue() returns the code.
         */
        TASK_PRIOTITY_VERYHIGH(0),
        TASK_PRIOTITY_HIGH(1),
        TASK_PRIOTITY_NORMAL(2),
        TASK_PRIOTITY_LOW(3);
    
        private TaskPriority(int val)
        {
            value = val;
        }
    
        public int getValue()
        {
            return value;
        }

        private int value;
    }
    
    //
    // 定义任务haystack类型
    //
    public enum HaystackType
    {
        /**
         * The chosen constant's getValue() code is what TaskParam stores in its int haystackType
         * field.
         */
        HAYSTACK_TYPE_NONE(0),
        HAYSTACK_TYPE_NORMAL(1),
        HAYSTACK_TYPE_BACKUP(2);
    
        private HaystackType(int val)
        {
            value = val;
        }
    
        public int getValue()
        {
            return value;
        }

        private int value;
    }
    
    //
    // 任务协议类型定义
    //
    public enum ProtoType
    {
        /**
         * Integer codes 0 to 2 are exposed through getValue().
         */
        PROTO_TYPE_TCP(0),
        PROTO_TYPE_QUIC(1),
        PROTO_TYPE_QUIC_TCP(2);

        private ProtoType(int val)
        {
            value = val;
        }

        public int getValue()
        {
            return value;
        }
    
        private int value;
    }
    
    //
    // 任务类型定义
    //
    public enum TaskType
    {
        /**
         * Only TASK_TYPE_STREAM_NO_FILE changes what build() checks, letting a task be built
         * without a filePath.
         */
        TASK_TYPE_NORMAL(0),
        TASK_TYPE_STREAM(1),
        TASK_TYPE_STREAM_NO_FILE(2);

        private TaskType(int val)
        {
            value = val;
        }
    
        public int getValue()
        {
            return value;
        }

        private int value;
    }
    
    //
    // 任务允许最小下载速度存取范围
    //
    public static final int KGDOWNLOAD_TASK_MIN_DOWNLOAD_SPEED = 32 * 1024;
    //
    // 任务允许最大重试次数存取范围
    //
    public static final int KGDOWNLOAD_TASK_MIN_RETRY_TIME = 0;
    /**
     * Both ends are inclusive: retryTime() accepts 0 through 10.
     */
    public static final int KGDOWNLOAD_TASK_MAX_RETRY_TIME = 10;
    //
    // 定义超时参数的最大和最小值 1秒到2分钟
    //
    public static final int KGDOWNLOAD_MIN_TIMEOUT_MS = 1*1000;
    /**
     * Both ends are inclusive for the four timeout setters: 1000 ms and 120000 ms are accepted,
     * while 999 and 120001 are ignored.
     */
    public static final int KGDOWNLOAD_MAX_TIMEOUT_MS = 120*1000;
    //
    // 定义流模式下的读写缓存范围
    //
    public static final int KGDOWNLOAD_MIN_STREAM_CACHE_SIZE = 32*1024;
    /**
     * maxStreamCacheSize() accepts 32768 through 1048576 bytes inclusive; the default 131072 lies
     * inside.
     */
    public static final int KGDOWNLOAD_MAX_STREAM_CACHE_SIZE = 1024*1024;


    //
    // 支持的xcdn类型
    //
    public static final int KGDOWNLOAD_TASK_XCDN_INVALID=-1;
    /**
     * -1 is the Builder default, and xcdnType() stores any int without checking it against these
     * constants.
     */
    public static final int KGDOWNLOAD_TASK_XCDN_AUTO = 0;
    public static final int KGDOWNLOAD_TASK_XCDN_XIAODU = 101;
    public static final int KGDOWNLOAD_TASK_XCDN_XP2P = 102;

    //
    // 构造函数
    //
    public TaskParam(Builder builder)
    {
        // No checks run here; ranges are enforced only by the setters and build().
        // builder.haystackType must not be null, since getValue() is called on it. The headers map
        // and downloadRange entry are assigned by reference, so header() or headers() called on
        // the same builder after build() also changes this object's map.
        url         = builder.url;
        filePath    = builder.filePath;
        taskTag     = builder.taskTag;
        priority    = builder.priority;
        retryTime   = builder.retryTime;
        isOnlyParseIpv4 = builder.isOnlyParseIpv4;
        taskType        = builder.taskType;
        maxStreamCacheSize = builder.maxStreamCacheSize;

        // 限速
        maxDownloadSpeed = builder.maxDownloadSpeed;

        // 是否多sock
        isMultiSock = builder.isMultiSock;

        // 是否使用p2p
        enableP2P = builder.enableP2P;

        // ProtoType
        protoType = builder.protoType;

        // http头的字段
        headers = builder.headers;

        // 设置下载range
        downloadRange = builder.downloadRange;

        // 设置超时参数
        dnsTimeoutMS = builder.dnsTimeoutMS;
        connectTimeoutMS = builder.connectTimeoutMS;
        sendTimeoutMS = builder.sendTimeoutMS;
        recvTimeoutMS = builder.recvTimeoutMS;

        // 设置haystack相关参数
        haystackType = builder.haystackType.getValue();
        haystackMode = builder.haystackMode;

        //设置临时文件
        noTmpFile = builder.noTmpFile;

        //设置xcdnType
        xcdnType = builder.xcdnType;
    }

    //
    // 任务参数构造器
    // TASK_TYPE_STREAM_NO_FILE 以外必须填写filePath
    //
    public static class Builder
    {
        // 下载url
        public String url;
        // 文件路径(包括路径+文件名)
        public String filePath;
        // 下载任务优先级
        public TaskPriority priority;
        // haystack类型
        public HaystackType haystackType;
        // haystack模式
        public int haystackMode;
        /**
         * Defaults to TASK_TYPE_NORMAL. If set to null, build() still requires a filePath because
         * null differs from TASK_TYPE_STREAM_NO_FILE.
         */
        public TaskType taskType;
        // 是否打开多sock
        public boolean isMultiSock;
        // 是否只解析ipv4地址
        public boolean isOnlyParseIpv4;
        // 下载是否启用p2p
        public boolean enableP2P;
        // 下载重试次数
        public int retryTime;
        // 最大下载速度（单位：Byte/s）
        // 关注速度限制正确性：
        // 1. -1 表示不限制速度
        // 2. 限制的速度不能低于 32KB/s
        public long maxDownloadSpeed;
        // 下载协议
        public ProtoType protoType;
        // 任务标签
        public String taskTag;
        // http头的其他字段
        public HashMap<String, String> headers;
        // 下载range
        public Map.Entry<Long, Long> downloadRange;
        // 定义超时时间的四个参数 dns\connect\send\recv
        public int dnsTimeoutMS;
        public int connectTimeoutMS;
        public int sendTimeoutMS;
        public int recvTimeoutMS;
        // 不写tmp文件
        public boolean noTmpFile;
        // 流模式下的最大缓存空间大小
        public long    maxStreamCacheSize;
        // xcdn类型
        public int    xcdnType;

        // 构造函数
        public Builder()
        {
            // Defaults: normal priority, 2 retries, no speed limit (-1), multi-socket on, TCP,
            // 10000 ms for every timeout, a 128 KB stream cache and xcdn type -1.
            haystackType = HaystackType.HAYSTACK_TYPE_NONE;
            haystackMode = 0;
            xcdnType = KGDOWNLOAD_TASK_XCDN_INVALID;
            priority = TaskPriority.TASK_PRIOTITY_NORMAL;
            retryTime = 2;
            maxDownloadSpeed = -1;
    
            isMultiSock = true;
            isOnlyParseIpv4 = false;
            protoType = ProtoType.PROTO_TYPE_TCP;
            // Each Builder owns a fresh HashMap. header() and headers() add into it, and the built
            // TaskParam goes on sharing it.
            headers = new HashMap<String, String>();
            // The default range starts at 0 with an end of -1; downloadRange() can replace it with
            // any entry.
            downloadRange  = new AbstractMap.SimpleEntry<Long, Long> (Long.valueOf(0), Long.valueOf(-1));
            dnsTimeoutMS = 10*1000;
            connectTimeoutMS = 10*1000;
            sendTimeoutMS = 10*1000;
            recvTimeoutMS = 10*1000;
            taskTag = "";
            enableP2P = false;
            haystackType = HaystackType.HAYSTACK_TYPE_NONE;
            haystackMode = 0;
            noTmpFile = false;
            taskType = TaskType.TASK_TYPE_NORMAL;
            maxStreamCacheSize = 128*1024;
            xcdnType = KGDOWNLOAD_TASK_XCDN_INVALID;
        }

        //
        // 获取任务参数
        //
        public TaskParam build()
        {
            // url() already refuses null or empty input, but this also catches a builder whose url
            // was never set. For the path check, TASK_TYPE_STREAM_NO_FILE with no filePath builds,
            // while TASK_TYPE_NORMAL with no filePath throws IllegalStateException.
            if (url == null || url.length() == 0)
            {
                throw new IllegalStateException("url == null or url length is 0.");
            }

            if ((filePath == null || filePath.length() == 0) && (taskType != TaskType.TASK_TYPE_STREAM_NO_FILE))
            {
                throw new IllegalStateException("filePath == null or filePath length is 0.");
            }

            return new TaskParam(this);
        }
        
        //
        // 设置文件路径参数，为空将保持不变
        //
        public Builder filePath(String val)
        {
            // Because null or empty input is ignored, a path once set cannot be cleared through
            // this setter.
            if (val == null || val.length() == 0)
            {
                return this;
            }
            filePath = val;
            return this;
        }

        //
        // 设置HTTP头额外字段
        //
        public Builder header(String key, String value)
        {
            // Entries with a null or empty key or value are dropped silently. A repeated key
            // replaces the earlier value, since HashMap.put overwrites.
            if (key == null || key.length() == 0)
            {
                return this;
            }

            if (value == null || value.length() == 0)
            {
                return this;
            }

            headers.put(key, value);
            return this;
        }
    
        //
        // 设置HTTP头额外字段
        //
        public Builder headers(HashMap<String, String> val)
        {
            if (val == null)
            {
                return this;
            }
    
            // Merges into the existing map rather than replacing it, filtering each entry the same
            // way as header(). Keys already present are overwritten and others are kept. The raw
            // Iterator and casts rely on the argument's declared String types.
            Iterator iter = val.entrySet().iterator();
            while(iter.hasNext())
            {
                Map.Entry entry = (Map.Entry)iter.next();
                String key = (String) entry.getKey();
                String value = (String)entry.getValue();

                if (key == null || key.length() == 0)
                {
                    continue;
                }
    
                if (value == null || value.length() == 0)
                {
                    continue;
                }
        
                headers.put(key, value);
            }
    
            return this;
        }
    
        //
        // 设置下载url，为空将抛出异常
        //
        public Builder url(String val)
        {
            // Unlike the other string setters, bad input throws, and it throws
            // NullPointerException for an empty string too.
            if (val == null || val.length() == 0)
            {
                throw new NullPointerException("url == null or url length is 0.");
            }
            url = val;
            return this;
        }

        //
        // 设置连接超时时间（单位 ：毫秒）
        //
        public Builder connectTimeoutMS(int timeoutMS)
        {
            // Out-of-range values leave the previous timeout, 10000 ms by default. dnsTimeoutMS,
            // recvTimeoutMS and sendTimeoutMS follow the same rule.
            if ((timeoutMS >= KGDOWNLOAD_MIN_TIMEOUT_MS) && (timeoutMS <= KGDOWNLOAD_MAX_TIMEOUT_MS))
            {
                connectTimeoutMS = timeoutMS;
            }
            return this;
        }

        //
        // 设置域名解析超时时间（单位 ：毫秒）
        //
        public Builder dnsTimeoutMS(int timeoutMS)
        {
            if ((timeoutMS >= KGDOWNLOAD_MIN_TIMEOUT_MS) && (timeoutMS <= KGDOWNLOAD_MAX_TIMEOUT_MS))
            {
                dnsTimeoutMS = timeoutMS;
            }
            return this;
        }

        //
        // 设置下载range
        //
        public Builder downloadRange(Map.Entry<Long, Long> val)
        {
            // Stored without checks, so null or an entry with any bounds is accepted.
            downloadRange = val;
            return this;
        }

        //
        // 设置是否使用p2p能力
        //
        public Builder enableP2P(boolean val)
        {
            enableP2P = val;
            return this;
        }

        //
        // 设置haystack模式
        //
        public Builder haystackMode(int val)
        {
            // Any int is accepted as the mode.
            haystackMode = val;
            return this;
        }

        //
        // 设置haystack类型
        //
        public Builder haystackType(HaystackType val)
        {
            // Null is stored as is, and the TaskParam constructor then fails when it calls
            // getValue() on it.
            haystackType = val;
            return this;
        }
    
        //
        // 设置最大下载速度
        //
        public Builder maxDownloadSpeed(long val)
        {
            // Keeps the value only when it is -1 or at least 32768: -5 and 1024 are ignored, 32768
            // is stored. The long argument is compared with the int constant after widening.
            if (val < -1)
            {
                return this;
            }
    
            if (val != -1 && val < KGDOWNLOAD_TASK_MIN_DOWNLOAD_SPEED)
            {
                return this;
            }
            maxDownloadSpeed = val;
            return this;
        }

        //
        // 设置流模式下的读写缓存区大小
        //
        public Builder maxStreamCacheSize(long val)
        {
            // Values outside 32768 to 1048576 keep the previous size, 131072 by default.
            if ((val < KGDOWNLOAD_MIN_STREAM_CACHE_SIZE) || (val > KGDOWNLOAD_MAX_STREAM_CACHE_SIZE))
            {
                return this;
            }
            maxStreamCacheSize = val;
            return this;
        }

        //
        // 设置是否启用多sock并发模式
        //
        public Builder multiSock(boolean val)
        {
            isMultiSock = val;
            return this;
        }

        //
        // 任务是否放弃写tmp文件
        //
        public Builder noTmpFile(boolean val)
        {
            noTmpFile = val;
            return this;
        }

        //
        // 设置是否只解析ipv4地址
        //
        public Builder onlyParseIpv4(boolean val)
        {
            isOnlyParseIpv4 = val;
            return this;
        }

        //
        // 设置任务优先级
        //
        public Builder priority(TaskPriority val)
        {
            // No null check, so null is stored. protoType() and taskType() behave the same way.
            priority = val;
            return this;
        }
    
        //
        // 设置下载协议
        //
        public Builder protoType(ProtoType val)
        {
            protoType = val;
            return this;
        }
    
        //
        // 设置接收超时（单位 ：毫秒）
        //
        public Builder recvTimeoutMS(int timeoutMS)
        {
            if ((timeoutMS >= KGDOWNLOAD_MIN_TIMEOUT_MS) && (timeoutMS <= KGDOWNLOAD_MAX_TIMEOUT_MS))
            {
                recvTimeoutMS = timeoutMS;
            }
            return this;
        }

        //
        // 设置重试次数
        //
        public Builder retryTime(int val)
        {
            // Values outside 0 to 10 keep the previous count, 2 by default; 0 itself is allowed.
            if ((val < KGDOWNLOAD_TASK_MIN_RETRY_TIME) || (val > KGDOWNLOAD_TASK_MAX_RETRY_TIME))
            {
                return this;
            }
            retryTime = val;
            return this;
        }

        //
        // 设置发送超时（单位 ：毫秒）
        //
        public Builder sendTimeoutMS(int timeoutMS)
        {
            if ((timeoutMS >= KGDOWNLOAD_MIN_TIMEOUT_MS) && (timeoutMS <= KGDOWNLOAD_MAX_TIMEOUT_MS))
            {
                sendTimeoutMS = timeoutMS;
            }
            return this;
        }

        //
        // 设置任务标签，空不覆盖
        //
        public Builder taskTag(String val)
        {
            // Only null is ignored, so an empty string replaces an earlier tag.
            if (val == null)
            {
                return this;
            }
            taskTag = val;
            return this;
        }

        //
        // 设置任务类型
        //
        public Builder taskType(TaskType val)
        {
            taskType = val;
            return this;
        }

        //
        // 设置xcdn
        //
        public Builder xcdnType(int val)
        {
            // Stored unchecked, so values other than the four xcdn constants pass through to
            // TaskParam.
            xcdnType = val;
            return this;
        }
    }

    // 下载url
    public final String url;
    
    // 存放文件路径
    public final String filePath;
    
    // 优先级
    public final TaskPriority priority;

    // 下载协议
    public final ProtoType protoType;
    
    // 任务类型
    public final TaskType taskType;

    // 是否多sock
    public final boolean isMultiSock;

    // 是否只解析ipv4
    public final boolean isOnlyParseIpv4;

    // 下载是否启用p2p能力
    public final boolean enableP2P;

    // 下载haystack类型
    public final int haystackType;

    // 下载haystack模式
    public final int haystackMode;

    // 不写tmp文件
    public final boolean noTmpFile;

    // 重试次数
    public final int retryTime;

    // 最大下载速度
    public final long maxDownloadSpeed;

    // 流模式下的最大缓存空间大小
    public final long maxStreamCacheSize;

    // http头的字段
    public final HashMap<String, String> headers;

    // 下载区间
    public final Map.Entry<Long, Long> downloadRange;

    // 定义超时时间的四个参数 dns\connect\send\recv
    public final int dnsTimeoutMS;
    public final int connectTimeoutMS;
    public final int sendTimeoutMS;
    public final int recvTimeoutMS;

    // 任务标签
    public final String taskTag;

    // xcdn类型
    public final int xcdnType;
}
