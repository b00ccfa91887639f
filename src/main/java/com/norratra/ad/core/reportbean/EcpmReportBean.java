/*
 * Holds a report's price data as four doubles that start at 0.0, a currency string and an int.
 * They are read through getters and written through the chained Builder, where every setter calls
 * copyOnWrite first. DEFAULT_INSTANCE is the all-default object, frozen at class load.
 */
package com.norratra.ad.core.reportbean;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The price section of a MAD report.
 * Fields are numbered in declaration order (protolite).
 */
public final class EcpmReportBean extends ProtoMessage<EcpmReportBean, EcpmReportBean.Builder> {
    public static final EcpmReportBean DEFAULT_INSTANCE;

    /**
     * Declaration order: ecpm_ is first and floorPrice_ sixth; keep both lists aligned.
     */
    private static final String[] FIELDS = {"ecpm_", "currency_", "bidType_", "winPrice_", "secondPrice_", "floorPrice_"};

    public double ecpm_ = 0.0;
    public String currency_ = "";
    public int bidType_ = 0;
    /**
     * Prices are stored as given, and nothing orders winPrice_, secondPrice_ and floorPrice_. For
     * example, setWinPrice(Double.NaN) keeps NaN, and getWinPrice() reads back NaN.
     */
    public double winPrice_ = 0.0;
    public double secondPrice_ = 0.0;
    public double floorPrice_ = 0.0;

    static {
        DEFAULT_INSTANCE = new EcpmReportBean();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public static Builder newBuilder() {
        // Each call wraps a new EcpmReportBean rather than DEFAULT_INSTANCE.
        return new Builder();
    }

    public double getEcpm() {
        return ecpm_;
    }

    public String getCurrency() {
        return currency_;
    }

    public int getBidType() {
        return bidType_;
    }

    public double getWinPrice() {
        return winPrice_;
    }

    public double getSecondPrice() {
        return secondPrice_;
    }

    public double getFloorPrice() {
        return floorPrice_;
    }

    public static final class Builder extends ProtoMessage.Builder<EcpmReportBean, Builder> {
        Builder() {
            super(new EcpmReportBean());
        }

        public Builder setEcpm(double value) {
            copyOnWrite();
            instance.ecpm_ = value;
            return this;
        }

        public Builder setCurrency(String value) {
            copyOnWrite();
            instance.currency_ = value;
            return this;
        }

        public Builder setBidType(int value) {
            copyOnWrite();
            instance.bidType_ = value;
            return this;
        }

        public Builder setWinPrice(double value) {
            copyOnWrite();
            instance.winPrice_ = value;
            return this;
        }

        public Builder setSecondPrice(double value) {
            copyOnWrite();
            instance.secondPrice_ = value;
            return this;
        }

        public Builder setFloorPrice(double value) {
            copyOnWrite();
            instance.floorPrice_ = value;
            return this;
        }
    }
}
