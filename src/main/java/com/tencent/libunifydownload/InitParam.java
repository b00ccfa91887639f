/*
 * Holds the global, immutable settings for the download library, assembled through the nested
 * Builder. Callers fill a Builder, mostly through its setter methods. Each setter either throws on
 * bad input or silently keeps the old value. They then call build(), which requires a non-empty
 * udid, QUA and uid before handing the builder to the constructor. The constructor copies every
 * builder value and adds the device maker, model and Android release read at that moment. Only
 * documentPath stays assignable afterwards.
 */
package com.tencent.libunifydownload;

import android.os.Build;

import com.lordaren.modular.component.privacy.PrivateInfoStatic;

//
// 初始化参数类
//
public class InitParam 
{
    //
    // 任务允许最小下载速度存取范围（32KB/s）
    //
    public static final long KGDOWNLOAD_TASK_MIN_DOWNLOAD_SPEED = 32 * 1024;
    //
    // 正在下载任务最小数量存取范围
    //
    public static final int KGDOWNLOAD_MIN_DOWNLOADING_TASKS = 1;
    //
    // 正在下载任务最大数量存取范围
    //
    public static final int KGDOWNLOAD_MAX_DOWNLOADING_TASKS = 20;
    //
    // 最大任务最小数量存取范围
    //
    public static final long KGDOWNLOAD_MIN_ALL_TASKS = 10;
    //
    // 最大任务最大数量存取范围
    //
    public static final long KGDOWNLOAD_MAX_ALL_TASKS = 100*1024;

    //
    // 定义sdk内部使用的runmode
    //
    public enum RunMode
    {
        /**
         * RM_FOREGROUND carries code 1 and RM_BACKGROUND code 2. getValue() returns that code, not
         * the ordinal, which here is one lower.
         */
        RM_FOREGROUND(1),
        RM_BACKGROUND(2);
    
        private RunMode(int val)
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
    // 构造函数
    //
    public InitParam(Builder builder)
    {
        // Copies the builder's values one by one and runs no checks of its own, so ranges and
        // non-empty rules hold only as far as the setters and build() enforced them. Reassigning a
        // builder field afterwards leaves this object's fields unchanged.
        appID                 = builder.appID;
        udid                  = builder.udid;
        QUA                   = builder.QUA;
        uid                   = builder.uid;
        runMode               = builder.runMode;
        maxDownloadingTasks   = builder.maxDownloadingTasks;
        maxEmerDownloadingTasks = builder.maxEmerDownloadingTasks;
        maxDownloadSpeed      = builder.maxDownloadSpeed;
        logConfigPath         = builder.logConfigPath;
        logEvent              = builder.logEvent;
        callbackRunner        = builder.callbackRunner;
        maxAllTasks           = builder.maxAllTasks;
        isUseHttpDNS          = builder.isUseHttpDNS;
        reportSample          = builder.reportSample;
        // Maker and model come from PrivateInfoStatic and the OS release from
        // Build.VERSION.RELEASE at construction time, not from the builder.
        deviceProduct         = PrivateInfoStatic.getManufacturer();
        deviceType            = PrivateInfoStatic.getModel();
        osVersion             = Build.VERSION.RELEASE;
        // The builder has no documentPath field, so this non-final field can only be filled in
        // after construction.
        documentPath          = "";
        haystackFileMaxSize   = builder.haystackFileMaxSize;
        p2pAppID              = builder.p2pAppID;
        p2pAppKey             = builder.p2pAppKey;
        p2pResourceAppID      = builder.p2pResourceAppID;
    }
 
