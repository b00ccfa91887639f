// Stand-in for the CM game SDK (com.cmcm.cmgame): its ad-action report; nothing is sent (the game SDK's report server is outside).
package com.cmcm.cmgame.report;

public class gamemoneysdk_sdk_ad_action {
    public void doReportEx(String gameName, String adId, String extra, byte operation, String scene, String gameName2, String adType, String channel) {
    }
}
