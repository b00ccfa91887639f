/*
 * Declares the hooks a splash ad host implements. Some are queries that decide ad lifetime, timer
 * interval, safe-area height and which custom controls may show. The rest are notifications for
 * timer ticks, errors, rendering, downgrade, video mute and player events, jumps and skips.
 */
package ad.splash3;

public interface AdCallback {
    int getTimeLife();

    void onTimerTick(int remainTimeSeconds);

    void onError(int errorCode);

    void onRenderFinish();

    boolean canShowCustomSkipButton(boolean isVideoAd);

    boolean canShowCustomVoiceButton();

    boolean handleVoiceButtonClick();

    void onVideoMuteChanged(float muteValue);

    boolean canShowCustomAdIcon();

    boolean canShowVideoVoiceButton();

    void onVideoPlayerEventChange(int playerEvent);

    int getTimerIntervalMs();

    int onDowngrade();

    boolean isVideoPlayable(String videoUrlPrimary, String videoUrlBackup);

    boolean canShowCustomWifiPreload();

    boolean canShowFreeMode();

    int getBottomSafeAreaHeight();

    void onJSHandlerError();

    void onAdJump(int jumpType, float clickX, float clickY);

    void onAdSkipped(boolean isTimerSkip, int playerEvent);
}
