/*
 * Carries the device values of an ad request as one proto message: forty public fields that start
 * as "" or 0, each with a plain getter. Values reach a message in one of two ways. A Builder from
 * newBuilder calls copyOnWrite and then writes the builder's own message. Seven static setters
 * instead write an existing message in place. fieldNames hands the base ProtoMessage class the
 * field names in declaration order. DEFAULT_INSTANCE is one shared all-default message on which
 * makeImmutable is called when the class loads.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The device part of a MAD ad request (the proto form of madmodel.PhoneInfo). osVer, manufacturer and
 * deviceBrandAndModel are read for the request's cid and have no setter on this path.
 */
public final class PhoneInfoProto extends ProtoMessage<PhoneInfoProto, PhoneInfoProto.Builder> {
    /**
     * Shared message whose fields all keep their defaults; it is assigned exactly once, in the
     * static block below.
     */
    public static final PhoneInfoProto DEFAULT_INSTANCE;

    /**
     * The forty field names, each with its field's trailing underscore and in the same order as
     * the declarations below. The base class receives them only through fieldNames, so adding or
     * renaming a field without changing this array leaves the two out of step.
     */
    private static final String[] FIELDS = {"sdkVersion_", "networkType_", "simOperatorType_", "deviceChannelType_", "osVersion_", "appVersion_", "defaultIp_", "sdkVersionTag_", "platform_", "imei_", "brand_", "model_", "androidId_", "ctMccMnc_", "ctImsi_", "idfv_", "ip_", "ipv6_", "baseToken_", "oaid_", "deviceId_", "qimei_", "qimeiVersion_", "sdkv_", "pkgName_", "deviceUuid_", "deviceH_", "deviceW_", "language_", "btime_", "ram_", "disk_", "zone_", "country_", "isFoldable_", "deviceLevel_", "innerVersion_", "osVer_", "manufacturer_", "deviceBrandAndModel_"};

    /**
     * String fields start as "" and number fields at 0, so a message that no setter has touched
     * reads back empty values, not null.
     */
    public String sdkVersion_ = "";
    public int networkType_ = 0;
    public int simOperatorType_ = 0;
    public int deviceChannelType_ = 0;
    public String osVersion_ = "";
    public String appVersion_ = "";
    public String defaultIp_ = "";
    public String sdkVersionTag_ = "";
    public int platform_ = 0;
    public String imei_ = "";
    public String brand_ = "";
    public String model_ = "";
    public String androidId_ = "";
    public String ctMccMnc_ = "";
    public String ctImsi_ = "";
    public String idfv_ = "";
    public String ip_ = "";
    public String ipv6_ = "";
    public String baseToken_ = "";
    public String oaid_ = "";
    public String deviceId_ = "";
    public String qimei_ = "";
    public String qimeiVersion_ = "";
    public String sdkv_ = "";
    public String pkgName_ = "";
    public String deviceUuid_ = "";
    /**
     * deviceH_, deviceW_, btime_, ram_ and disk_ are the only long fields; their setters store any
     * long as given, negative values included.
     */
    public long deviceH_ = 0L;
    public long deviceW_ = 0L;
    public String language_ = "";
    public long btime_ = 0L;
    public long ram_ = 0L;
    public long disk_ = 0L;
    public String zone_ = "";
    public String country_ = "";
    /**
     * An int rather than a boolean, so setIsFoldable keeps whatever number it receives, not only 0
     * or 1.
     */
    public int isFoldable_ = 0;
    public int deviceLevel_ = 0;
    public String innerVersion_ = "";
    public String osVer_ = "";
    public String manufacturer_ = "";
    public String deviceBrandAndModel_ = "";

    static {
        DEFAULT_INSTANCE = new PhoneInfoProto();
        // Runs while the class initializes, before any other code can read DEFAULT_INSTANCE, so no
        // caller sees it before makeImmutable has been called.
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        // Returns the FIELDS array itself rather than a copy, so every message of this type hands
        // the base class the same array.
        return FIELDS;
    }

    public static Builder newBuilder() {
        // Each call builds a new Builder over a new message, so two builders never share values;
        // the Builder constructor is package-private, so code in other packages starts here.
        return new Builder();
    }

