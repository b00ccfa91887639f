package com.lordaren.lib_webbridge.api.playlet.common;

/**
 * The events the Commom module sends to the page (PlayletEventManager.getCommomEvent()).
 */
public interface CommomEvent {
}
