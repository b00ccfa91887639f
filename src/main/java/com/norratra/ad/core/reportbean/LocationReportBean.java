/*
 * Holds where a device was: coordinate type, location time, longitude and latitude as doubles,
 * accuracy and a city code, all zero until set. newBuilder() returns a Builder over a fresh
 * instance. Its setters call copyOnWrite() before each write and return the Builder for chaining,
 * and the getters read the public fields directly. fieldNames() hands the base class FIELDS, which
 * must list the six fields in declaration order.
 */
package com.norratra.ad.core.reportbean;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The location section of a MAD report.
 * Fields are numbered in declaration order (protolite).
 */
public final class LocationReportBean extends ProtoMessage<LocationReportBean, LocationReportBean.Builder> {
    public static final LocationReportBean DEFAULT_INSTANCE;

    /**
     * Each entry is the field's exact name with its trailing underscore; a field renamed below but
     * not here no longer matches its entry.
     */
    private static final String[] FIELDS = {"coordinateType_", "locationTime_", "longitude_", "latitude_", "accuracy_", "cityCode_"};

    public int coordinateType_ = 0;
    public long locationTime_ = 0L;
    /**
     * Longitude and latitude default to 0.0, and nothing here marks them as unset, so a reader
     * cannot tell an unset value from a real coordinate of 0.0.
     */
    public double longitude_ = 0.0;
    public double latitude_ = 0.0;
    public int accuracy_ = 0;
    public long cityCode_ = 0L;

    static {
        DEFAULT_INSTANCE = new LocationReportBean();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getCoordinateType() {
        return coordinateType_;
    }

    public long getLocationTime() {
        return locationTime_;
    }

    public double getLongitude() {
        return longitude_;
    }

    public double getLatitude() {
        return latitude_;
    }

    public int getAccuracy() {
        return accuracy_;
    }

    public long getCityCode() {
        return cityCode_;
    }

    public static final class Builder extends ProtoMessage.Builder<LocationReportBean, Builder> {
        Builder() {
            super(new LocationReportBean());
        }

        public Builder setCoordinateType(int value) {
            copyOnWrite();
            instance.coordinateType_ = value;
            return this;
        }

        public Builder setLocationTime(long value) {
            copyOnWrite();
            instance.locationTime_ = value;
            return this;
        }

        public Builder setLongitude(double value) {
            copyOnWrite();
            instance.longitude_ = value;
            return this;
        }

        public Builder setLatitude(double value) {
            copyOnWrite();
            instance.latitude_ = value;
            return this;
        }

        public Builder setAccuracy(int value) {
            copyOnWrite();
            instance.accuracy_ = value;
            return this;
        }

        public Builder setCityCode(long value) {
            copyOnWrite();
            instance.cityCode_ = value;
            return this;
        }
    }
}
