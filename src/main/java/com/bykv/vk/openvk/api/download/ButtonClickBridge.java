/*
 * Forwards the download library's compliance-dialog callbacks to an EventListener as numbered
 * events, using the sending helpers inherited from AbstractEventBridge.
 */
package com.bykv.vk.openvk.api.download;

import com.bykv.vk.openvk.api.AbstractEventBridge;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.ss.android.download.api.config.IDownloadButtonClickListener;

import builder.ValueSetBuilder;
import builder.EventMessageBuilder;

public class ButtonClickBridge extends AbstractEventBridge implements IDownloadButtonClickListener {
    public ButtonClickBridge(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void handleComplianceDialog(boolean z) {
        // When shouldSkipPayload() is true, the event goes out with a null message. Otherwise the
        // boolean argument is carried under key 223101.
        sendEvent(223100, shouldSkipPayload() ? null : EventMessageBuilder.create().setValues(ValueSetBuilder.create().putBoolean(223101, z).build()).build());
    }

    @Override
    public void handleMarketFailedComplianceDialog() {
        sendEmptyEvent(223110);
    }
}
