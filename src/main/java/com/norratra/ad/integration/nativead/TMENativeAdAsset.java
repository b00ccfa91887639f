package com.norratra.ad.integration.nativead;

import com.norratra.ad.adapter.common.stat.MadReportEvent;

/**
 * One loaded native ad as the host sees it: its form and network, its validity and placement
 * hints, and its video's play state.
 */
public interface TMENativeAdAsset {
    NativeAdType getADType();

    /** "AMS", "MAD" and "TME" are the SDK's own networks; anything else is an outside one. */
    String getAdNetworkType();

    Object getExtra(String key);

    /** The token the ad server gave this ad, which the page checks a reward against. */
    String getVerifyContent();

    /** The server sequence of the request that brought this ad. */
    String getServerSeq();

    boolean isTimeValid();

    boolean canShowMidcard();

    int getFirstInsertPosition();

    int getAdInterval();

    void resumeVideo();

    void pauseVideo();

    void release();

    /** Reports one event of this ad (expose, click, feedback, ...) by its action. */
    void onMadEvent(MadReportEvent madReportEvent);
}
