/*
 * Relays an item click from the download library to an EventListener as event 223200.
 */
package com.bykv.vk.openvk.api.download;

import com.bykv.vk.openvk.api.AbstractEventBridge;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

import builder.ValueSetBuilder;
import builder.EventMessageBuilder;

public class ItemClickBridge extends AbstractEventBridge implements OnItemClickListener {
    public ItemClickBridge(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onItemClick(DownloadModel model, DownloadEventConfig config, DownloadController controller) {
        // The model, event config and controller are each wrapped in their own bridge, under keys
        // 223201, 223202 and 223203. If shouldSkipPayload() is true, only the event id is sent,
        // with a null message.
        sendEvent(223200, shouldSkipPayload() ? null : EventMessageBuilder.create().setValues(ValueSetBuilder.create().putObject(223201, new DownloadModelBridge(model)).putObject(223202, new DownloadEventBridge(config)).putObject(223203, new DownloadControllerBridge(controller)).build()).build());
    }
}
