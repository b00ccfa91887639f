/*
 * Turns each download status callback into an event sent to an EventListener through
 * AbstractEventBridge, with one event id per state: idle, start, active, paused, failed, installed
 * and finished. The status callbacks wrap the DownloadShortInfo in a new DownloadInfoBridge under
 * key 223607, and the active and paused callbacks also carry the percent under key 223608. The
 * start callback instead wraps the model and the controller, under the same keys that
 * ItemClickBridge uses. When shouldSkipPayload() is true the message is null and only the event id
 * is sent.
 */
package com.bykv.vk.openvk.api.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bykv.vk.openvk.api.AbstractEventBridge;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;

import builder.ValueSetBuilder;
import builder.EventMessageBuilder;

public class DownloadStatusBridge extends AbstractEventBridge implements DownloadStatusChangeListener {
    public DownloadStatusBridge(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onDownloadActive(DownloadShortInfo info, int percent) {
        // A new wrapper is created for each callback, so the listener reads the info object passed
        // in this call.
        sendEvent(223602, shouldSkipPayload() ? null : EventMessageBuilder.create().setValues(ValueSetBuilder.create()
                .putObject(223607, new DownloadInfoBridge(info))
                .putInt(223608, percent)
                .build()).build());
    }

    @Override
    public void onDownloadFailed(DownloadShortInfo info) {
        sendEvent(223604, shouldSkipPayload() ? null : EventMessageBuilder.create().setValues(ValueSetBuilder.create()
                .putObject(223607, new DownloadInfoBridge(info))
                .build()).build());
    }

    @Override
    public void onDownloadFinished(DownloadShortInfo info) {
        sendEvent(223606, shouldSkipPayload() ? null : EventMessageBuilder.create().setValues(ValueSetBuilder.create()
                .putObject(223607, new DownloadInfoBridge(info))
                .build()).build());
    }

    @Override
    public void onDownloadPaused(DownloadShortInfo info, int percent) {
        sendEvent(223603, shouldSkipPayload() ? null : EventMessageBuilder.create().setValues(ValueSetBuilder.create()
                .putObject(223607, new DownloadInfoBridge(info))
                .putInt(223608, percent)
                .build()).build());
    }

    @Override
    public void onDownloadStart(@NonNull DownloadModel model, @Nullable DownloadController controller) {
        // The controller may be null, as its annotation allows. DownloadControllerBridge then
        // reports default values instead of failing.
        sendEvent(223601, shouldSkipPayload() ? null : EventMessageBuilder.create().setValues(ValueSetBuilder.create()
                .putObject(223201, new DownloadModelBridge(model))
                .putObject(223203, new DownloadControllerBridge(controller))
                .build()).build());

    }

    @Override
    public void onInstalled(DownloadShortInfo info) {
        sendEvent(223605, shouldSkipPayload() ? null : EventMessageBuilder.create().setValues(ValueSetBuilder.create()
                .putObject(223607, new DownloadInfoBridge(info))
                .build()).build());
    }

    @Override
    public void onIdle() {
        // Idle carries no data, so sendEmptyEvent is used and no message is built.
        sendEmptyEvent(223600);
    }
}
