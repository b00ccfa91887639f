package com.lordaren.lib_webbridge.api.playlet.login;

/**
 * The events the Login module sends to the page (PlayletEventManager.getLoginEvent()).
 */
public interface LoginEvent {
}
