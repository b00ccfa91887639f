/*
 * Holds one ad report event as a protobuf lite message with 41 optional scalar fields, each stored
 * in a public field with one presence bit in presenceBits0 or presenceBits1. Setters set the bit
 * together with the value, and the has methods read it. writeTo, getSerializedSize and the visitor
 * case of dynamicMethod emit, size or merge only the fields whose bit is set. Parsing fills a
 * fresh instance from a CodedInputStream by matching each wire tag to a field and its bit. A
 * Builder copies the shared frozen default before each write, so neither that default nor an
 * already built message is changed.
 */
package com.norratra.ad.e.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.Objects;

/**
 * 广告上报事件
 */
public final class AdReportEvent extends GeneratedMessageLite<AdReportEvent, AdReportEvent.Builder> implements AdReportEventOrBuilder {

  /**
   * Created lazily by case 7 of dynamicMethod. It is volatile so that the double-checked locking
   * there hands other threads a fully constructed parser rather than a half-initialised one.
   */
  public static volatile Parser<AdReportEvent> PARSER;

  /**
   * Starts with every field at its Java default and both presence words at zero, so every has
   * method returns false on it. It is frozen in the static block and serves as the template that
   * Builders copy and that the parser starts from.
   */
  public static final AdReportEvent DEFAULT_INSTANCE = new AdReportEvent();

    /**
     * One bit per field, in declaration order, from requestId (0x1) to duration (0x80000000). Bit
     * 31 is the int sign bit, so the word turns negative once duration is set. The checks still
     * hold because both sides of the comparison are the same literal: 0x80000000 & 0x80000000
     * yields -2147483648, which equals 0x80000000.
     */
    public int presenceBits0;
    /**
     * Presence flags for the fields after duration, from timestamp (0x1) to cpuAbi (0x100). A
     * new field needs the next free bit here, and the same bit in its has method, writeTo,
     * getSerializedSize, the parse case and its setter.
     */
    public int presenceBits1;

    // 请求ID
    public String requestId_ = "";
    /**
     * Tests presence, not content. A requestId explicitly set to "" reports true, and an untouched
     * one reports false even though both read as "".
     */
    public boolean hasRequestId() {
      return ((presenceBits0 & 0x00000001) == 0x00000001);
    }
    /**
     * The null check runs before anything is written, so a null value throws NullPointerException
     * and leaves both the bit and the old value as they were. The method writes fields directly
     * with no immutability check of its own. The caller must therefore pass an instance it alone
     * holds, such as the Builder's copy after copyOnWrite.
     */
    public static void setRequestId(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x00000001;
      instance.requestId_ = value;
    }

    // 错误码
    public int errorCode_;
    /**
     * No static setter exists for this int field. Bit 0x2 is set only by Builder.setErrorCode, by
     * parsing tag 16, or by a merge from another message that has it.
     */
    public boolean hasErrorCode() {
      return ((presenceBits0 & 0x00000002) == 0x00000002);
    }

    // 平台
    public int platform_;
    /**
     * Bit 0x4 is set by Builder.setPlatform, by parsing tag 24 (field 3, varint), or by a merge.
     */
    public boolean hasPlatform() {
      return ((presenceBits0 & 0x00000004) == 0x00000004);
    }

    // 事件类型
    public int eventType_;
    /**
     * Bit 0x8 is set by Builder.setEventType, by parsing tag 32, or by a merge.
     */
    public boolean hasEventType() {
      return ((presenceBits0 & 0x00000008) == 0x00000008);
    }

    // 广告ID
    public String adId_ = "";
    /**
     * adId is field 5 on the wire, tag 42 = (5 << 3) | 2, with presence bit 0x10.
     */
    public boolean hasAdId() {
      return ((presenceBits0 & 0x00000010) == 0x00000010);
    }
    /**
     * Used by Builder.setAdId. A null value throws before the bit is touched.
     */
    public static void setAdId(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x00000010;
      instance.adId_ = value;
    }

    // 广告令牌
    public String adToken_ = "";
    /**
     * adToken is field 6 with bit 0x20. Its parse tag is 50 = (6 << 3) | 2.
     */
    public boolean hasAdToken() {
      return ((presenceBits0 & 0x00000020) == 0x00000020);
    }
    public static void setAdToken(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x00000020;
      instance.adToken_ = value;
    }

    // 广告位ID
    public String placementId_ = "";
    public boolean hasPlacementId() {
      return ((presenceBits0 & 0x00000040) == 0x00000040);
    }
    public static void setPlacementId(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x00000040;
      instance.placementId_ = value;
    }

    // SDK版本
    public String sdkVersion_ = "";
    public boolean hasSdkVersion() {
      return ((presenceBits0 & 0x00000080) == 0x00000080);
    }
    public static void setSdkVersion(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x00000080;
      instance.sdkVersion_ = value;
    }

    // 上报序号
    public int sequence_;
    /**
     * sequence is an int32 on field 9 with bit 0x100. It has no static setter, and
     * Builder.setSequence sets this bit directly.
     */
    public boolean hasSequence() {
      return ((presenceBits0 & 0x00000100) == 0x00000100);
    }

    // 页面URL
    public String pageUrl_ = "";
    /**
     * pageUrl is field 10 with bit 0x200. The next bit, 0x400, belongs to referrer on field 12, so
     * the bit position follows declaration order and not field number.
     */
    public boolean hasPageUrl() {
      return ((presenceBits0 & 0x00000200) == 0x00000200);
    }
    public static void setPageUrl(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x00000200;
      instance.pageUrl_ = value;
    }

    // 来源页面
    public String referrer_ = "";
    /**
     * referrer is field 12 with bit 0x400. Its parse tag is 98 = (12 << 3) | 2.
     */
    public boolean hasReferrer() {
      return ((presenceBits0 & 0x00000400) == 0x00000400);
    }
    public static void setReferrer(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x00000400;
      instance.referrer_ = value;
    }

    // 用户代理
    public String userAgent_ = "";
    /**
     * userAgent is field 13 with bit 0x800, parsed from tag 106.
     */
    public boolean hasUserAgent() {
      return ((presenceBits0 & 0x00000800) == 0x00000800);
    }
    public static void setUserAgent(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x00000800;
      instance.userAgent_ = value;
    }

