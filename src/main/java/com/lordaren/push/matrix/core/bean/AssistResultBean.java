/*
 * Holds the serializable and cloneable result of one assist attempt. Twelve public fields carry
 * Gson @SerializedName keys in snake_case, such as assist_id and abort_reason. Three further
 * fields are marked @ExcludedField and have no serialized name. Each field has a plain getter and
 * setter, and clone gives a copy that shares no mutable state.
 */
package com.lordaren.push.matrix.core.bean;

import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.annotation.ExcludedField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** 换量结果。 */
public class AssistResultBean implements Serializable, Cloneable {

    /** 上报类型。 */
    @SerializedName("report_type")
    public int reportType;

    /** 唯一id。 */
    @SerializedName("assist_id")
    public String assistId;

    /** 拉起者应用id。 */
    @SerializedName("assister_appid")
    public int assisterAppid;

    /** 被拉起者应用id。 */
    @SerializedName("assistee_appid")
    public int assisteeAppid;

    /** 拉起者设备id。 */
    @SerializedName("assister_device_id")
    public String assisterDeviceId;

    /** 被拉起者设备id。 */
    @SerializedName("assistee_device_id")
    public String assisteeDeviceId;

    /** 换量方案。 */
    @SerializedName("assist_type")
    public int assistType;

    /** 是否拉起成功。 */
    @SerializedName("is_alive")
    public int isAlive;

    /** 被拉起者存活时间。 */
    @SerializedName("alive_time")
    public int aliveTime;

    /** 拉起者前后台状态。 */
    @SerializedName("assister_fore_back")
    public int assisterForeBack;

    /** 被拉起者前后台状态。 */
    @SerializedName("assistee_fore_back")
    public int assisteeForeBack;

    /** 终止原因。 */
    @SerializedName("abort_reason")
    public int abortReason;

    /** Provider 回调。 */
    @ExcludedField public String contentProviderCallback;

    @ExcludedField public int originalAssistType;

    /** 拉起者包名。 */
    @ExcludedField public String assisterPackageName;

    /**
     * Overrides the return type to AssistResultBean, so callers need no cast.
     */
    @Override
    public AssistResultBean clone() {
        AssistResultBean newInstance = null;
        try {
            // Object.clone copies every field. Since all fields are primitives or immutable
            // Strings, the copy shares no mutable state with the original.
            newInstance = (AssistResultBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this path is not reached in practice. If it were,
            // the method would return null.
            LogUtil.e("AssistResultBean", "clone: ", e);
        }

        return newInstance;
    }

    /**
     * Each getter returns its field as stored with no defaults applied. Unset String fields come
     * back null and unset int fields come back 0.
     */
    public String getContentProviderCallback() {
        return contentProviderCallback;
    }

    public String getAssisterPackageName() {
        return assisterPackageName;
    }

    public int getOriginalAssistType() {
        return originalAssistType;
    }

    public int getAbortReason() {
        return abortReason;
    }

    public int getAliveTime() {
        return aliveTime;
    }

    public String getAssistId() {
        return assistId;
    }

    public int getAssistType() {
        return assistType;
    }

    public int getAssisteeAppid() {
        return assisteeAppid;
    }

    public String getAssisteeDeviceId() {
        return assisteeDeviceId;
    }

    public int getAssisteeForeBack() {
        return assisteeForeBack;
    }

    public int getAssisterAppid() {
        return assisterAppid;
    }

    public String getAssisterDeviceId() {
        return assisterDeviceId;
    }

    public int getAssisterForeBack() {
        return assisterForeBack;
    }

    public int getIsAlive() {
        return isAlive;
    }

    public int getReportType() {
        return reportType;
    }

    /**
     * Setters accept any value, including null Strings and negative ints, with no range or format
     * checks.
     */
    public void setAbortReason(int abortReason) {
        this.abortReason = abortReason;
    }

    public void setAliveTime(int aliveTime) {
        this.aliveTime = aliveTime;
    }

    public void setAssistId(String assistId) {
        this.assistId = assistId;
    }

    public void setAssistType(int assistType) {
        this.assistType = assistType;
    }

    public void setAssisteeAppid(int assisteeAppid) {
        this.assisteeAppid = assisteeAppid;
    }

    public void setAssisteeDeviceId(String assisteeDeviceId) {
        this.assisteeDeviceId = assisteeDeviceId;
    }

    public void setAssisteeForeBack(int assisteeForeBack) {
        this.assisteeForeBack = assisteeForeBack;
    }

    public void setAssisterAppid(int assisterAppid) {
        this.assisterAppid = assisterAppid;
    }

    public void setAssisterDeviceId(String assisterDeviceId) {
        this.assisterDeviceId = assisterDeviceId;
    }

    public void setAssisterForeBack(int assisterForeBack) {
        this.assisterForeBack = assisterForeBack;
    }

    public void setIsAlive(int isAlive) {
        this.isAlive = isAlive;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setAssisterPackageName(String assisterPackageName) {
        this.assisterPackageName = assisterPackageName;
    }

    public void setContentProviderCallback(String contentProviderCallback) {
        this.contentProviderCallback = contentProviderCallback;
    }

    public void setOriginalAssistType(int originalAssistType) {
        this.originalAssistType = originalAssistType;
    }

    @Override
    public String toString() {
        return "AssistResultBean{"
                + "reportType="
                + reportType
                + ", assistId='"
                + assistId
                + '\''
                + ", assisterAppid="
                + assisterAppid
                + ", assisteeAppid="
                + assisteeAppid
                + ", assisterDeviceId='"
                + assisterDeviceId
                + '\''
                + ", assisteeDeviceId='"
                + assisteeDeviceId
                + '\''
                + ", assistType="
                + assistType
                + ", isAlive="
                + isAlive
                + ", aliveTime="
                + aliveTime
                + ", assisterForeBack="
                + assisterForeBack
                + ", assisteeForeBack="
                + assisteeForeBack
                + ", abortReason="
                + abortReason
                + ", contentProviderCallback='"
                + contentProviderCallback
                + '\''
                + ", originalAssistType="
                + originalAssistType
                + ", assisterPackageName="
                + assisterPackageName
                + '}';
    }
}
