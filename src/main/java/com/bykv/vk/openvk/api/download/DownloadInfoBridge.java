/*
 * Presents a DownloadShortInfo through the Bridge interface by reading its public fields. When the
 * info is null it falls back to defaults: -1 for the id, status and byte counts, 0 for failStatus,
 * an empty file name, and false for onlyWifi. values() packs these fields under integer keys, and
 * call() exposes equality and hashing to the other side.
 */
package com.bykv.vk.openvk.api.download;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.ss.android.download.api.model.DownloadShortInfo;

import builder.ValueSetBuilder;

public class DownloadInfoBridge implements Bridge {
    private DownloadShortInfo info;

    public DownloadInfoBridge(DownloadShortInfo info) {
        this.info = info;
    }

    @Override
    public <T> T call(int method, ValueSet valueSet, Class<T> cls) {
        switch (method) {
            case 223700:
                return (T) Boolean.valueOf(equals(valueSet.objectValue(223709, Object.class)));
            case 223701:
                return (T) Integer.valueOf(hashCode());
        }
        return null;
    }

    public long getCurrentBytes() {
        return this.info != null ? this.info.currentBytes : -1;
    }

    public boolean isOnlyWifi() {
        return this.info != null && this.info.onlyWifi;
    }

    public int getStatus() {
        return this.info != null ? this.info.status : -1;
    }

    @Override
    public boolean equals(Object obj) {
        // Delegates to the wrapped info's own equals, so the argument is compared with the info
        // rather than with this bridge. With no info the result is false.
        return this.info != null && this.info.equals(obj);
    }

    @Override
    public int hashCode() {
        return this.info != null ? this.info.hashCode() : 0;
    }

    public String getFileName() {
        return this.info != null ? this.info.fileName : "";
    }

    public long getId() {
        return this.info != null ? this.info.id : -1;
    }

    @Override
    public ValueSet values() {
        return ValueSetBuilder.create()
                .putLong(223702, getId())
                .putInt(223703, getStatus())
                .putLong(223704, getTotalBytes())
                .putLong(223705, getCurrentBytes())
                .putString(223706, getFileName())
                .putInt(223707, getFailStatus())
                .putBoolean(223708, isOnlyWifi()).build();
    }

    public int getFailStatus() {
        return this.info != null ? this.info.failStatus : 0;
    }

    public long getTotalBytes() {
        return this.info != null ? this.info.totalBytes : -1;
    }
}