    //
    // 初始化参数构造器
    //   
    public static class Builder
    {
        // 应用ID
        public int appID;
        // 用户唯一识别码
        public String udid;
        // QUA
        public String QUA;
        // 用户ID
        public String uid;
        // Runtime 参数
        public RunMode runMode = RunMode.RM_FOREGROUND;
        // 最大下载任务数
        public int maxDownloadingTasks = 5;
        // 最大优先下载任务数
        public int maxEmerDownloadingTasks = 10;
        // 最大下载速度（单位：Byte/s）
        // 关注速度限制正确性：
        // 1. -1 表示不限制速度
        // 2. 限制的速度不能低于 32KB/s
        public long maxDownloadSpeed = -1;
        // 最大任务数
        public int maxAllTasks = 1000;
        // 上报样本比
        public int reportSample = 20;
        // 是否使用httpdns
        public boolean isUseHttpDNS = false;
        // haystack文件最大大小
        public int haystackFileMaxSize = 0;
        // 用于log相关参数配置
        public String logConfigPath;
        // 用于打印接口日志的接口类
        public IDownloadLogEvent logEvent = null;
        // 回调执行器
        public IDownloadCallbackRunner callbackRunner;
        // p2p的appid
        public String p2pAppID;
        // p2p的业务的key
        public String p2pAppKey;
        // p2p的业务的appid
        public String p2pResourceAppID;

        //
        // 构造方法
        //
        public Builder()
        {

        }

        //
        // 获取初始化参数
        //
        public InitParam build()
        {
            // The three identity checks run in this order, so with both udid and uid empty only
            // the udid message is thrown. The udid(), QUA() and uid() setters reject null but
            // accept an empty string, which is caught only here.
            if (udid == null || udid.length() == 0)
            {
                throw new IllegalStateException("udid == null or udid length is 0.");
            }

            if (QUA == null || QUA.length() == 0)
            {
                throw new IllegalStateException("QUA == null or QUA length is 0.");
            }

            if (uid == null || uid.length() == 0)
            {
                throw new IllegalStateException("uid == null or uid length is 0.");
            }

            return new InitParam(this);
        }
        
        //
        // 设置当前进行中的下载任务数
        //
        public Builder  maxDownloadingTasks(int val)
        {
            // Out-of-range values throw here instead of being ignored, unlike most other setters.
            // The accepted range is 1 to 20 inclusive: 0 or 21 throws, 20 is kept. The default of
            // 5 applies when this is never called.
            if ((val < KGDOWNLOAD_MIN_DOWNLOADING_TASKS) || (val > KGDOWNLOAD_MAX_DOWNLOADING_TASKS))
            {
                throw new IllegalArgumentException("unexpected downloadingTasks: " + val);
            }
            maxDownloadingTasks = val;
            return this;
        }
        
        //
        // 设置当前进行中的优先下载任务数
        //
        public Builder  maxEmerDownloadingTasks(int val)
        {
            // Same 1 to 20 bound and throwing behaviour as maxDownloadingTasks. Nothing compares
            // the two counts, so this limit (default 10) may exceed the normal one.
            if ((val < KGDOWNLOAD_MIN_DOWNLOADING_TASKS) || (val > KGDOWNLOAD_MAX_DOWNLOADING_TASKS))
            {
                throw new IllegalArgumentException("unexpected emerDownloadingTasks: " + val);
            }
            maxEmerDownloadingTasks = val;
            return this;
        }

        //
        // 设置设备唯一标记
        //
        public Builder udid(String val)
        {
            // Null throws here, but an empty string is stored and rejected later by build().
            if (val == null)
            {
                throw new NullPointerException("udid == null");
            }
            udid = val;
            return this;
        }

        //
        // 设置用户唯一标记
        //
        public Builder uid(String val)
        {
            if (val == null)
            {
                throw new NullPointerException("uid == null");
            }
            uid = val;
            return this;
        }

        //
        // 设置 APPID
        //
        public Builder appID(int val)
        {
            // Any int is accepted, including 0 and negatives, and build() does not check it
            // either.
            appID = val;
            return this;
        }

        //
        // 设置回调执行器
        //
        public Builder callbackRunner(IDownloadCallbackRunner val)
        {
            // Null is ignored rather than stored, so a runner set earlier cannot be cleared
            // through this setter. logConfigPath, logEvent and the three p2p setters keep the old
            // value on null the same way.
            if (val == null)
            {
                return this;
            }
            callbackRunner = val;
            return this;
        }

        //
        // 设置haystack文件大小
        //
        public Builder haystackFileMaxSize(int val)
        {
            // Zero and negative sizes are ignored, leaving the previous value, 0 by default.
            if (val <=0)
            {
                return this;
            }
            haystackFileMaxSize = val;
            return this;
        }