    public String getSdkVersion() {
        // Getters return the stored value with no fallback, so an unset field and one set to "" or
        // 0 read the same.
        return sdkVersion_;
    }

    public int getNetworkType() {
        return networkType_;
    }

    public int getSimOperatorType() {
        return simOperatorType_;
    }

    public int getDeviceChannelType() {
        return deviceChannelType_;
    }

    public String getOsVersion() {
        return osVersion_;
    }

    public String getAppVersion() {
        return appVersion_;
    }

    public String getDefaultIp() {
        return defaultIp_;
    }

    public String getSdkVersionTag() {
        return sdkVersionTag_;
    }

    public int getPlatform() {
        return platform_;
    }

    public String getImei() {
        return imei_;
    }

    public String getBrand() {
        return brand_;
    }

    public String getModel() {
        return model_;
    }

    public String getAndroidId() {
        return androidId_;
    }

    public String getCtMccMnc() {
        return ctMccMnc_;
    }

    public String getCtImsi() {
        return ctImsi_;
    }

    public String getIdfv() {
        return idfv_;
    }

    public String getIp() {
        return ip_;
    }

    public String getIpv6() {
        return ipv6_;
    }

    public String getBaseToken() {
        return baseToken_;
    }

    public String getOaid() {
        return oaid_;
    }

    public String getDeviceId() {
        return deviceId_;
    }

    public String getQimei() {
        return qimei_;
    }

    public String getQimeiVersion() {
        return qimeiVersion_;
    }

    public String getSdkv() {
        return sdkv_;
    }

    public String getPkgName() {
        return pkgName_;
    }

    public String getDeviceUuid() {
        return deviceUuid_;
    }

    public long getDeviceH() {
        return deviceH_;
    }

    public long getDeviceW() {
        return deviceW_;
    }

    public String getLanguage() {
        return language_;
    }

    public long getBtime() {
        return btime_;
    }

    public long getRam() {
        return ram_;
    }

    public long getDisk() {
        return disk_;
    }

    public String getZone() {
        return zone_;
    }

    public String getCountry() {
        return country_;
    }

    public int getIsFoldable() {
        return isFoldable_;
    }

    public int getDeviceLevel() {
        return deviceLevel_;
    }

    public String getInnerVersion() {
        return innerVersion_;
    }

    public String getOsVer() {
        return osVer_;
    }

    public String getManufacturer() {
        return manufacturer_;
    }

    public String getDeviceBrandAndModel() {
        return deviceBrandAndModel_;
    }

    /**
     * Writes the passed message in place, with no builder and no copyOnWrite call; a null value
     * throws NullPointerException before the assignment, so imei_ keeps its old value.
     */
    public static void setImei(PhoneInfoProto message, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        message.imei_ = value;
    }

    /**
     * Same in-place write as setImei, for androidId_; only the message passed in changes.
     */
    public static void setAndroidId(PhoneInfoProto message, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        message.androidId_ = value;
    }

    /**
     * Same in-place write for idfv_; null throws and leaves the field as it was.
     */
    public static void setIdfv(PhoneInfoProto message, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        message.idfv_ = value;
    }

    /**
     * Sets ip_ only; ipv6_ has its own setter below, and neither write touches the other field.
     */
    public static void setIp(PhoneInfoProto message, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        message.ip_ = value;
    }

    public static void setIpv6(PhoneInfoProto message, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        message.ipv6_ = value;
    }

    /**
     * Same in-place write for oaid_, with the same null check before it.
     */
    public static void setOaid(PhoneInfoProto message, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        message.oaid_ = value;
    }

    /**
     * Sets sdkv_, a field apart from sdkVersion_ and sdkVersionTag_, which have no static setter
     * and change only through the Builder or direct assignment.
     */
    public static void setSdkv(PhoneInfoProto message, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        message.sdkv_ = value;
    }