    // 操作系统版本
    public String osVersion_ = "";
    public boolean hasOsVersion() {
      return ((presenceBits0 & 0x00001000) == 0x00001000);
    }
    public static void setOsVersion(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x00001000;
      instance.osVersion_ = value;
    }

    // 设备型号
    public String deviceModel_ = "";
    public boolean hasDeviceModel() {
      return ((presenceBits0 & 0x00002000) == 0x00002000);
    }
    public static void setDeviceModel(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x00002000;
      instance.deviceModel_ = value;
    }

    // 应用版本
    public String appVersion_ = "";
    public boolean hasAppVersion() {
      return ((presenceBits0 & 0x00004000) == 0x00004000);
    }
    public static void setAppVersion(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x00004000;
      instance.appVersion_ = value;
    }

    // 包名
    public String packageName_ = "";
    /**
     * packageName is field 17 with bit 0x8000. The next field, channel, is field 19, which again
     * shows that bits and field numbers advance independently.
     */
    public boolean hasPackageName() {
      return ((presenceBits0 & 0x00008000) == 0x00008000);
    }
    public static void setPackageName(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x00008000;
      instance.packageName_ = value;
    }

    // 渠道
    public String channel_ = "";
    /**
     * channel is field 19 with bit 0x10000, parsed from tag 154 = (19 << 3) | 2.
     */
    public boolean hasChannel() {
      return ((presenceBits0 & 0x00010000) == 0x00010000);
    }
    public static void setChannel(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x00010000;
      instance.channel_ = value;
    }

    // IMEI
    public String imei_ = "";
    /**
     * imei is field 20 with bit 0x20000, parsed from tag 162.
     */
    public boolean hasImei() {
      return ((presenceBits0 & 0x00020000) == 0x00020000);
    }
    public static void setImei(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x00020000;
      instance.imei_ = value;
    }

    // OAID
    public String oaid_ = "";
    public boolean hasOaid() {
      return ((presenceBits0 & 0x00040000) == 0x00040000);
    }
    public static void setOaid(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x00040000;
      instance.oaid_ = value;
    }

    // IP地址
    public String ipAddress_ = "";
    /**
     * ipAddress is field 22 with bit 0x80000, parsed from tag 178.
     */
    public boolean hasIpAddress() {
      return ((presenceBits0 & 0x00080000) == 0x00080000);
    }
    public static void setIpAddress(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x00080000;
      instance.ipAddress_ = value;
    }

    // 国家
    public String country_ = "";
    public boolean hasCountry() {
      return ((presenceBits0 & 0x00100000) == 0x00100000);
    }
    public static void setCountry(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x00100000;
      instance.country_ = value;
    }

    // 省份
    public String province_ = "";
    public boolean hasProvince() {
      return ((presenceBits0 & 0x00200000) == 0x00200000);
    }
    public static void setProvince(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x00200000;
      instance.province_ = value;
    }

    // 城市
    public String city_ = "";
    public boolean hasCity() {
      return ((presenceBits0 & 0x00400000) == 0x00400000);
    }
    public static void setCity(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x00400000;
      instance.city_ = value;
    }

    // 网络
    public String network_ = "";
    public boolean hasNetwork() {
      return ((presenceBits0 & 0x00800000) == 0x00800000);
    }
    public static void setNetwork(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x00800000;
      instance.network_ = value;
    }

    // 运营商
    public String carrier_ = "";
    /**
     * carrier has no setter in this class or its Builder. Bit 0x1000000 becomes set only by
     * parsing tag 218 or by merging from a message that has it.
     */
    public boolean hasCarrier() {
      return ((presenceBits0 & 0x01000000) == 0x01000000);
    }

    // 屏幕尺寸
    public String screenSize_ = "";
    public boolean hasScreenSize() {
      return ((presenceBits0 & 0x02000000) == 0x02000000);
    }
    public static void setScreenSize(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x02000000;
      instance.screenSize_ = value;
    }

    // 语言
    public String language_ = "";
    public boolean hasLanguage() {
      return ((presenceBits0 & 0x04000000) == 0x04000000);
    }
    public static void setLanguage(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x04000000;
      instance.language_ = value;
    }

    // 时区
    public String timezone_ = "";
    /**
     * timezone likewise has no setter here. Bit 0x8000000 comes only from parsing tag 242 or from
     * a merge.
     */
    public boolean hasTimezone() {
      return ((presenceBits0 & 0x08000000) == 0x08000000);
    }

    // 开始时间
    public long startTime_;
    /**
     * startTime is an int64 on field 31 with bit 0x10000000, written with writeInt64 and read with
     * readInt64.
     */
    public boolean hasStartTime() {
      return ((presenceBits0 & 0x10000000) == 0x10000000);
    }

    // 结束时间
    public long endTime_;
    public boolean hasEndTime() {
      return ((presenceBits0 & 0x20000000) == 0x20000000);
    }

    // 扩展数据
    public String extra_ = "";
    /**
     * extra is field 33 with bit 0x40000000, parsed from tag 266 = (33 << 3) | 2.
     */
    public boolean hasExtra() {
      return ((presenceBits0 & 0x40000000) == 0x40000000);
    }
    public static void setExtra(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits0 |= 0x40000000;
      instance.extra_ = value;
    }

    // 持续时间
    public long duration_;
    /**
     * Tests the sign bit of presenceBits0, the last free bit of the first word. That is why the
     * fields after duration move to presenceBits1.
     */
    public boolean hasDuration() {
      return ((presenceBits0 & 0x80000000) == 0x80000000);
    }

    // 上报时间戳
    public long timestamp_;
    /**
     * The first field kept in the second presence word. Its bit 0x1 in presenceBits1 is unrelated
     * to requestId's 0x1 in presenceBits0.
     */
    public boolean hasTimestamp() {
      return ((presenceBits1 & 0x00000001) == 0x00000001);
    }

    // 业务耗时
    public long costTime_;
    public boolean hasCostTime() {
      return ((presenceBits1 & 0x00000002) == 0x00000002);
    }

