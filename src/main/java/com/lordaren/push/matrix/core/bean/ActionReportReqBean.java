/*
 * A serializable report of one action, with plain getters and setters; PushContext.report logs it
 * through toString and hands it to the report listener.
 */
package com.lordaren.push.matrix.core.bean;

import java.io.Serializable;

/**
 * One action report: what happened (screen on, user present), in front or not, for whom.
 */
public class ActionReportReqBean implements Serializable {

    /**
     * Each int field stays 0 and each String field null until its setter runs; toString prints all
     * five fields as they are, a null as the text null.
     */
    private int foreBack;
    private int actionType;
    private String uid;
    private String deviceId;
    private String qimei36;

    public int getForeBack() {
        return foreBack;
    }

    public void setForeBack(int foreBack) {
        this.foreBack = foreBack;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getQimei36() {
        return qimei36;
    }

    public void setQimei36(String qimei36) {
        this.qimei36 = qimei36;
    }

    @Override
    public String toString() {
        return "ActionReportReqBean{foreBack=" + foreBack + ", actionType=" + actionType + ", uid=" + uid
                + ", deviceId=" + deviceId + ", qimei36=" + qimei36 + '}';
    }
}
