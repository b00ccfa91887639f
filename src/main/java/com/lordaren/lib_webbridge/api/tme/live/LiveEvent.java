/*
 * Contract for pushing live-room events to the web side, with one send method per event name and a
 * message type for each; LiveEventDefault implements it by serializing and dispatching each
 * message.
 */
package com.lordaren.lib_webbridge.api.tme.live;

public interface LiveEvent {
    void sendcommentKeywordListener(CommentKeywordRspEventMsg data);

    void sendnotifyiThemeId(NotifyiThemeIdRspEventMsg data);

    void sendnotifyScrollEnabled(NotifyScrollEnabledRspEventMsg data);

    void sendnotifyContentOffsetY(NotifyContentOffsetYRspEventMsg data);

    void sendnotifyAppear(NotifyAppearRspEventMsg data);

    void sendnotifyDisappear(NotifyDisappearRspEventMsg data);

    void sendliveGameSwitchListener(LiveGameSwitchListenerRspEventMsg data);

    void sendnotifyLiveThemePageShow(NotifyLiveThemePageShowRspEventMsg data);

    void sendnotifyLiveRoomImMsg(NotifyLiveRoomImMsgRspEventMsg data);
}
