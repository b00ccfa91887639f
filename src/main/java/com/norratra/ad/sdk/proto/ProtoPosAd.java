/*
 * Holds one ad position's result, the position id, the list of ads for it and many per-position
 * settings, as 46 public fields read back through getters that return each field as is. Scalars
 * are int, long or String starting at zero or the empty string, and four fields are
 * AbstractProtoList values initialized by ProtoMessage.emptyList() and returned from their getters
 * typed as java.util.List. A shared default instance holds these starting values, and the
 * package-private Builder starts each new message from a fresh instance.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.AbstractProtoList;
import com.norratra.ad.protolite.ProtoMessage;

/**
 * The ads of one position in a MAD proto answer and the position's settings (the proto form of
 * madmodel.PosAdInfo).
 */
public final class ProtoPosAd extends ProtoMessage<ProtoPosAd, ProtoPosAd.Builder> {
    public static final ProtoPosAd DEFAULT_INSTANCE;

    /**
     * Names each public field, trailing underscore included, in the same order as the declarations
     * below; fieldNames hands this array to the ProtoMessage base, so keep it in step when a field
     * is added, removed or renamed.
     */
    private static final String[] FIELDS = {
            "adPreloadMode_", "adAcc_", "posId_", "rptMsgAdInfoList_", "adCategory_", "advScore_",
            "biddingCpm_", "payType_", "adPosName_", "recommendRadio_", "recommendTimes_", "adMaxNum_",
            "adTagList_", "adDisplayNum_", "adWaitTime_", "adMinTime_", "playAdSuccessInterval_", "inAdPlayingPrecreate_",
            "outAdPlayingPrecreate_", "closeGuideSkipCode_", "effectiveImpLimitEnable_", "adFirstSequence_", "adRotationSequence_", "adRotationTime_",
            "firstAdInterval_", "secondThreeAdInterval_", "fourAndAfterAdInterval_", "advStyle_", "recommendStyle_", "dspStyle_",
            "allStyle_", "mixOrder_", "enableAdFailTips_", "waitAdFailTime_", "adPreparedTime_", "useThumbPlayer_",
            "partPredownloadMs_", "usePartPredownload_", "sourceIdsCfg_", "sourceIdsCfgMd5_", "freemodePop_", "extConfig_",
            "usePcdn_", "partPredownloadMinSize_", "rewardInfoList_", "freemodePopAdverIds_",
    };

    public int adPreloadMode_ = 0;
    public int adAcc_ = 0;
    /**
     * posId_ and biddingCpm_ are the only long fields here; every other number in this message is
     * an int.
     */
    public long posId_ = 0L;
    /**
     * The ads of this position, kept in list order; it starts from ProtoMessage.emptyList(), so a
     * position with no ads gives an empty list rather than null unless the public field is
     * overwritten.
     */
    public AbstractProtoList<ProtoAd> rptMsgAdInfoList_ = ProtoMessage.emptyList();
    public int adCategory_ = 0;
    public int advScore_ = 0;
    public long biddingCpm_ = 0L;
    public int payType_ = 0;
    public String adPosName_ = "";
    public int recommendRadio_ = 0;
    public int recommendTimes_ = 0;
    /**
     * int settings such as adMaxNum_ and adWaitTime_ have no presence flag, so a position that
     * never set one reads 0, the same as an explicit 0; units and ranges are not checked in this
     * class.
     */
    public int adMaxNum_ = 0;
    /**
     * adTagList_ and freemodePopAdverIds_ hold plain strings while rptMsgAdInfoList_ and
     * rewardInfoList_ hold messages; all four are initialized by ProtoMessage.emptyList().
     */
    public AbstractProtoList<String> adTagList_ = ProtoMessage.emptyList();
    public int adDisplayNum_ = 0;
    public int adWaitTime_ = 0;
    public int adMinTime_ = 0;
    public int playAdSuccessInterval_ = 0;
    public int inAdPlayingPrecreate_ = 0;
    public int outAdPlayingPrecreate_ = 0;
    public int closeGuideSkipCode_ = 0;
    public int effectiveImpLimitEnable_ = 0;
    public int adFirstSequence_ = 0;
    public int adRotationSequence_ = 0;
    public int adRotationTime_ = 0;
    public int firstAdInterval_ = 0;
    public int secondThreeAdInterval_ = 0;
    public int fourAndAfterAdInterval_ = 0;
    public int advStyle_ = 0;
    public int recommendStyle_ = 0;
    public int dspStyle_ = 0;
    public int allStyle_ = 0;
    public int mixOrder_ = 0;
    public int enableAdFailTips_ = 0;
    public int waitAdFailTime_ = 0;
    public int adPreparedTime_ = 0;
    public int useThumbPlayer_ = 0;
    public int partPredownloadMs_ = 0;
    public int usePartPredownload_ = 0;
    /**
     * sourceIdsCfg_ and sourceIdsCfgMd5_ are stored as separate strings, and this class neither
     * compares nor computes either of them.
     */
    public String sourceIdsCfg_ = "";
    public String sourceIdsCfgMd5_ = "";
    public int freemodePop_ = 0;
    public String extConfig_ = "";
    public int usePcdn_ = 0;
    public int partPredownloadMinSize_ = 0;
    /**
     * Holds ProtoRewardInfo messages, each a reward style and time pair, one per step in list
     * order.
     */
    public AbstractProtoList<ProtoRewardInfo> rewardInfoList_ = ProtoMessage.emptyList();
    public AbstractProtoList<String> freemodePopAdverIds_ = ProtoMessage.emptyList();

