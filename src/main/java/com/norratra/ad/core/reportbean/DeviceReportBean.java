/*
 * Carries a device description for a report in 25 fields: 19 strings that start as "" and six ints
 * that start at 0. Getters return the fields as they stand. The Builder writes them: each setter
 * calls copyOnWrite, assigns one field on its own instance and returns itself so calls chain.
 * FIELDS passes the names to the ProtoMessage base through fieldNames, and DEFAULT_INSTANCE is an
 * all-default object frozen with makeImmutable when the class loads.
 */
package com.norratra.ad.core.reportbean;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The device section of a MAD report.
 * Fields are numbered in declaration order (protolite).
 */
public final class DeviceReportBean extends ProtoMessage<DeviceReportBean, DeviceReportBean.Builder> {
    /**
     * Set once in the static block and not reassigned by this class; getImei() on it returns ""
     * and getScreenWidth() returns 0.
     */
    public static final DeviceReportBean DEFAULT_INSTANCE;

    /**
     * Must match the declarations below name for name and in the same order, since numbering
     * follows declaration order. For example, imei_ is entry one, screenWidth_ entry 17 and
     * deviceName_ entry 25. Inserting a field in one place and not the other shifts every later
     * name by one position.
     */
    private static final String[] FIELDS = {"imei_", "imsi_", "mac_", "userAgent_", "model_", "brand_", "manufacturer_", "androidId_", "oaid_", "osVersion_", "osName_", "language_", "carrier_", "networkType_", "ip_", "ipv6_", "screenWidth_", "screenHeight_", "density_", "dpi_", "orientation_", "deviceType_", "bootMark_", "updateMark_", "deviceName_"};

    /**
     * Public, non-final fields, so code elsewhere can write them without a Builder. Since "" is
     * the default, an unset field and one set to "" cannot be told apart.
     */
    public String imei_ = "";
    public String imsi_ = "";
    public String mac_ = "";
    public String userAgent_ = "";
    public String model_ = "";
    public String brand_ = "";
    public String manufacturer_ = "";
    public String androidId_ = "";
    public String oaid_ = "";
    public String osVersion_ = "";
    public String osName_ = "";
    public String language_ = "";
    public String carrier_ = "";
    public String networkType_ = "";
    public String ip_ = "";
    public String ipv6_ = "";
    /**
     * The int block runs from screenWidth_ to deviceType_; all start at 0, which reads back the
     * same as a stored 0.
     */
    public int screenWidth_ = 0;
    public int screenHeight_ = 0;
    public int density_ = 0;
    public int dpi_ = 0;
    public int orientation_ = 0;
    public int deviceType_ = 0;
    public String bootMark_ = "";
    public String updateMark_ = "";
    public String deviceName_ = "";

    static {
        DEFAULT_INSTANCE = new DeviceReportBean();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    /**
     * A fresh Builder around a fresh DeviceReportBean on each call, so builders never share an
     * instance.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getImei() {
        return imei_;
    }

    public String getImsi() {
        return imsi_;
    }

    public String getMac() {
        return mac_;
    }

    public String getUserAgent() {
        return userAgent_;
    }

    public String getModel() {
        return model_;
    }

    public String getBrand() {
        return brand_;
    }

    public String getManufacturer() {
        return manufacturer_;
    }

    public String getAndroidId() {
        return androidId_;
    }

    public String getOaid() {
        return oaid_;
    }

    public String getOsVersion() {
        return osVersion_;
    }

    public String getOsName() {
        return osName_;
    }

    public String getLanguage() {
        return language_;
    }

    public String getCarrier() {
        return carrier_;
    }

    public String getNetworkType() {
        return networkType_;
    }

    public String getIp() {
        return ip_;
    }

    public String getIpv6() {
        return ipv6_;
    }

    public int getScreenWidth() {
        return screenWidth_;
    }

    public int getScreenHeight() {
        return screenHeight_;
    }

    public int getDensity() {
        return density_;
    }

    public int getDpi() {
        return dpi_;
    }

    public int getOrientation() {
        return orientation_;
    }

    public int getDeviceType() {
        return deviceType_;
    }

    public String getBootMark() {
        return bootMark_;
    }

    public String getUpdateMark() {
        return updateMark_;
    }

    public String getDeviceName() {
        return deviceName_;
    }

    public static final class Builder extends ProtoMessage.Builder<DeviceReportBean, Builder> {
        /**
         * Package-private constructor, so other packages get a Builder only from newBuilder.
         */
        Builder() {
            super(new DeviceReportBean());
        }

        public Builder setImei(String value) {
            // copyOnWrite comes first in every setter, and new setters should keep the same order.
            copyOnWrite();
            // The string is stored as given, null included.
            instance.imei_ = value;
            return this;
        }

        public Builder setImsi(String value) {
            copyOnWrite();
            instance.imsi_ = value;
            return this;
        }

        public Builder setMac(String value) {
            copyOnWrite();
            instance.mac_ = value;
            return this;
        }

        public Builder setUserAgent(String value) {
            copyOnWrite();
            instance.userAgent_ = value;
            return this;
        }

        public Builder setModel(String value) {
            copyOnWrite();
            instance.model_ = value;
            return this;
        }

        public Builder setBrand(String value) {
            copyOnWrite();
            instance.brand_ = value;
            return this;
        }

        public Builder setManufacturer(String value) {
            copyOnWrite();
            instance.manufacturer_ = value;
            return this;
        }

        public Builder setAndroidId(String value) {
            copyOnWrite();
            instance.androidId_ = value;
            return this;
        }

        public Builder setOaid(String value) {
            copyOnWrite();
            instance.oaid_ = value;
            return this;
        }

        public Builder setOsVersion(String value) {
            copyOnWrite();
            instance.osVersion_ = value;
            return this;
        }

        public Builder setOsName(String value) {
            copyOnWrite();
            instance.osName_ = value;
            return this;
        }

        public Builder setLanguage(String value) {
            copyOnWrite();
            instance.language_ = value;
            return this;
        }

        public Builder setCarrier(String value) {
            copyOnWrite();
            instance.carrier_ = value;
            return this;
        }

        public Builder setNetworkType(String value) {
            copyOnWrite();
            instance.networkType_ = value;
            return this;
        }

        public Builder setIp(String value) {
            copyOnWrite();
            instance.ip_ = value;
            return this;
        }

        public Builder setIpv6(String value) {
            copyOnWrite();
            instance.ipv6_ = value;
            return this;
        }

        public Builder setScreenWidth(int value) {
            // No int setter here checks its range: a zero or negative width is stored unchanged,
            // and width and height are not checked against each other.
            copyOnWrite();
            instance.screenWidth_ = value;
            return this;
        }

        public Builder setScreenHeight(int value) {
            copyOnWrite();
            instance.screenHeight_ = value;
            return this;
        }

        public Builder setDensity(int value) {
            copyOnWrite();
            instance.density_ = value;
            return this;
        }

        public Builder setDpi(int value) {
            copyOnWrite();
            instance.dpi_ = value;
            return this;
        }

        public Builder setOrientation(int value) {
            copyOnWrite();
            instance.orientation_ = value;
            return this;
        }

        public Builder setDeviceType(int value) {
            copyOnWrite();
            instance.deviceType_ = value;
            return this;
        }

        public Builder setBootMark(String value) {
            copyOnWrite();
            instance.bootMark_ = value;
            return this;
        }

        public Builder setUpdateMark(String value) {
            copyOnWrite();
            instance.updateMark_ = value;
            return this;
        }

        public Builder setDeviceName(String value) {
            copyOnWrite();
            instance.deviceName_ = value;
            return this;
        }
    }
}
