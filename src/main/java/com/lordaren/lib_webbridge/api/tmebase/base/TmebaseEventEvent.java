package com.lordaren.lib_webbridge.api.tmebase.base;

/**
 * The events this module sends to the page; the default implementation wraps each message with
 * code 0 and sends it under the event's name.
 */
public interface TmebaseEventEvent {
    void sendtmebaseEventApionAppHide(OnAppHideRspEventMsg msg);

    void sendtmebaseEventApionAppShow(OnAppShowRspEventMsg msg);

    void sendtmebaseEventApionPageHide(OnPageHideRspEventMsg msg);

    void sendtmebaseEventApionPageShow(OnPageShowRspEventMsg msg);

    void sendtmebaseEventApionThemeChange(OnThemeChangeRspEventMsg msg);
}
