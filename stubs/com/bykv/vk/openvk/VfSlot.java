// Stand-in for the Pangle ad SDK's ad request, com.bykv.vk.openvk.VfSlot: the code id (the
// network's position id), how many ads, and the bid answer (adm) when the ad was won by bidding.
package com.bykv.vk.openvk;

public class VfSlot {
    private final String codeId;
    private final int adCount;
    private final String bidAdm;

    private VfSlot(Builder builder) {
        codeId = builder.codeId;
        adCount = builder.adCount;
        bidAdm = builder.bidAdm;
    }

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private String bidAdm;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        /** The splash image size the host accepts (the stand-in serves no image). */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder withBid(String adm) {
            this.bidAdm = adm;
            return this;
        }

        public VfSlot build() {
            return new VfSlot(this);
        }
    }
}