    /**
     * Holds one mutable message in the base class's instance field. Getters read it without
     * calling copyOnWrite, while each setter calls copyOnWrite first and returns this so calls
     * chain, e.g. newBuilder().setPlatform(1).setBrand(brand).
     */
    public static final class Builder extends ProtoMessage.Builder<PhoneInfoProto, Builder> {
        Builder() {
            // Starts from a new message rather than DEFAULT_INSTANCE, so a fresh builder holds ""
            // or 0 in each of the forty fields.
            super(new PhoneInfoProto());
        }

        public String getSdkVersion() {
            // Reads the builder's current message, so after setSdkVersion("x") this returns "x".
            return instance.sdkVersion_;
        }

        public Builder setSdkVersion(String value) {
            // copyOnWrite runs before the null check, so setSdkVersion(null) calls it and then
            // throws NullPointerException with sdkVersion_ unchanged. Each String setter below
            // keeps this same order.
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.sdkVersion_ = value;
            return this;
        }

        public int getNetworkType() {
            return instance.networkType_;
        }

        public Builder setNetworkType(int value) {
            // Int setters have no null check and no range check: setNetworkType(-1) stores -1 in
            // networkType_.
            copyOnWrite();
            instance.networkType_ = value;
            return this;
        }

        public int getSimOperatorType() {
            return instance.simOperatorType_;
        }

        public Builder setSimOperatorType(int value) {
            // Any int is kept as given, as for networkType_.
            copyOnWrite();
            instance.simOperatorType_ = value;
            return this;
        }

        public int getDeviceChannelType() {
            return instance.deviceChannelType_;
        }

        public Builder setDeviceChannelType(int value) {
            // Stores the int unchanged; no mapping to other values happens here.
            copyOnWrite();
            instance.deviceChannelType_ = value;
            return this;
        }

        public String getOsVersion() {
            return instance.osVersion_;
        }

        public Builder setOsVersion(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.osVersion_ = value;
            return this;
        }

        public String getAppVersion() {
            return instance.appVersion_;
        }

        public Builder setAppVersion(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.appVersion_ = value;
            return this;
        }

        public String getDefaultIp() {
            return instance.defaultIp_;
        }

        public Builder setDefaultIp(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.defaultIp_ = value;
            return this;
        }

        public String getSdkVersionTag() {
            return instance.sdkVersionTag_;
        }

        public Builder setSdkVersionTag(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.sdkVersionTag_ = value;
            return this;
        }

        public int getPlatform() {
            return instance.platform_;
        }

        public Builder setPlatform(int value) {
            // Stores the number as given; the builder does not limit it to a set of known values.
            copyOnWrite();
            instance.platform_ = value;
            return this;
        }

        public String getImei() {
            return instance.imei_;
        }

        public Builder setImei(String value) {
            // Unlike the static setImei, this writes the builder's own message after copyOnWrite;
            // the static form changes a message the caller already holds.
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.imei_ = value;
            return this;
        }

        public String getBrand() {
            return instance.brand_;
        }

        public Builder setBrand(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.brand_ = value;
            return this;
        }

        public String getModel() {
            return instance.model_;
        }

        public Builder setModel(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.model_ = value;
            return this;
        }

        public String getAndroidId() {
            return instance.androidId_;
        }

        public Builder setAndroidId(String value) {
            // Builder form of setAndroidId: the same null rule as the static form, but it writes
            // only the builder's message.
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.androidId_ = value;
            return this;
        }

        public String getCtMccMnc() {
            return instance.ctMccMnc_;
        }

        public Builder setCtMccMnc(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.ctMccMnc_ = value;
            return this;
        }

        public String getCtImsi() {
            return instance.ctImsi_;
        }

        public Builder setCtImsi(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.ctImsi_ = value;
            return this;
        }

        public String getIdfv() {
            return instance.idfv_;
        }

        public Builder setIdfv(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.idfv_ = value;
            return this;
        }

        public String getIp() {
            return instance.ip_;
        }

        public Builder setIp(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.ip_ = value;
            return this;
        }

        public String getIpv6() {
            return instance.ipv6_;
        }

        public Builder setIpv6(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.ipv6_ = value;
            return this;
        }

        public String getBaseToken() {
            return instance.baseToken_;
        }

        public Builder setBaseToken(String value) {
            // baseToken_ has no static setter, so once a message exists it changes only through
            // this builder or direct assignment to the public field.
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.baseToken_ = value;
            return this;
        }

