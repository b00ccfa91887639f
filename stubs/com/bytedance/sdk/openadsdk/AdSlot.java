// Stand-in for the Pangle (ByteDance) ad SDK's request, com.bytedance.sdk.openadsdk.AdSlot: the
// slot id and the extra data handed back with a reward.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    String mediaExtra;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
