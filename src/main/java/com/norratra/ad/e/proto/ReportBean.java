/*
 * Collects the report sections into a single message, each section held by reference in a public
 * field. Builder fills the sections one at a time. Getters never hand back null and substitute the
 * section type's DEFAULT_INSTANCE for any field left unset. FIELDS gives the ProtoMessage base the
 * field names in declaration order, using the same layout as CommonReportBean.
 */
package com.norratra.ad.e.proto;

import com.norratra.ad.core.reportbean.ActionReportBean;
import com.norratra.ad.core.reportbean.AdInfoReportBean;
import com.norratra.ad.core.reportbean.AmsReportBean;
import com.norratra.ad.core.reportbean.AppReportBean;
import com.norratra.ad.core.reportbean.ContextReportBean;
import com.norratra.ad.core.reportbean.ControlReportBean;
import com.norratra.ad.core.reportbean.DeviceReportBean;
import com.norratra.ad.core.reportbean.EcpmReportBean;
import com.norratra.ad.core.reportbean.ExperimentReportBean;
import com.norratra.ad.core.reportbean.FeedPosReportBean;
import com.norratra.ad.core.reportbean.InteractiveReportBean;
import com.norratra.ad.core.reportbean.LocationReportBean;
import com.norratra.ad.core.reportbean.PlacementReportBean;
import com.norratra.ad.core.reportbean.SoftwareReportBean;
import com.norratra.ad.core.reportbean.UserReportBean;
import com.norratra.ad.core.reportbean.VideoSeeReportBean;
import com.norratra.ad.protolite.ProtoMessage;

/**
 * A MAD report in the proto form (MADReportObj.buildReportBean), sent as the body of a proto report (ProtoRequestBody): one message per section.
 * Fields are numbered in declaration order (protolite).
 */
public final class ReportBean extends ProtoMessage<ReportBean, ReportBean.Builder> {
    /**
     * Immutable once the static block runs; every section field in it is null, so all its getters
     * return the section defaults.
     */
    public static final ReportBean DEFAULT_INSTANCE;

    /**
     * Seventeen names, one per section field and in the same order, with common_ first and
     * interactive_ last; keep it in step with the field list when sections change.
     */
    private static final String[] FIELDS = {"common_", "placement_", "device_", "software_", "location_", "user_", "context_", "adinfo_", "app_", "action_", "ecpm_", "experiment_", "ams_", "control_", "video_", "feedPos_", "interactive_"};

    /**
     * Section fields hold whatever the setters were given, and null means the section is not set.
     */
    public CommonReportBean common_;
    public PlacementReportBean placement_;
    public DeviceReportBean device_;
    public SoftwareReportBean software_;
    public LocationReportBean location_;
    public UserReportBean user_;
    public ContextReportBean context_;
    public AdInfoReportBean adinfo_;
    public AppReportBean app_;
    public ActionReportBean action_;
    public EcpmReportBean ecpm_;
    public ExperimentReportBean experiment_;
    public AmsReportBean ams_;
    public ControlReportBean control_;
    public VideoSeeReportBean video_;
    public FeedPosReportBean feedPos_;
    public InteractiveReportBean interactive_;

