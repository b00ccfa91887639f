package ad.provider;

import ad.detail.AdDetailData;
import com.norratra.ad.integration.nativead.TMENativeAdAsset;

/**
 * The list that an in-list ad manager places its ads into: its size, the viewer's position, and
 * the ads it holds.
 */
public interface AdDataProvider {
    /** Takes out every ad that was put in. */
    void refresh();

    /** Puts the ad in at the position; false when the list does not take it there. */
    boolean insertAdToPosition(int targetPosition, TMENativeAdAsset tmeNativeAdAsset);

    /** The whole length of the content, loaded or not. */
    long getTotalCount();

    /** The number of items loaded. */
    int getItemCount();

    /** The ad of the item being viewed; null when that item is no ad. */
    AdDetailData getAdData();

    /** The position of the item being viewed; -1 when none. */
    int getCurrentPosition();

    /** The position of the last ad put in; -1 when none. */
    int getCachedPosition();
}