    // 追踪ID
    public String traceId_ = "";
    public boolean hasTraceId() {
      return ((presenceBits1 & 0x00000004) == 0x00000004);
    }
    public static void setTraceId(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits1 |= 0x00000004;
      instance.traceId_ = value;
    }

    // 页面ID
    public String pageId_ = "";
    public boolean hasPageId() {
      return ((presenceBits1 & 0x00000008) == 0x00000008);
    }
    public static void setPageId(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits1 |= 0x00000008;
      instance.pageId_ = value;
    }

    // 场景
    public String scene_ = "";
    /**
     * scene has no setter here. Bit 0x10 of presenceBits1 is set only by parsing tag 314 or by a
     * merge.
     */
    public boolean hasScene() {
      return ((presenceBits1 & 0x00000010) == 0x00000010);
    }

    // 重试次数
    public int retryCount_;
    /**
     * retryCount is an int32 on field 40 with bit 0x20 of presenceBits1. Builder.setRetryCount
     * sets it directly.
     */
    public boolean hasRetryCount() {
      return ((presenceBits1 & 0x00000020) == 0x00000020);
    }

    // 事件状态
    public int status_;
    public boolean hasStatus() {
      return ((presenceBits1 & 0x00000040) == 0x00000040);
    }

    // 上报目标地址
    public String reportUrl_ = "";
    /**
     * reportUrl is field 42 with bit 0x80 of presenceBits1.
     */
    public boolean hasReportUrl() {
      return ((presenceBits1 & 0x00000080) == 0x00000080);
    }
    public static void setReportUrl(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits1 |= 0x00000080;
      instance.reportUrl_ = value;
    }

    // CPU ABI
    public String cpuAbi_ = "";
    /**
     * cpuAbi is field 43 with bit 0x100 of presenceBits1, the highest bit used in that word.
     */
    public boolean hasCpuAbi() {
      return ((presenceBits1 & 0x00000100) == 0x00000100);
    }
    public static void setCpuAbi(AdReportEvent instance, String value) {
      Objects.requireNonNull(value);
      instance.presenceBits1 |= 0x00000100;
      instance.cpuAbi_ = value;
    }

    /**
     * Returns the stored value whether or not the field is present. An unset startTime reads as 0,
     * the same as one explicitly set to 0, so callers that must tell the two apart check
     * hasStartTime first.
     */
    public long getStartTime() {
      return startTime_;
    }

    public long getEndTime() {
      return endTime_;
    }

    /**
     * Returns "" both when extra was never set and when it was set to "". hasExtra distinguishes
     * the two cases.
     */
    public String getExtra() {
      return extra_;
    }

    public long getTimestamp() {
      return timestamp_;
    }

    public long getCostTime() {
      return costTime_;
    }

    public String getTraceId() {
      return traceId_;
    }

    public String getAdId() {
      return adId_;
    }

    public String getReferrer() {
      return referrer_;
    }

    public String getUserAgent() {
      return userAgent_;
    }

    /**
     * As with the other getters, this returns 0 when duration is absent. It does not consult the
     * sign bit of presenceBits0.
     */
    public long getDuration() {
      return duration_;
    }