        public String getOaid() {
            return instance.oaid_;
        }

        public Builder setOaid(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.oaid_ = value;
            return this;
        }

        public String getDeviceId() {
            return instance.deviceId_;
        }

        public Builder setDeviceId(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.deviceId_ = value;
            return this;
        }

        public String getQimei() {
            return instance.qimei_;
        }

        public Builder setQimei(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.qimei_ = value;
            return this;
        }

        public String getQimeiVersion() {
            return instance.qimeiVersion_;
        }

        public Builder setQimeiVersion(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.qimeiVersion_ = value;
            return this;
        }

        public String getSdkv() {
            return instance.sdkv_;
        }

        public Builder setSdkv(String value) {
            // Builder form of setSdkv, with copyOnWrite before the null check as in the other
            // String setters.
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.sdkv_ = value;
            return this;
        }

        public String getPkgName() {
            return instance.pkgName_;
        }

        public Builder setPkgName(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.pkgName_ = value;
            return this;
        }

        public String getDeviceUuid() {
            return instance.deviceUuid_;
        }

        public Builder setDeviceUuid(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.deviceUuid_ = value;
            return this;
        }

        public long getDeviceH() {
            return instance.deviceH_;
        }

        public Builder setDeviceH(long value) {
            // Stores any long unchanged; nothing here checks it against deviceW_ or swaps the two.
            copyOnWrite();
            instance.deviceH_ = value;
            return this;
        }

        public long getDeviceW() {
            return instance.deviceW_;
        }

        public Builder setDeviceW(long value) {
            copyOnWrite();
            instance.deviceW_ = value;
            return this;
        }

        public String getLanguage() {
            return instance.language_;
        }

        public Builder setLanguage(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.language_ = value;
            return this;
        }

        public long getBtime() {
            return instance.btime_;
        }

        public Builder setBtime(long value) {
            // btime_ takes any long, zero included, with no conversion here.
            copyOnWrite();
            instance.btime_ = value;
            return this;
        }

        public long getRam() {
            return instance.ram_;
        }

        public Builder setRam(long value) {
            copyOnWrite();
            instance.ram_ = value;
            return this;
        }

        public long getDisk() {
            return instance.disk_;
        }

        public Builder setDisk(long value) {
            copyOnWrite();
            instance.disk_ = value;
            return this;
        }

        public String getZone() {
            return instance.zone_;
        }

        public Builder setZone(String value) {
            // zone_ and country_ are separate String fields; setting one leaves the other as it
            // was.
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.zone_ = value;
            return this;
        }

        public String getCountry() {
            return instance.country_;
        }

        public Builder setCountry(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.country_ = value;
            return this;
        }

        public int getIsFoldable() {
            return instance.isFoldable_;
        }

        public Builder setIsFoldable(int value) {
            // setIsFoldable(2) stores 2, as nothing narrows the value to 0 or 1.
            copyOnWrite();
            instance.isFoldable_ = value;
            return this;
        }

        public int getDeviceLevel() {
            return instance.deviceLevel_;
        }

        public Builder setDeviceLevel(int value) {
            copyOnWrite();
            instance.deviceLevel_ = value;
            return this;
        }

        public String getInnerVersion() {
            return instance.innerVersion_;
        }

        public Builder setInnerVersion(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.innerVersion_ = value;
            return this;
        }

        public String getOsVer() {
            return instance.osVer_;
        }

        public Builder setOsVer(String value) {
            // osVer_ is a field of its own, apart from osVersion_; setting one leaves the other
            // unchanged.
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.osVer_ = value;
            return this;
        }

        public String getManufacturer() {
            return instance.manufacturer_;
        }

        public Builder setManufacturer(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.manufacturer_ = value;
            return this;
        }

        public String getDeviceBrandAndModel() {
            return instance.deviceBrandAndModel_;
        }

        public Builder setDeviceBrandAndModel(String value) {
            // The last setter of the Builder; like the others it returns this, so a chain can go
            // on past it.
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.deviceBrandAndModel_ = value;
            return this;
        }

    }
}