    static {
        DEFAULT_INSTANCE = new ProtoPosAd();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public int getAdPreloadMode() {
        return adPreloadMode_;
    }

    public int getAdAcc() {
        return adAcc_;
    }

    public long getPosId() {
        return posId_;
    }

    /**
     * Returns the list object the message holds, not a copy; assigning a new list to the public
     * field later does not change references already handed out.
     */
    public java.util.List<ProtoAd> getRptMsgAdInfoList() {
        return rptMsgAdInfoList_;
    }

    public int getAdCategory() {
        return adCategory_;
    }

    public int getAdvScore() {
        return advScore_;
    }

    public long getBiddingCpm() {
        return biddingCpm_;
    }

    public int getPayType() {
        return payType_;
    }

    public String getAdPosName() {
        return adPosName_;
    }

    public int getRecommendRadio() {
        return recommendRadio_;
    }

    public int getRecommendTimes() {
        return recommendTimes_;
    }

    public int getAdMaxNum() {
        return adMaxNum_;
    }

    public java.util.List<String> getAdTagList() {
        return adTagList_;
    }

    public int getAdDisplayNum() {
        return adDisplayNum_;
    }

    public int getAdWaitTime() {
        return adWaitTime_;
    }

    public int getAdMinTime() {
        return adMinTime_;
    }

    public int getPlayAdSuccessInterval() {
        return playAdSuccessInterval_;
    }

    public int getInAdPlayingPrecreate() {
        return inAdPlayingPrecreate_;
    }

    public int getOutAdPlayingPrecreate() {
        return outAdPlayingPrecreate_;
    }

    public int getCloseGuideSkipCode() {
        return closeGuideSkipCode_;
    }

    public int getEffectiveImpLimitEnable() {
        return effectiveImpLimitEnable_;
    }

    public int getAdFirstSequence() {
        return adFirstSequence_;
    }

    public int getAdRotationSequence() {
        return adRotationSequence_;
    }

    public int getAdRotationTime() {
        return adRotationTime_;
    }

    public int getFirstAdInterval() {
        return firstAdInterval_;
    }

    public int getSecondThreeAdInterval() {
        return secondThreeAdInterval_;
    }

    public int getFourAndAfterAdInterval() {
        return fourAndAfterAdInterval_;
    }

    public int getAdvStyle() {
        return advStyle_;
    }

    public int getRecommendStyle() {
        return recommendStyle_;
    }

    public int getDspStyle() {
        return dspStyle_;
    }

    public int getAllStyle() {
        return allStyle_;
    }

    public int getMixOrder() {
        return mixOrder_;
    }

    public int getEnableAdFailTips() {
        return enableAdFailTips_;
    }

    public int getWaitAdFailTime() {
        return waitAdFailTime_;
    }

    public int getAdPreparedTime() {
        return adPreparedTime_;
    }

    public int getUseThumbPlayer() {
        return useThumbPlayer_;
    }

    public int getPartPredownloadMs() {
        return partPredownloadMs_;
    }

    public int getUsePartPredownload() {
        return usePartPredownload_;
    }

    public String getSourceIdsCfg() {
        return sourceIdsCfg_;
    }

    public String getSourceIdsCfgMd5() {
        return sourceIdsCfgMd5_;
    }

    public int getFreemodePop() {
        return freemodePop_;
    }

    public String getExtConfig() {
        return extConfig_;
    }

    public int getUsePcdn() {
        return usePcdn_;
    }

    public int getPartPredownloadMinSize() {
        return partPredownloadMinSize_;
    }

    public java.util.List<ProtoRewardInfo> getRewardInfoList() {
        return rewardInfoList_;
    }

    public java.util.List<String> getFreemodePopAdverIds() {
        return freemodePopAdverIds_;
    }

    /**
     * Package-private constructor: only code in com.norratra.ad.sdk.proto can create one, and each
     * wraps a new ProtoPosAd.
     */
    public static final class Builder extends ProtoMessage.Builder<ProtoPosAd, Builder> {
        Builder() {
            super(new ProtoPosAd());
        }
    }
}