    static {
      // Runs once at class load, right after DEFAULT_INSTANCE is constructed, to freeze it before
      // any Builder or parser uses it as a template.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static AdReportEvent getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Each call starts from the frozen default. The Builder copies it on its first setter call, so
     * builders never share state with each other.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Emits present fields in ascending field number, with each value preceded by its tag. For
     * example, requestId "ab" becomes tag byte 10, length 2, then the two UTF-8 bytes. Unknown
     * fields kept from parsing are written last so that a parse-then-write round trip keeps them.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((presenceBits0 & 0x00000001) == 0x00000001)) {
        output.writeString(1, requestId_);
      }
      if (((presenceBits0 & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, errorCode_);
      }
      if (((presenceBits0 & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, platform_);
      }
      if (((presenceBits0 & 0x00000008) == 0x00000008)) {
        output.writeInt32(4, eventType_);
      }
      if (((presenceBits0 & 0x00000010) == 0x00000010)) {
        output.writeString(5, adId_);
      }
      if (((presenceBits0 & 0x00000020) == 0x00000020)) {
        output.writeString(6, adToken_);
      }
      if (((presenceBits0 & 0x00000040) == 0x00000040)) {
        output.writeString(7, placementId_);
      }
      if (((presenceBits0 & 0x00000080) == 0x00000080)) {
        output.writeString(8, sdkVersion_);
      }
      if (((presenceBits0 & 0x00000100) == 0x00000100)) {
        output.writeInt32(9, sequence_);
      }
      if (((presenceBits0 & 0x00000200) == 0x00000200)) {
        output.writeString(10, pageUrl_);
      }
      if (((presenceBits0 & 0x00000400) == 0x00000400)) {
        output.writeString(12, referrer_);
      }
      if (((presenceBits0 & 0x00000800) == 0x00000800)) {
        output.writeString(13, userAgent_);
      }
      if (((presenceBits0 & 0x00001000) == 0x00001000)) {
        output.writeString(14, osVersion_);
      }
      if (((presenceBits0 & 0x00002000) == 0x00002000)) {
        output.writeString(15, deviceModel_);
      }
      if (((presenceBits0 & 0x00004000) == 0x00004000)) {
        output.writeString(16, appVersion_);
      }
      if (((presenceBits0 & 0x00008000) == 0x00008000)) {
        output.writeString(17, packageName_);
      }
      if (((presenceBits0 & 0x00010000) == 0x00010000)) {
        output.writeString(19, channel_);
      }
      if (((presenceBits0 & 0x00020000) == 0x00020000)) {
        output.writeString(20, imei_);
      }
      if (((presenceBits0 & 0x00040000) == 0x00040000)) {
        output.writeString(21, oaid_);
      }
      if (((presenceBits0 & 0x00080000) == 0x00080000)) {
        output.writeString(22, ipAddress_);
      }
      if (((presenceBits0 & 0x00100000) == 0x00100000)) {
        output.writeString(23, country_);
      }
      if (((presenceBits0 & 0x00200000) == 0x00200000)) {
        output.writeString(24, province_);
      }
      if (((presenceBits0 & 0x00400000) == 0x00400000)) {
        output.writeString(25, city_);
      }
      if (((presenceBits0 & 0x00800000) == 0x00800000)) {
        output.writeString(26, network_);
      }
      if (((presenceBits0 & 0x01000000) == 0x01000000)) {
        output.writeString(27, carrier_);
      }
      if (((presenceBits0 & 0x02000000) == 0x02000000)) {
        output.writeString(28, screenSize_);
      }
      if (((presenceBits0 & 0x04000000) == 0x04000000)) {
        output.writeString(29, language_);
      }
      if (((presenceBits0 & 0x08000000) == 0x08000000)) {
        output.writeString(30, timezone_);
      }
      if (((presenceBits0 & 0x10000000) == 0x10000000)) {
        output.writeInt64(31, startTime_);
      }
      if (((presenceBits0 & 0x20000000) == 0x20000000)) {
        output.writeInt64(32, endTime_);
      }
      if (((presenceBits0 & 0x40000000) == 0x40000000)) {
        output.writeString(33, extra_);
      }
      // The test on the sign bit works because both sides are the same negative int. See
      // presenceBits0.
      if (((presenceBits0 & 0x80000000) == 0x80000000)) {
        output.writeInt64(34, duration_);
      }
      if (((presenceBits1 & 0x00000001) == 0x00000001)) {
        output.writeInt64(35, timestamp_);
      }
      if (((presenceBits1 & 0x00000002) == 0x00000002)) {
        output.writeInt64(36, costTime_);
      }
      if (((presenceBits1 & 0x00000004) == 0x00000004)) {
        output.writeString(37, traceId_);
      }
      if (((presenceBits1 & 0x00000008) == 0x00000008)) {
        output.writeString(38, pageId_);
      }
      if (((presenceBits1 & 0x00000010) == 0x00000010)) {
        output.writeString(39, scene_);
      }
      if (((presenceBits1 & 0x00000020) == 0x00000020)) {
        output.writeInt32(40, retryCount_);
      }
      if (((presenceBits1 & 0x00000040) == 0x00000040)) {
        output.writeInt32(41, status_);
      }
      if (((presenceBits1 & 0x00000080) == 0x00000080)) {
        output.writeString(42, reportUrl_);
      }
      if (((presenceBits1 & 0x00000100) == 0x00000100)) {
        output.writeString(43, cpuAbi_);
      }
      // Re-emits fields that parsing could not match to any case, in the order they were read.
      unknownFields.writeTo(output);
    }

    /**
     * Must count exactly the fields writeTo emits, under the same presence tests. A mismatch would
     * make length prefixes disagree with the bytes actually written.
     */
    @Override
    public int getSerializedSize() {
      // -1 means the size has not been computed yet. Any other value is returned straight away
      // without walking the fields.
      int size = memoizedSerializedSize;
      if (size != -1) {
        return size;
      }
      // Each compute call adds tag size plus value size. For example, requestId "ab" adds 1 tag
      // byte, 1 length byte and 2 data bytes, which is 4.
      size = 0;
      if (((presenceBits0 & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream.computeStringSize(1, requestId_);
      }
      if (((presenceBits0 & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream.computeInt32Size(2, errorCode_);
      }
      if (((presenceBits0 & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream.computeInt32Size(3, platform_);
      }
      if (((presenceBits0 & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream.computeInt32Size(4, eventType_);
      }
      if (((presenceBits0 & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream.computeStringSize(5, adId_);
      }
      if (((presenceBits0 & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream.computeStringSize(6, adToken_);
      }
      if (((presenceBits0 & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream.computeStringSize(7, placementId_);
      }
      if (((presenceBits0 & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream.computeStringSize(8, sdkVersion_);
      }
      if (((presenceBits0 & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream.computeInt32Size(9, sequence_);
      }
      if (((presenceBits0 & 0x00000200) == 0x00000200)) {
        size += CodedOutputStream.computeStringSize(10, pageUrl_);
      }
      if (((presenceBits0 & 0x00000400) == 0x00000400)) {
        size += CodedOutputStream.computeStringSize(12, referrer_);
      }
      if (((presenceBits0 & 0x00000800) == 0x00000800)) {
        size += CodedOutputStream.computeStringSize(13, userAgent_);
      }
      if (((presenceBits0 & 0x00001000) == 0x00001000)) {
        size += CodedOutputStream.computeStringSize(14, osVersion_);
      }
      if (((presenceBits0 & 0x00002000) == 0x00002000)) {
        size += CodedOutputStream.computeStringSize(15, deviceModel_);
      }
      if (((presenceBits0 & 0x00004000) == 0x00004000)) {
        size += CodedOutputStream.computeStringSize(16, appVersion_);
      }
      if (((presenceBits0 & 0x00008000) == 0x00008000)) {
        size += CodedOutputStream.computeStringSize(17, packageName_);
      }
      if (((presenceBits0 & 0x00010000) == 0x00010000)) {
        size += CodedOutputStream.computeStringSize(19, channel_);
      }
      if (((presenceBits0 & 0x00020000) == 0x00020000)) {
        size += CodedOutputStream.computeStringSize(20, imei_);
      }
      if (((presenceBits0 & 0x00040000) == 0x00040000)) {
        size += CodedOutputStream.computeStringSize(21, oaid_);
      }
      if (((presenceBits0 & 0x00080000) == 0x00080000)) {
        size += CodedOutputStream.computeStringSize(22, ipAddress_);
      }
      if (((presenceBits0 & 0x00100000) == 0x00100000)) {
        size += CodedOutputStream.computeStringSize(23, country_);
      }
      if (((presenceBits0 & 0x00200000) == 0x00200000)) {
        size += CodedOutputStream.computeStringSize(24, province_);
      }
      if (((presenceBits0 & 0x00400000) == 0x00400000)) {
        size += CodedOutputStream.computeStringSize(25, city_);
      }
      if (((presenceBits0 & 0x00800000) == 0x00800000)) {
        size += CodedOutputStream.computeStringSize(26, network_);
      }
      if (((presenceBits0 & 0x01000000) == 0x01000000)) {
        size += CodedOutputStream.computeStringSize(27, carrier_);
      }
      if (((presenceBits0 & 0x02000000) == 0x02000000)) {
        size += CodedOutputStream.computeStringSize(28, screenSize_);
      }
      if (((presenceBits0 & 0x04000000) == 0x04000000)) {
        size += CodedOutputStream.computeStringSize(29, language_);
      }
      if (((presenceBits0 & 0x08000000) == 0x08000000)) {
        size += CodedOutputStream.computeStringSize(30, timezone_);
      }
      if (((presenceBits0 & 0x10000000) == 0x10000000)) {
        size += CodedOutputStream.computeInt64Size(31, startTime_);
      }
      if (((presenceBits0 & 0x20000000) == 0x20000000)) {
        size += CodedOutputStream.computeInt64Size(32, endTime_);
      }
      if (((presenceBits0 & 0x40000000) == 0x40000000)) {
        size += CodedOutputStream.computeStringSize(33, extra_);
      }
      if (((presenceBits0 & 0x80000000) == 0x80000000)) {
        size += CodedOutputStream.computeInt64Size(34, duration_);
      }
      if (((presenceBits1 & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream.computeInt64Size(35, timestamp_);
      }
      if (((presenceBits1 & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream.computeInt64Size(36, costTime_);
      }
      if (((presenceBits1 & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream.computeStringSize(37, traceId_);
      }
      if (((presenceBits1 & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream.computeStringSize(38, pageId_);
      }
      if (((presenceBits1 & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream.computeStringSize(39, scene_);
      }
      if (((presenceBits1 & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream.computeInt32Size(40, retryCount_);
      }
      if (((presenceBits1 & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream.computeInt32Size(41, status_);
      }
      if (((presenceBits1 & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream.computeStringSize(42, reportUrl_);
      }
      if (((presenceBits1 & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream.computeStringSize(43, cpuAbi_);
      }
      // Unknown fields are counted last, mirroring the last write in writeTo.
      size += unknownFields.getSerializedSize();
      // The result is cached so that repeated calls, such as when nesting or writing
      // length-delimited data, skip the recount.
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    public final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // Dispatches on the ordinal of the library's MethodToInvoke. The case numbers here must
      // match the order of that enum, and the code comments on each case label the role it plays.
      switch (method.ordinal()) {
        case 0: {
          // initialization check: no required fields
          return DEFAULT_INSTANCE;
        }
        // Walks every field pairwise with another instance. The Visitor decides the outcome: for a
        // merge, a field present in other replaces this one's value, and for an equality check the
        // values are compared.
        case 1: {
          // visit fields of another instance (merge / equality)
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          AdReportEvent other = (AdReportEvent) arg1;
          // Each visit call receives both presence flags, so an unset field in other does not
          // overwrite a set field here during a merge.
          requestId_ = visitor.visitString(hasRequestId(), requestId_, other.hasRequestId(), other.requestId_);
          errorCode_ = visitor.visitInt(hasErrorCode(), errorCode_, other.hasErrorCode(), other.errorCode_);
          platform_ = visitor.visitInt(hasPlatform(), platform_, other.hasPlatform(), other.platform_);
          eventType_ = visitor.visitInt(hasEventType(), eventType_, other.hasEventType(), other.eventType_);
          adId_ = visitor.visitString(hasAdId(), adId_, other.hasAdId(), other.adId_);
          adToken_ = visitor.visitString(hasAdToken(), adToken_, other.hasAdToken(), other.adToken_);
          placementId_ = visitor.visitString(hasPlacementId(), placementId_, other.hasPlacementId(), other.placementId_);
          sdkVersion_ = visitor.visitString(hasSdkVersion(), sdkVersion_, other.hasSdkVersion(), other.sdkVersion_);
          sequence_ = visitor.visitInt(hasSequence(), sequence_, other.hasSequence(), other.sequence_);
          pageUrl_ = visitor.visitString(hasPageUrl(), pageUrl_, other.hasPageUrl(), other.pageUrl_);
          referrer_ = visitor.visitString(hasReferrer(), referrer_, other.hasReferrer(), other.referrer_);
          userAgent_ = visitor.visitString(hasUserAgent(), userAgent_, other.hasUserAgent(), other.userAgent_);
          osVersion_ = visitor.visitString(hasOsVersion(), osVersion_, other.hasOsVersion(), other.osVersion_);
          deviceModel_ = visitor.visitString(hasDeviceModel(), deviceModel_, other.hasDeviceModel(), other.deviceModel_);
          appVersion_ = visitor.visitString(hasAppVersion(), appVersion_, other.hasAppVersion(), other.appVersion_);
          packageName_ = visitor.visitString(hasPackageName(), packageName_, other.hasPackageName(), other.packageName_);
          channel_ = visitor.visitString(hasChannel(), channel_, other.hasChannel(), other.channel_);
          imei_ = visitor.visitString(hasImei(), imei_, other.hasImei(), other.imei_);
          oaid_ = visitor.visitString(hasOaid(), oaid_, other.hasOaid(), other.oaid_);
          ipAddress_ = visitor.visitString(hasIpAddress(), ipAddress_, other.hasIpAddress(), other.ipAddress_);
          country_ = visitor.visitString(hasCountry(), country_, other.hasCountry(), other.country_);
          province_ = visitor.visitString(hasProvince(), province_, other.hasProvince(), other.province_);
          city_ = visitor.visitString(hasCity(), city_, other.hasCity(), other.city_);
          network_ = visitor.visitString(hasNetwork(), network_, other.hasNetwork(), other.network_);
          carrier_ = visitor.visitString(hasCarrier(), carrier_, other.hasCarrier(), other.carrier_);
          screenSize_ = visitor.visitString(hasScreenSize(), screenSize_, other.hasScreenSize(), other.screenSize_);
          language_ = visitor.visitString(hasLanguage(), language_, other.hasLanguage(), other.language_);
          timezone_ = visitor.visitString(hasTimezone(), timezone_, other.hasTimezone(), other.timezone_);
          startTime_ = visitor.visitLong(hasStartTime(), startTime_, other.hasStartTime(), other.startTime_);
          endTime_ = visitor.visitLong(hasEndTime(), endTime_, other.hasEndTime(), other.endTime_);
          extra_ = visitor.visitString(hasExtra(), extra_, other.hasExtra(), other.extra_);
          duration_ = visitor.visitLong(hasDuration(), duration_, other.hasDuration(), other.duration_);
          timestamp_ = visitor.visitLong(hasTimestamp(), timestamp_, other.hasTimestamp(), other.timestamp_);
          costTime_ = visitor.visitLong(hasCostTime(), costTime_, other.hasCostTime(), other.costTime_);
          traceId_ = visitor.visitString(hasTraceId(), traceId_, other.hasTraceId(), other.traceId_);
          pageId_ = visitor.visitString(hasPageId(), pageId_, other.hasPageId(), other.pageId_);
          scene_ = visitor.visitString(hasScene(), scene_, other.hasScene(), other.scene_);
          retryCount_ = visitor.visitInt(hasRetryCount(), retryCount_, other.hasRetryCount(), other.retryCount_);
          status_ = visitor.visitInt(hasStatus(), status_, other.hasStatus(), other.status_);
          reportUrl_ = visitor.visitString(hasReportUrl(), reportUrl_, other.hasReportUrl(), other.reportUrl_);
          cpuAbi_ = visitor.visitString(hasCpuAbi(), cpuAbi_, other.hasCpuAbi(), other.cpuAbi_);
          // Presence words change only for the merge visitor. The result is then the union of both
          // messages' bits, and any other visitor leaves this instance's bits untouched.
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            presenceBits0 |= other.presenceBits0;
            presenceBits1 |= other.presenceBits1;
          }
          // Returns this so the caller receives the merged or compared instance itself.
          return this;
        }
        // Reads tags until end of input or an end-group tag. Each recognised tag stores one field
        // and sets its bit. A repeated tag simply overwrites the earlier value, so the last
        // occurrence wins.
        case 2: {
          // parse from stream
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              // A tag packs field number and wire type as (field << 3) | type. Type 0 is a varint
              // and type 2 is length-delimited.
              int tag = input.readTag();
              switch (tag) {
                // readTag returns 0 at end of input, which ends the loop normally.
                case 0:
                  done = true;
                  break;
                // 10 = (1 << 3) | 2: field 1, requestId, as a length-delimited string. The value
                // is read before the bit is set, so a failed read leaves this field's bit clear.
                case 10: {
                  String value = input.readString();
                  presenceBits0 |= 0x00000001;
                  requestId_ = value;
                  break;
                }
                // 16 = (2 << 3) | 0: field 2, errorCode, as a varint. In the numeric cases the bit
                // is set before the read rather than after.
                case 16:
                  presenceBits0 |= 0x00000002;
                  errorCode_ = input.readInt32();
                  break;
                case 24:
                  presenceBits0 |= 0x00000004;
                  platform_ = input.readInt32();
                  break;
                case 32:
                  presenceBits0 |= 0x00000008;
                  eventType_ = input.readInt32();
                  break;
                case 42: {
                  String value = input.readString();
                  presenceBits0 |= 0x00000010;
                  adId_ = value;
                  break;
                }
                case 50: {
                  String value = input.readString();
                  presenceBits0 |= 0x00000020;
                  adToken_ = value;
                  break;
                }
                case 58: {
                  String value = input.readString();
                  presenceBits0 |= 0x00000040;
                  placementId_ = value;
                  break;
                }
                case 66: {
                  String value = input.readString();
                  presenceBits0 |= 0x00000080;
                  sdkVersion_ = value;
                  break;
                }
                case 72:
                  presenceBits0 |= 0x00000100;
                  sequence_ = input.readInt32();
                  break;
                case 82: {
                  String value = input.readString();
                  presenceBits0 |= 0x00000200;
                  pageUrl_ = value;
                  break;
                }
                // 98 = (12 << 3) | 2, which is referrer. No case exists for field 11, so a
                // field-11 tag goes to the default branch and is kept as an unknown field.
                case 98: {
                  String value = input.readString();
                  presenceBits0 |= 0x00000400;
                  referrer_ = value;
                  break;
                }
                case 106: {
                  String value = input.readString();
                  presenceBits0 |= 0x00000800;
                  userAgent_ = value;
                  break;
                }
                case 114: {
                  String value = input.readString();
                  presenceBits0 |= 0x00001000;
                  osVersion_ = value;
                  break;
                }
                case 122: {
                  String value = input.readString();
                  presenceBits0 |= 0x00002000;
                  deviceModel_ = value;
                  break;
                }
                case 130: {
                  String value = input.readString();
                  presenceBits0 |= 0x00004000;
                  appVersion_ = value;
                  break;
                }
                case 138: {
                  String value = input.readString();
                  presenceBits0 |= 0x00008000;
                  packageName_ = value;
                  break;
                }
                // 154 = (19 << 3) | 2, which is channel. A field-18 tag likewise falls to the
                // default branch.
                case 154: {
                  String value = input.readString();
                  presenceBits0 |= 0x00010000;
                  channel_ = value;
                  break;
                }
                case 162: {
                  String value = input.readString();
                  presenceBits0 |= 0x00020000;
                  imei_ = value;
                  break;
                }
                case 170: {
                  String value = input.readString();
                  presenceBits0 |= 0x00040000;
                  oaid_ = value;
                  break;
                }
                case 178: {
                  String value = input.readString();
                  presenceBits0 |= 0x00080000;
                  ipAddress_ = value;
                  break;
                }
                case 186: {
                  String value = input.readString();
                  presenceBits0 |= 0x00100000;
                  country_ = value;
                  break;
                }
                case 194: {
                  String value = input.readString();
                  presenceBits0 |= 0x00200000;
                  province_ = value;
                  break;
                }
                case 202: {
                  String value = input.readString();
                  presenceBits0 |= 0x00400000;
                  city_ = value;
                  break;
                }
                case 210: {
                  String value = input.readString();
                  presenceBits0 |= 0x00800000;
                  network_ = value;
                  break;
                }
                case 218: {
                  String value = input.readString();
                  presenceBits0 |= 0x01000000;
                  carrier_ = value;
                  break;
                }
                case 226: {
                  String value = input.readString();
                  presenceBits0 |= 0x02000000;
                  screenSize_ = value;
                  break;
                }
                case 234: {
                  String value = input.readString();
                  presenceBits0 |= 0x04000000;
                  language_ = value;
                  break;
                }
                case 242: {
                  String value = input.readString();
                  presenceBits0 |= 0x08000000;
                  timezone_ = value;
                  break;
                }
                // 248 = (31 << 3) | 0: startTime as an int64 varint.
                case 248:
                  presenceBits0 |= 0x10000000;
                  startTime_ = input.readInt64();
                  break;
                case 256:
                  presenceBits0 |= 0x20000000;
                  endTime_ = input.readInt64();
                  break;
                case 266: {
                  String value = input.readString();
                  presenceBits0 |= 0x40000000;
                  extra_ = value;
                  break;
                }
                // 272 = (34 << 3) | 0: duration. Setting it turns presenceBits0 negative, since
                // 0x80000000 is the sign bit.
                case 272:
                  presenceBits0 |= 0x80000000;
                  duration_ = input.readInt64();
                  break;
                // 280 = (35 << 3) | 0: timestamp, the first field whose bit lives in
                // presenceBits1.
                case 280:
                  presenceBits1 |= 0x00000001;
                  timestamp_ = input.readInt64();
                  break;
                case 288:
                  presenceBits1 |= 0x00000002;
                  costTime_ = input.readInt64();
                  break;
                case 298: {
                  String value = input.readString();
                  presenceBits1 |= 0x00000004;
                  traceId_ = value;
                  break;
                }
                case 306: {
                  String value = input.readString();
                  presenceBits1 |= 0x00000008;
                  pageId_ = value;
                  break;
                }
                case 314: {
                  String value = input.readString();
                  presenceBits1 |= 0x00000010;
                  scene_ = value;
                  break;
                }
                // 320 = (40 << 3) | 0: retryCount as an int32 varint.
                case 320:
                  presenceBits1 |= 0x00000020;
                  retryCount_ = input.readInt32();
                  break;
                case 328:
                  presenceBits1 |= 0x00000040;
                  status_ = input.readInt32();
                  break;
                // 338 = (42 << 3) | 2; cpuAbi (43) follows.
                case 338: {
                  String value = input.readString();
                  presenceBits1 |= 0x00000080;
                  reportUrl_ = value;
                  break;
                }
                // 346 = (43 << 3) | 2: cpuAbi, the last known field.
                case 346: {
                  String value = input.readString();
                  presenceBits1 |= 0x00000100;
                  cpuAbi_ = value;
                  break;
                }
                // A tag matching no case, including a known field number sent with an unexpected
                // wire type, is stored as an unknown field. A false return, which happens on an
                // end-group tag, stops parsing.
                default:
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
              }
            } catch (InvalidProtocolBufferException e) {
              // The partial message, holding the fields read so far, is attached to the exception.
              // It is then wrapped in an unchecked RuntimeException because dynamicMethod declares
              // no checked exceptions.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Other I/O failures are first converted into InvalidProtocolBufferException so that
              // callers see one exception type that carries the partial message.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // After a normal end of input, control falls to the final return of DEFAULT_INSTANCE.
          // The parsed data is in this instance, not in the returned value.
          break;
        }
        // Returning null signals that freezing needs no extra work. The class holds only strings
        // and primitives, with no lists or maps to lock down.
        case 3: {
          // make immutable: nothing to freeze
          return null;
        }
        // A fresh mutable instance with all fields at defaults and no presence bits. The library
        // uses it as the starting point for copies and parsing.
        case 4: {
          return new AdReportEvent();
        }
        case 5: {
          return new Builder();
        }
        // Breaks out to the final return below, so this case yields DEFAULT_INSTANCE.
        case 6: {
          // default instance
          break;
        }
        // Double-checked locking. The first null test avoids taking the lock once the parser
        // exists, and the second stops two threads that both saw null from each creating one.
        case 7: {
          if (PARSER == null) {
            synchronized (AdReportEvent.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        // Any ordinal not handled above is rejected outright rather than being given a guessed
        // result.
        default:
          throw new UnsupportedOperationException();
      }
      return DEFAULT_INSTANCE;
    }

  /**
   * Holds a working instance that copyOnWrite duplicates from the template before the first
   * change. Setters therefore never touch DEFAULT_INSTANCE or a message already returned from
   * build.
   */
  public static final class Builder extends GeneratedMessageLite.Builder<AdReportEvent, Builder> implements AdReportEventOrBuilder {

    /**
     * Starts from the shared frozen default. No copy is made until the first setter calls
     * copyOnWrite.
     */
    public Builder() {
      super(AdReportEvent.getDefaultInstance());
    }

    /**
     * copyOnWrite must come first. Without it, the first setter would write bit 0x4 and the value
     * straight into the shared default instance.
     */
    public Builder setPlatform(int value) {
      copyOnWrite();
      instance.presenceBits0 |= 0x00000004;
      instance.platform_ = value;
      return this;
    }

    /**
     * Sets the sign bit of presenceBits0 along with the value. Any long is accepted, negatives
     * included.
     */
    public Builder setDuration(long value) {
      copyOnWrite();
      instance.presenceBits0 |= 0x80000000;
      instance.duration_ = value;
      return this;
    }

    /**
     * The null check happens inside the static setter, after copyOnWrite has already run. A null
     * therefore still leaves the builder holding its own copy, but neither the bit nor the value
     * changes.
     */
    public Builder setPackageName(String value) {
      copyOnWrite();
      AdReportEvent.setPackageName(instance, value);
      return this;
    }

    /**
     * There is no static helper for int fields, so the bit and value are written inline after the
     * copy.
     */
    public Builder setErrorCode(int value) {
      copyOnWrite();
      instance.presenceBits0 |= 0x00000002;
      instance.errorCode_ = value;
      return this;
    }

    /**
     * Writes bit 0x10000000 and the int64 start time directly on the builder's copy.
     */
    public Builder setStartTime(long value) {
      copyOnWrite();
      instance.presenceBits0 |= 0x10000000;
      instance.startTime_ = value;
      return this;
    }

    public Builder setNetwork(String value) {
      copyOnWrite();
      AdReportEvent.setNetwork(instance, value);
      return this;
    }

    /**
     * Sets bit 0x40 of presenceBits1, not of presenceBits0.
     */
    public Builder setStatus(int value) {
      copyOnWrite();
      instance.presenceBits1 |= 0x00000040;
      instance.status_ = value;
      return this;
    }

    /**
     * Sets bit 0x20000000. Nothing compares endTime with startTime, so any pair of longs is
     * accepted.
     */
    public Builder setEndTime(long value) {
      copyOnWrite();
      instance.presenceBits0 |= 0x20000000;
      instance.endTime_ = value;
      return this;
    }

    public Builder setAdToken(String value) {
      copyOnWrite();
      AdReportEvent.setAdToken(instance, value);
      return this;
    }

    /**
     * Sets bit 0x20 of presenceBits1 and stores the count as given, including zero or a negative
     * value.
     */
    public Builder setRetryCount(int value) {
      copyOnWrite();
      instance.presenceBits1 |= 0x00000020;
      instance.retryCount_ = value;
      return this;
    }

    /**
     * Sets bit 0x2 of presenceBits1. The value is written as an int64 on field 36.
     */
    public Builder setCostTime(long value) {
      copyOnWrite();
      instance.presenceBits1 |= 0x00000002;
      instance.costTime_ = value;
      return this;
    }

    public Builder setSdkVersion(String value) {
      copyOnWrite();
      AdReportEvent.setSdkVersion(instance, value);
      return this;
    }

    /**
     * Sets bit 0x8. Any int is stored, because the field is a plain int32 and not an enum checked
     * against known values.
     */
    public Builder setEventType(int value) {
      copyOnWrite();
      instance.presenceBits0 |= 0x00000008;
      instance.eventType_ = value;
      return this;
    }

    /**
     * Sets bit 0x1 of presenceBits1, which is separate from requestId's bit 0x1 in presenceBits0.
     */
    public Builder setTimestamp(long value) {
      copyOnWrite();
      instance.presenceBits1 |= 0x00000001;
      instance.timestamp_ = value;
      return this;
    }

    public Builder setPlacementId(String value) {
      copyOnWrite();
      AdReportEvent.setPlacementId(instance, value);
      return this;
    }

    /**
     * Sets bit 0x100 of presenceBits0, the same numeric mask that cpuAbi uses in presenceBits1.
     */
    public Builder setSequence(int value) {
      copyOnWrite();
      instance.presenceBits0 |= 0x00000100;
      instance.sequence_ = value;
      return this;
    }

    public Builder setChannel(String value) {
      copyOnWrite();
      AdReportEvent.setChannel(instance, value);
      return this;
    }

    public Builder setUserAgent(String value) {
      copyOnWrite();
      AdReportEvent.setUserAgent(instance, value);
      return this;
    }

    public Builder setLanguage(String value) {
      copyOnWrite();
      AdReportEvent.setLanguage(instance, value);
      return this;
    }

    public Builder setReportUrl(String value) {
      copyOnWrite();
      AdReportEvent.setReportUrl(instance, value);
      return this;
    }

    /**
     * Delegates to the static setter, which sets bit 0x100 of presenceBits1 after its null check.
     */
    public Builder setCpuAbi(String value) {
      copyOnWrite();
      AdReportEvent.setCpuAbi(instance, value);
      return this;
    }

    public Builder setPageUrl(String value) {
      copyOnWrite();
      AdReportEvent.setPageUrl(instance, value);
      return this;
    }

    public Builder setOsVersion(String value) {
      copyOnWrite();
      AdReportEvent.setOsVersion(instance, value);
      return this;
    }

    public Builder setImei(String value) {
      copyOnWrite();
      AdReportEvent.setImei(instance, value);
      return this;
    }

    public Builder setOaid(String value) {
      copyOnWrite();
      AdReportEvent.setOaid(instance, value);
      return this;
    }

    /**
     * extra accepts any non-null string, including "", and marks it present either way.
     */
    public Builder setExtra(String value) {
      copyOnWrite();
      AdReportEvent.setExtra(instance, value);
      return this;
    }

    public Builder setPageId(String value) {
      copyOnWrite();
      AdReportEvent.setPageId(instance, value);
      return this;
    }

    public Builder setReferrer(String value) {
      copyOnWrite();
      AdReportEvent.setReferrer(instance, value);
      return this;
    }

    /**
     * Setting requestId again replaces the earlier value; the bit is already set and stays set.
     */
    public Builder setRequestId(String value) {
      copyOnWrite();
      AdReportEvent.setRequestId(instance, value);
      return this;
    }

    public Builder setDeviceModel(String value) {
      copyOnWrite();
      AdReportEvent.setDeviceModel(instance, value);
      return this;
    }

    public Builder setScreenSize(String value) {
      copyOnWrite();
      AdReportEvent.setScreenSize(instance, value);
      return this;
    }

    public Builder setAdId(String value) {
      copyOnWrite();
      AdReportEvent.setAdId(instance, value);
      return this;
    }

    public Builder setCountry(String value) {
      copyOnWrite();
      AdReportEvent.setCountry(instance, value);
      return this;
    }

    public Builder setProvince(String value) {
      copyOnWrite();
      AdReportEvent.setProvince(instance, value);
      return this;
    }

    public Builder setCity(String value) {
      copyOnWrite();
      AdReportEvent.setCity(instance, value);
      return this;
    }

    public Builder setAppVersion(String value) {
      copyOnWrite();
      AdReportEvent.setAppVersion(instance, value);
      return this;
    }

    public Builder setIpAddress(String value) {
      copyOnWrite();
      AdReportEvent.setIpAddress(instance, value);
      return this;
    }

    /**
     * Delegates to the static setter, which marks bit 0x4 of presenceBits1. Like every setter
     * here, it returns this so calls can be chained.
     */
    public Builder setTraceId(String value) {
      copyOnWrite();
      AdReportEvent.setTraceId(instance, value);
      return this;
    }
  }

}
