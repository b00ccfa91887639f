/*
 * Exposes a DownloadEventConfig through the Bridge interface. values() copies the config's labels,
 * tags, scene, flags and extra objects into a ValueSet under integer keys, and call() lets the
 * other side set the download scene or the refer by method id. Each accessor checks for a null
 * config first. In that case the string and object getters return null, the boolean ones false and
 * getDownloadScene 0, and the setters do nothing. Nothing is cached, so every read shows the
 * config as it is when the call is made.
 */
package com.bykv.vk.openvk.api.download;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.ss.android.download.api.download.DownloadEventConfig;

import builder.ValueSetBuilder;

import org.json.JSONObject;

public class DownloadEventBridge implements Bridge {
    private DownloadEventConfig eventConfig;

    public DownloadEventBridge(DownloadEventConfig config) {
        this.eventConfig = config;
    }

    public boolean isEnableV3Event() {
        return this.eventConfig != null && this.eventConfig.isEnableV3Event();
    }

    public JSONObject getExtraJson() {
        if (this.eventConfig != null) {
            return this.eventConfig.getExtraJson();
        }
        return null;
    }

    @Override
    public <T> T call(int method, ValueSet valueSet, Class<T> cls) {
        switch (method) {
            case 223515:
                if (valueSet != null) {
                    setDownloadScene(valueSet.objectValue(223516, Integer.class));
                }
                break;
            case 223517:
                if (valueSet != null) {
                    setRefer(valueSet.objectValue(223518, String.class));
                }
                break;
        }
        return null;
    }

    public String getClickLabel() {
        if (this.eventConfig != null) {
            return this.eventConfig.getClickLabel();
        }
        return null;
    }

    public Object getExtraEventObject() {
        if (this.eventConfig != null) {
            return this.eventConfig.getExtraEventObject();
        }
        return null;
    }

    public String getClickContinueLabel() {
        if (this.eventConfig != null) {
            return this.eventConfig.getClickContinueLabel();
        }
        return null;
    }

    public String getClickButtonTag() {
        if (this.eventConfig != null) {
            return this.eventConfig.getClickButtonTag();
        }
        return null;
    }


    public JSONObject getParamsJson() {
        if (this.eventConfig != null) {
            return this.eventConfig.getParamsJson();
        }
        return null;
    }

    /**
     * Returns 0 when there is no config.
     */
    public int getDownloadScene() {
        return this.eventConfig != null ? this.eventConfig.getDownloadScene() : 0;
    }

    public void setDownloadScene(int i) {
        if (this.eventConfig != null) {
            this.eventConfig.setDownloadScene(i);
        }
    }

    public String getClickStartLabel() {
        if (this.eventConfig != null) {
            return this.eventConfig.getClickStartLabel();
        }
        return null;
    }


    public boolean isEnableClickEvent() {
        return this.eventConfig != null && this.eventConfig.isEnableClickEvent();
    }

    public String getRefer() {
        if (this.eventConfig != null) {
            return this.eventConfig.getRefer();
        }
        return null;
    }

    /**
     * A refer set here is read back by getRefer, and it appears under key 223500 in the next
     * values() snapshot.
     */
    public void setRefer(String str) {
        if (this.eventConfig != null) {
            this.eventConfig.setRefer(str);
        }
    }

    @Override
    public ValueSet values() {
        return ValueSetBuilder.create()
                .putString(223500, getRefer())
                .putString(223501, getClickButtonTag())
                .putString(223502, getClickItemTag())
                .putString(223503, getClickLabel())
                .putString(223504, getClickStartLabel())
                .putString(223505, getClickPauseLabel())
                .putString(223506, getClickContinueLabel())
                .putString(223507, getClickInstallLabel())
                .putString(223508, getStorageDenyLabel())
                .putObject(223509, getExtraEventObject())
                .putInt(223510, getDownloadScene())
                .putBoolean(223511, isEnableClickEvent())
                .putBoolean(223512, isEnableV3Event())
                .putObject(223513, getExtraJson())
                .putObject(223514, getParamsJson())
                .build();
    }

    public String getClickPauseLabel() {
        if (this.eventConfig != null) {
            return this.eventConfig.getClickPauseLabel();
        }
        return null;
    }

    public String getStorageDenyLabel() {
        if (this.eventConfig != null) {
            return this.eventConfig.getStorageDenyLabel();
        }
        return null;
    }

    public String getClickItemTag() {
        if (this.eventConfig != null) {
            return this.eventConfig.getClickItemTag();
        }
        return null;
    }

    public String getClickInstallLabel() {
        if (this.eventConfig != null) {
            return this.eventConfig.getClickInstallLabel();
        }
        return null;
    }
}
