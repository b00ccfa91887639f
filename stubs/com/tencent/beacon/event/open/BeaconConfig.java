// Stand-in for Tencent Beacon's start configuration (com.tencent.beacon.event.open.BeaconConfig):
// the device facts the app hands the SDK at start, kept as given; no Beacon service reads them.
package com.tencent.beacon.event.open;

public class BeaconConfig {
    private final String androidId;
    private final String model;

    private BeaconConfig(Builder builder) {
        this.androidId = builder.androidId;
        this.model = builder.model;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getAndroidID() {
        return androidId;
    }

    public String getModel() {
        return model;
    }

    public static class Builder {
        private String androidId;
        private String model;

        public Builder setAndroidID(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public BeaconConfig build() {
            return new BeaconConfig(this);
        }
    }
}
