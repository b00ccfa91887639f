package com.lordaren.modular.component.service.report;

import androidx.annotation.WorkerThread;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.ArrayList;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import report3.ResultCallback;

/**
 * Export [Report] 相关的服务能力
 */
public interface IReportService extends IProvider {

    /**
     * 上报崩溃
     *
     * @param throwable 异常信息
     * @param tag 标签
     */
    void reportException(Throwable throwable, String tag);

    /**
     * 自定义事件上报
     *
     * @property eventName 上报事件名称
     * @property params 上报属性信
     */
    void reportBusinessEvent(@NotNull String eventName, @NotNull Map<String, String> params);

    /**
     * 自定义值类型事件上报
     *
     * @property eventName 上报事件名称
     * @property params 上报属性信
     * @property counter 上报数值
     */
    void reportValue(String eventName, Map<String, String> params, double counter);

    /**
     * 自定义事件上报
     *
     * @property eventName 上报事件名称
     * @property params 上报属性信
     */
    void reportEvent(@NotNull String eventName, Map<String, String> params);

    /**
     * 获取QIMEI-36，为独立字段上报参数准备
     *
     * @return QIMEI-36
     */
    String getQImei36();

    /**
     * 获取QIMEI（16位）
     *
     * @return QIMEI
     */
    String getQImei();

    /**
     * 自定义事件上报
     *
     * @property eventName 上报事件名称
     * @property params 上报属性信
     */
    void reportUserAction(String eventName, Map<String, String> params);

    /**
     * 自定义事件上报
     *
     * @param eventName 上报单事件名称
     * @param params 上报属性信息
     */
    void reportEventInternal(String eventName, Map<String, String> params);

    /**
     * 获取ReportID, 为独立字段上报参数准备
     *
     * @return ReportID
     */
    String getReportId();

    /**
     * 获取上报TAG列表
     *
     * @return Array<String>
     */
    ArrayList<String> getReportTags();

    /**
     * 获取日志文件路径列表
     *
     * @return 日志目录下的文件路径
     */
    ArrayList<String> getLogFilePaths();

    /**
     * 数值上报
     *
     * @param eventName 灯塔上报数值型事件统计名称
     * @param params 灯塔上报数值型事件属性信息
     */
    void reportMetric(String eventName, Map<String, String> params);

    @WorkerThread
    void reportWithCallback(long reqId, Map<String, String> extraData, ResultCallback callback);

    /**
     * The signed-in user's id, which request trace ids carry; null when nobody is signed in.
     */
    String getUserId();

    /**
     * Starts reporting in a process other than the main one (the push process binds the report
     * service under its own name); extras may be null.
     */
    void initProcess(String processName, android.os.Bundle extras);
}