        //
        // 设置log配置文件路径
        //
        public Builder logConfigPath(String val)
        {
            if (val == null)
            {
                return this;
            }
            logConfigPath = val;
            return this;
        }

        //
        // 设置打印日志的接口类
        //
        public Builder logEvent(IDownloadLogEvent val)
        {
            if (val == null)
            {
                return this;
            }
            logEvent = val;
            return this;
        }

        //
        // 设置QUA
        //
        public Builder QUA(String val)
        {
            if (val == null)
            {
                throw new NullPointerException("qua == null");
            }
            QUA = val;
            return this;
        }

        //
        // 设置最大任务数
        //
        public Builder maxAllTasks(int val)
        {
            // Out-of-range values are dropped silently rather than thrown. The int is widened to
            // long and compared with 10 and 102400 (100*1024), so 9 or 102401 leaves the default
            // 1000 in place.
            if ((val < KGDOWNLOAD_MIN_ALL_TASKS) || (val > KGDOWNLOAD_MAX_ALL_TASKS))
            {
                return this;
            }
            maxAllTasks = val;
            return this;
        }

        //
        // 设置最大下载速度
        //
        public Builder maxDownloadSpeed(long val)
        {
            // Two checks keep the rule that the limit is either -1 or at least 32768 bytes/s: this
            // one drops anything below -1, the next drops 0 through 32767. For example -5 and
            // 16384 are ignored while -1 and 32768 are stored. Ignored values leave the previous
            // setting, -1 by default.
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
        // 设置p2p的appid
        //
        public Builder p2pAppID(String val)
        {
            if (val == null)
            {
                return this;
            }
            p2pAppID = val;
            return this;
        }
        
        //
        // 设置p2p的对应业务的key
        //
        public Builder p2pAppKey(String val)
        {
            if (val == null)
            {
                return this;
            }
            p2pAppKey = val;
            return this;
        }
        
        //
        // 设置p2p的对应业务的appid
        //
        public Builder p2pResourceAppID(String val)
        {
            if (val == null)
            {
                return this;
            }
            p2pResourceAppID = val;
            return this;
        }

        //
        // 设置上报样本比
        //
        public Builder reportSample(int val)
        {
            // Accepts 1 to 10000 inclusive and otherwise keeps the previous value, 20 by default.
            if (val < 1 || val > 10000)
            {
                return this;
            }

            reportSample = val;
            return this;
        }

        //
        // 设置RunMode
        //
        public Builder runMode(RunMode val)
        {
            // No null check, so null is stored and carried into InitParam.runMode.
            runMode = val;
            return this;
        }

        //
        // 设置是否是用httpdns
        //
        public Builder useHttpDNS(boolean val)
        {
            isUseHttpDNS = val;
            return this;
        }
    }

    //
    // 应用ID
    //
    public final int appID;
    // 用户唯一识别码
    public final String udid;
    // 用户ID
    public final String uid;
    // QUA
    public final String QUA;
    // 手机制造商信息
    public final String deviceProduct;
    // 手机类型
    public final String deviceType;
    // 系统版本
    public final String osVersion;
    // 数据存储路径
    public String      documentPath;
    // AppRunMode
    public final RunMode runMode;
    // 正在下载的最大任务数
    public final int maxDownloadingTasks;
    // 正在下载的最大优先任务数
    public final int maxEmerDownloadingTasks;
    // 最大下载速度
    public final long maxDownloadSpeed;
    // 是否使用httpdns
    public final boolean isUseHttpDNS;
    // 上报样本比
    public final int reportSample;
    // haystack文件最大大小
    public final int   haystackFileMaxSize;
    // 用于log相关参数配置
    public final String logConfigPath;
    // 用于打印接口日志的接口类
    public final IDownloadLogEvent logEvent;
    // 最大任务数
    public final int   maxAllTasks;
    // 回调线程执行器
    public final IDownloadCallbackRunner callbackRunner;
    // p2p的appid
    public final String p2pAppID;
    // p2p的业务的key
    public final String p2pAppKey;
    // p2p的业务的appid
    public final String p2pResourceAppID; 
}
