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

    /**
     * The ads a provider has put in its list since it last handed them over: kept in insertion
     * order, the latest one at the end.
     */
    final class DataHolder<T> {
        private final java.util.List<T> items = new java.util.ArrayList<>();

        public java.util.List<T> getAll() {
            return new java.util.ArrayList<>(items);
        }

        public boolean add(T item) {
            return items.add(item);
        }

        public T getLast() {
            return items.isEmpty() ? null : items.get(items.size() - 1);
        }

        public void clear() {
            items.clear();
        }
    }
}
