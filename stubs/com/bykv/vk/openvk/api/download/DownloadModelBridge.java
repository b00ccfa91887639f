// Stand-in for the Pangle (ByteDance) ad SDK's plugin bridge over a download model,
// com.bykv.vk.openvk.api.download.DownloadModelBridge; the stand-in model carries no values.
package com.bykv.vk.openvk.api.download;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.ss.android.download.api.download.DownloadModel;

import builder.ValueSetBuilder;

public class DownloadModelBridge implements Bridge {
    private final DownloadModel model;

    public DownloadModelBridge(DownloadModel model) {
        this.model = model;
    }

    @Override
    public <T> T call(int method, ValueSet valueSet, Class<T> cls) {
        return null;
    }

    @Override
    public ValueSet values() {
        return ValueSetBuilder.create().build();
    }
}
