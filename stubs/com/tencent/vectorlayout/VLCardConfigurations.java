// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) card settings
// builder: it only records that the card sizes itself (auto).
package com.tencent.vectorlayout;

public class VLCardConfigurations {
    public static class Builder {
        private boolean auto;

        public Builder setAuto() {
            auto = true;
            return this;
        }
    }
}
