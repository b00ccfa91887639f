package listdata;

import com.norratra.ad.integration.nativead.TMENativeAdAsset;

/**
 * The page list a novel reader ad is inserted into (INovelReaderAd.setReaderPage): its size, the
 * reader's position, and the ads put in.
 */
public interface ListDataProvider {
    /** Hands the ads put in since the last commit over to the list. */
    void commitModels();

    /** Puts the ad in at the position; false when the list does not take it there. */
    boolean insertAdToPosition(int position, TMENativeAdAsset tmeNativeAdAsset);

    /** The page number in its chapter of the last ad put in; 0 when none. */
    int getAdPosition();

    /** The number of pages loaded. */
    int getItemCount();

    /** The page number in its chapter of the page being read; 0 when none. */
    int getCurrentAdPosition();

    /** The position of the page being read. */
    int getCurrentPosition();
}