    static {
        DEFAULT_INSTANCE = new ReportBean();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    /**
     * Returns a Builder over a fresh ReportBean rather than a copy of DEFAULT_INSTANCE, so
     * separate builders share no section references.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Null-safe read: with common_ unset the result is CommonReportBean.DEFAULT_INSTANCE, so
     * getCommon().getRequestTime() yields 0 instead of throwing.
     */
    public CommonReportBean getCommon() {
        return common_ == null ? CommonReportBean.DEFAULT_INSTANCE : common_;
    }

    /**
     * Each remaining section getter uses the same fallback, so a null field reads as that class's
     * DEFAULT_INSTANCE.
     */
    public PlacementReportBean getPlacement() {
        return placement_ == null ? PlacementReportBean.DEFAULT_INSTANCE : placement_;
    }

    public DeviceReportBean getDevice() {
        return device_ == null ? DeviceReportBean.DEFAULT_INSTANCE : device_;
    }

    public SoftwareReportBean getSoftware() {
        return software_ == null ? SoftwareReportBean.DEFAULT_INSTANCE : software_;
    }

    public LocationReportBean getLocation() {
        return location_ == null ? LocationReportBean.DEFAULT_INSTANCE : location_;
    }

    public UserReportBean getUser() {
        return user_ == null ? UserReportBean.DEFAULT_INSTANCE : user_;
    }

    public ContextReportBean getContext() {
        return context_ == null ? ContextReportBean.DEFAULT_INSTANCE : context_;
    }

    public AdInfoReportBean getAdinfo() {
        return adinfo_ == null ? AdInfoReportBean.DEFAULT_INSTANCE : adinfo_;
    }

    public AppReportBean getApp() {
        return app_ == null ? AppReportBean.DEFAULT_INSTANCE : app_;
    }

    public ActionReportBean getAction() {
        return action_ == null ? ActionReportBean.DEFAULT_INSTANCE : action_;
    }

    public EcpmReportBean getEcpm() {
        return ecpm_ == null ? EcpmReportBean.DEFAULT_INSTANCE : ecpm_;
    }

    public ExperimentReportBean getExperiment() {
        return experiment_ == null ? ExperimentReportBean.DEFAULT_INSTANCE : experiment_;
    }

    public AmsReportBean getAms() {
        return ams_ == null ? AmsReportBean.DEFAULT_INSTANCE : ams_;
    }

    public ControlReportBean getControl() {
        return control_ == null ? ControlReportBean.DEFAULT_INSTANCE : control_;
    }

    /**
     * video_ holds a VideoSeeReportBean; its getter and setter use the shorter name video.
     */
    public VideoSeeReportBean getVideo() {
        return video_ == null ? VideoSeeReportBean.DEFAULT_INSTANCE : video_;
    }

    public FeedPosReportBean getFeedPos() {
        return feedPos_ == null ? FeedPosReportBean.DEFAULT_INSTANCE : feedPos_;
    }

    /**
     * Through these getters a caller cannot tell an unset section from one set to its default
     * instance; read interactive_ directly to test for null.
     */
    public InteractiveReportBean getInteractive() {
        return interactive_ == null ? InteractiveReportBean.DEFAULT_INSTANCE : interactive_;
    }

    public static final class Builder extends ProtoMessage.Builder<ReportBean, Builder> {
        /**
         * Package-private; newBuilder is the way in, and each call starts from a new empty
         * ReportBean.
         */
        Builder() {
            super(new ReportBean());
        }

        public Builder setCommon(CommonReportBean value) {
            // copyOnWrite comes first in every setter, before instance is touched, and any new
            // setter needs the same order.
            copyOnWrite();
            // The section is stored by reference; passing null clears it, and getCommon then falls
            // back to the default.
            instance.common_ = value;
            return this;
        }

        public Builder setPlacement(PlacementReportBean value) {
            copyOnWrite();
            instance.placement_ = value;
            return this;
        }

        public Builder setDevice(DeviceReportBean value) {
            copyOnWrite();
            instance.device_ = value;
            return this;
        }

        public Builder setSoftware(SoftwareReportBean value) {
            copyOnWrite();
            instance.software_ = value;
            return this;
        }

        public Builder setLocation(LocationReportBean value) {
            copyOnWrite();
            instance.location_ = value;
            return this;
        }

        public Builder setUser(UserReportBean value) {
            copyOnWrite();
            instance.user_ = value;
            return this;
        }

        public Builder setContext(ContextReportBean value) {
            copyOnWrite();
            instance.context_ = value;
            return this;
        }

        public Builder setAdinfo(AdInfoReportBean value) {
            copyOnWrite();
            instance.adinfo_ = value;
            return this;
        }

        public Builder setApp(AppReportBean value) {
            copyOnWrite();
            instance.app_ = value;
            return this;
        }

        public Builder setAction(ActionReportBean value) {
            copyOnWrite();
            instance.action_ = value;
            return this;
        }

        public Builder setEcpm(EcpmReportBean value) {
            copyOnWrite();
            instance.ecpm_ = value;
            return this;
        }

        public Builder setExperiment(ExperimentReportBean value) {
            copyOnWrite();
            instance.experiment_ = value;
            return this;
        }

        public Builder setAms(AmsReportBean value) {
            copyOnWrite();
            instance.ams_ = value;
            return this;
        }

        public Builder setControl(ControlReportBean value) {
            copyOnWrite();
            instance.control_ = value;
            return this;
        }

        public Builder setVideo(VideoSeeReportBean value) {
            copyOnWrite();
            instance.video_ = value;
            return this;
        }

        public Builder setFeedPos(FeedPosReportBean value) {
            copyOnWrite();
            instance.feedPos_ = value;
            return this;
        }

        /**
         * As with every setter here, the argument is not checked, so any InteractiveReportBean or
         * null is accepted.
         */
        public Builder setInteractive(InteractiveReportBean value) {
            copyOnWrite();
            instance.interactive_ = value;
            return this;
        }
    }
}
