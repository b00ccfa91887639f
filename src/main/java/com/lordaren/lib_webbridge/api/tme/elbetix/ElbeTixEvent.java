package com.lordaren.lib_webbridge.api.tme.elbetix;

/**
 * The events the ElbeTix module sends to the page (TmeEventManager.getElbeTixEvent()): the
 * container page hidden (onKegeHide) and shown again (onKegeResume).
 */
public interface ElbeTixEvent {
    void sendonKegeHide(OnPageHideRspEventMsg msg);

    void sendonKegeResume(OnPageShowRspEventMsg msg);
}
