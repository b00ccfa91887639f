// Stand-in for the GDT ad SDK's device location info, com.qq.e.comm.managers.status.TGDeviceInfo,
// built with its DeviceInfoBuilder.
package com.qq.e.comm.managers.status;

public class TGDeviceInfo {
    private final String lat;
    private final String lng;

    private TGDeviceInfo(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public static class DeviceInfoBuilder {
        private String lat;
        private String lng;

        public DeviceInfoBuilder lat(String lat) {
            this.lat = lat;
            return this;
        }

        public DeviceInfoBuilder lng(String lng) {
            this.lng = lng;
            return this;
        }

        public TGDeviceInfo build() {
            return new TGDeviceInfo(lat, lng);
        }
    }
}
