package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou content SDK's KsScene (see README, stand-ins): the placement a content
 * page is asked for, by its position id.
 */
public class KsScene {
    private final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
