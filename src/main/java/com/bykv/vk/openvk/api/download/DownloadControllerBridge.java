/*
 * Wraps a DownloadController so that another side can read and change it through the Bridge
 * interface. values() copies the controller's settings into a ValueSet keyed by integers, and
 * call() applies one setting chosen by method id. Every getter and setter checks for a null
 * controller first. In that case the getters return false, 0 or null and the setters drop the
 * write, so a bridge built from a null controller still answers. The bridge keeps no state of its
 * own, and each read goes to the controller at the moment of the call.
 */
package com.bykv.vk.openvk.api.download;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.ss.android.download.api.download.DownloadController;

import builder.ValueSetBuilder;

import org.json.JSONObject;

public class DownloadControllerBridge implements Bridge {
    private DownloadController controller;

    public DownloadControllerBridge(DownloadController downloadController) {
        this.controller = downloadController;
    }

    public boolean isAutoDownloadOnCardShow() {
        return this.controller != null && this.controller.isAutoDownloadOnCardShow();
    }

    public boolean isNewActivityEnabled() {
        return this.controller != null && this.controller.enableNewActivity();
    }

    @Override
    public <T> T call(int method, ValueSet valueSet, Class<T> cls) {
        switch (method) {
            case 223311:
                if (valueSet != null) {
                    setDownloadMode(valueSet.objectValue(223320, Integer.class));
                }
                break;
            case 223312:
                if (valueSet != null) {
                    setLinkMode(valueSet.objectValue(223321, Integer.class));
                }
                break;
            case 223313:
                if (valueSet != null) {
                    setEnableShowComplianceDialog(valueSet.objectValue(223322, Boolean.class));
                }
                break;
            case 223317:
                if (valueSet != null) {
                    setEnableNewActivity(valueSet.objectValue(223323, Boolean.class));
                }
                break;
        }
        return null;
    }

    public boolean isAddToDownloadManage() {
        return this.controller != null && this.controller.isAddToDownloadManage();
    }

    public JSONObject getExtraJson() {
        if (this.controller != null) {
            return this.controller.getExtraJson();
        }
        return null;
    }

    public Object getExtraClickOperation() {
        if (this.controller != null) {
            return this.controller.getExtraClickOperation();
        }
        return null;
    }

    /**
     * Returns 0 when there is no controller, the same default used by getLinkMode,
     * getDownloadChunkCount and getInterceptFlag.
     */
    public int getDownloadMode() {
        return this.controller != null ? this.controller.getDownloadMode() : 0;
    }

    public void setDownloadMode(int i) {
        if (this.controller != null) {
            this.controller.setDownloadMode(i);
        }
    }

    public boolean isAhEnabled() {
        return this.controller != null && this.controller.enableAH();
    }

    public Object getExtraObject() {
        if (this.controller != null) {
            return this.controller.getExtraObject();
        }
        return null;
    }

    public boolean isAmEnabled() {
        return this.controller != null && this.controller.enableAM();
    }

    public boolean isEnableMultipleDownload() {
        return this.controller != null && this.controller.isEnableMultipleDownload();
    }

    public boolean isShowComplianceDialogEnabled() {
        return this.controller != null && this.controller.enableShowComplianceDialog();
    }

    /**
     * The value goes straight to the controller. With no controller it is dropped, and
     * isShowComplianceDialogEnabled then reports false.
     */
    public void setEnableShowComplianceDialog(boolean z) {
        if (this.controller != null) {
            this.controller.setEnableShowComplianceDialog(z);
        }
    }

    public int getLinkMode() {
        return this.controller != null ? this.controller.getLinkMode() : 0;
    }

    public void setLinkMode(int i) {
        if (this.controller != null) {
            this.controller.setLinkMode(i);
        }
    }

    @Override
    public ValueSet values() {
        return ValueSetBuilder.create()
                .putInt(223300, getLinkMode())
                .putInt(223301, getDownloadMode())
                .putBoolean(223302, isEnableBackDialog())
                .putBoolean(223303, isAddToDownloadManage())
                .putBoolean(223304, isEnableMultipleDownload())
                .putInt(223305, getDownloadChunkCount())
                .putObject(223306, getExtraClickOperation())
                .putBoolean(223307, shouldUseNewWebView())
                .putInt(223308, getInterceptFlag())
                .putObject(223309, getExtraJson())
                .putObject(2233010, getExtraObject())
                .putObject(223309, getExtraJson())
                .putBoolean(223314, isShowComplianceDialogEnabled())
                .putBoolean(223315, isAutoDownloadOnCardShow())
                .putBoolean(223316, isNewActivityEnabled())
                .putBoolean(223318, isAhEnabled())
                .putBoolean(223319, isAmEnabled()).build();
    }

    /**
     * Calls the controller's getDowloadChunkCount, and returns 0 when there is no controller.
     */
    public int getDownloadChunkCount() {
        return this.controller != null ? this.controller.getDowloadChunkCount() : 0;
    }

    public int getInterceptFlag() {
        return this.controller != null ? this.controller.getInterceptFlag() : 0;
    }

    public boolean isEnableBackDialog() {
        return this.controller != null && this.controller.isEnableBackDialog();
    }

    public boolean shouldUseNewWebView() {
        return this.controller != null && this.controller.shouldUseNewWebView();
    }

    /**
     * Reached from call() with method 223317 and key 223323. The value is ignored when there is no
     * controller.
     */
    public void setEnableNewActivity(boolean z) {
        if (this.controller != null) {
            this.controller.setEnableNewActivity(z);
        }
    }
}
