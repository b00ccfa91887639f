// Stand-in for the Getui device-info module (com.getui.gtc.dim): written from this project's
// callers; not the vendor's code.
package com.getui.gtc.dim;

/** A request for one device value, by key. */
public final class DimRequest {

    final String key;
    final boolean useExpiredCacheForReserve;
    final long storageCacheValidTime;

    private DimRequest(Builder b) {
        key = b.key;
        useExpiredCacheForReserve = b.useExpiredCacheForReserve;
        storageCacheValidTime = b.storageCacheValidTime;
    }

    public static final class Builder {
        private String key;
        private boolean useExpiredCacheForReserve;
        private long storageCacheValidTime = -1L;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder useExpiredCacheForReserve(boolean use) {
            useExpiredCacheForReserve = use;
            return this;
        }

        public Builder storageCacheValidTime(long millis) {
            storageCacheValidTime = millis;
            return this;
        }

        public DimRequest build() {
            return new DimRequest(this);
        }
    }
}
