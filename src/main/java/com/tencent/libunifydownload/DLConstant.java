/*
 * Integer codes shared with the native download engine: task states in DLTaskStatus and result
 * codes in DLErrorCode. Success is NO_ERRNO, which is 1000 and not zero. Callers such as
 * DownloadInterface therefore test a result with ret != NO_ERRNO, never against 0.
 */
package com.tencent.libunifydownload;

public class DLConstant {
    /**
     * States are numbered 0 to 5: idle, waiting and running, then success, failed and stopped.
     * They are plain ints, so nothing here stops an out-of-range state from being passed around.
     */
    public static class DLTaskStatus {
        public static final int TASK_IDLE = 0;
        public static final int TASK_WAITING = 1;
        public static final int TASK_RUNNING = 2;
        public static final int TASK_SUCCESS = 3;
        public static final int TASK_FAILED = 4;
        public static final int TASK_STOPPED = 5;
    }

    /**
     * Codes are grouped by their hundreds: 10xx general, 11xx global control, 12xx download
     * settings, 13xx lookup, 14xx task control, 15xx parameter checks and 16xx internal. A code's
     * group is code / 100, e.g. 1403 / 100 = 14, task control.
     */
    public static class DLErrorCode {

        /** 成功或失败原因 **/
        public static final int NO_ERRNO = 1000;                //成功
        /**
         * DownloadInterface wrappers return this without calling into native code when the static
         * library load failed.
         */
        public static final int LIBRARY_NOT_LOADED = 1001;      //动态库未加载
        public static final int OTHER_ERROR = 1002;             //其他错误

        /** 全局控制相关错误码 **/
        public static final int SDK_ALREADY_INIT = 1101;        //SDK已经初始化
        public static final int SDK_NOT_INIT = 1102;            //SDK未初始化
        public static final int PARAM_ERROR = 1103;             //其他参数错误
        public static final int TOO_MUCH_TASK = 1104;           //任务数量超过上限
        public static final int RANGE_ERROR = 1105;             //取值范围不合法


        /** 下载配置相关错误码 **/
        public static final int RETRY_TIME_TOO_LARGE = 1201;        //重试次数太大
        public static final int SPEED_LIMIT_TOO_SMALL = 1202;       //设置的速度限制太小
        public static final int DOWNLOADING_TASKS_TOO_LARGE = 1203; //当前最大并发数太大，不支持设置
        public static final int SCHEMA_NOT_SUPPORT = 1204;          //URL 不支持请更换
        public static final int NO_TASK_CAN_DELETE = 1205;          //没有可删除的任务
        public static final int EMER_DOWNLOADING_TASKS_TOO_LARGE = 1206; //emer下载最大并发数太大，不支持设置


        /** 任务查询相关错误 **/
        public static final int TASK_NOT_EXIST = 1301;      //任务ID不存在
        public static final int TASK_TAG_NOT_EXIST = 1302;  //TAG不存在

        /** 任务控制相关错误 **/
        public static final int TASK_ALREADY_STOPPED = 1401;        //任务已暂停
        public static final int TASK_ALREADY_RUNNING = 1402;        //任务已开始
        public static final int TASK_NOT_START = 1403;              //任务未开始
        public static final int TASK_NOT_WAITING = 1404;            //任务不在等待队列
        public static final int TASK_ALREADY_WAITING = 1405;            //任务已在等待队列
        public static final int TASK_FINISH = 1406;              //任务已结束
        public static final int TASK_URL_CONFLIT = 1407;              //新建的任务与已存在的任务URL冲突


        /** 参数校验相关错误码 **/
        public static final int ALREADY_HAS_FILENAME = 1501;  //已有文件名
        public static final int ALREADY_HAS_FILEPATH = 1502;  //已有文件路径
        public static final int FILE_NAME_TOO_LONG = 1503;  //文件名长度不合法
        public static final int FULL_PATH_NAME_TOO_LONG = 1504;  //文件全路径长度不合法
        public static final int FULL_PATH_NAME_OCCUPIED = 1505;  // 全路径被占用
        public static final int ONE_PATH_LEVEL_NAME_TOO_LONG = 1506;  // 单级路径名过长


        /** 内部错误相关错误码 **/
        public static final int CREATE_THREAD_ERROR = 1601;  // 创建线程失败
        public static final int NO_ENOUGH_BUFFER = 1602;  // 没有足够的内存

    }
}
