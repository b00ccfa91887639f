/*
 * Wraps an Android Bundle in typed views so that arguments and results can cross a process
 * boundary as plain key/value data. BaseArgs owns one Bundle per instance. Each nested subclass
 * adds getters and setters that read and write fixed string keys in that bundle and keeps no other
 * state. A receiver builds a view from an incoming Bundle through the copying constructor, which
 * sets the class loader first so that parcelable values such as account info and tickets can be
 * read back. A sender builds an empty view, fills it with setters and passes getBundle() on.
 * Missing keys read as the Bundle defaults: null, 0 or false.
 */
package ipc.callback;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of every argument view. Subclasses differ only in the keys they touch, so two views built
 * over copies of the same Bundle see the same values wherever their keys match exactly. Keys are
 * case-sensitive, so "appId" and "appid" are separate entries.
 */
public abstract class BaseArgs {
    /**
     * Backing store for every accessor. It is public and getBundle returns it as is, so any holder
     * can change it, and the change shows through all getters of this instance.
     */
    public Bundle bundle;
    /**
     * A local attachment only. It is never written into the bundle, so it does not travel with
     * getBundle() and is gone once a receiver rebuilds a view from that bundle.
     */
    public Object tag;

    /**
     * Starts with an empty bundle that uses this class's loader, so parcelable values read from it
     * later are resolved against the same loader as the arg classes. Every subclass no-arg
     * constructor relies on this implicit call.
     */
    public BaseArgs() {
        this.bundle = new Bundle(getClass().getClassLoader());
    }

    /**
     * Copies the incoming bundle rather than adopting it: this() creates the fresh bundle, and the
     * entries are then merged in. The argument itself is modified because its class loader is
     * replaced. A null argument fails with NullPointerException at that call.
     */
    public BaseArgs(Bundle bundle) {
        this();
        // The loader is set before the merge, so that when the source's entries are unpacked,
        // custom Parcelable values such as AccountInfo and A2Ticket are resolved with this class's
        // loader.
        bundle.setClassLoader(getClass().getClassLoader());
        mergeBundle(bundle);
    }

    /**
     * Adds every entry of the given bundle. A key already present is overwritten by the incoming
     * value, and keys missing from the argument stay untouched. Example: {resultCode=0,
     * errMsg="a"} merged with {resultCode=5} gives {resultCode=5, errMsg="a"}.
     */
    public void mergeBundle(Bundle bundle) {
        this.bundle.putAll(bundle);
    }

    public Object getTag() {
        return this.tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Returns the live backing bundle, not a copy. This is the object that is sent onward, or
     * nested into another bundle as LoginFlowArgs.setAuthInfo does, so later setter calls on this
     * view change it.
     */
    public Bundle getBundle() {
        return this.bundle;
    }

    /**
     * Prints the simple class name, a dot, then the bundle's own string form, e.g. "FlagArgs."
     * followed by the bundle text. Several subclasses override this to print less or nothing.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + "." + this.bundle.toString();
    }

    /**
     * Read-only view of an incoming action request. It has no setters, so its values come only
     * through the bundle constructor.
     */
    public static final class ActionArgs extends BaseArgs {
        public ActionArgs(Bundle bundle) {
            super(bundle);
        }

        public String getNameAccount() {
            return this.bundle.getString("nameAccount");
        }

        public byte[] getBusiData() {
            return this.bundle.getByteArray("busiData");
        }

        public String getCommand() {
            return this.bundle.getString("command");
        }

        public int getAction() {
            return this.bundle.getInt("action");
        }

        public int getLoginType() {
            return this.bundle.getInt("loginType");
        }

        /**
         * Returns an empty string, so logging this view prints none of its values, including the
         * business data bytes.
         */
        @Override
        public String toString() {
            return "";
        }
    }

    /**
     * Write-only reply. It has only the implicit no-arg constructor and setters, so it starts
     * empty and is filled before its bundle is sent. The errMsg, resultCode and bizCode keys are
     * the same strings that ConfigResultArgs, OpenResultArgs, HostResolveResultArgs and
     * LoginFlowArgs use, so a reader through any of those views picks these values up from this
     * bundle.
     */
    public static final class ActionResultArgs extends BaseArgs {
        public void setCode(String str) {
            this.bundle.putString("code", str);
        }

        public void setErrMsg(String str) {
            this.bundle.putString("errMsg", str);
        }

        public void setResultCode(int i) {
            this.bundle.putInt("resultCode", i);
        }

        public void setBizCode(int i) {
            this.bundle.putInt("bizCode", i);
        }

        /**
         * Empty string, so none of the reply's fields reach a log through this method.
         */
        @Override
        public String toString() {
            return "";
        }
    }

    /**
     * Two-way view: all six keys have both a getter and a setter. One side can fill it, and the
     * other can read it back after rebuilding from the bundle. Integer fields that were never set
     * read as 0.
     */
    public static final class WaInstallArgs extends BaseArgs {
        public WaInstallArgs() {
        }

        public WaInstallArgs(Bundle bundle) {
            super(bundle);
        }

        public int getInstallWa() {
            return this.bundle.getInt("installwa");
        }

        public int getScene() {
            return this.bundle.getInt("scene");
        }

        public int getOccasion() {
            return this.bundle.getInt("occasion");
        }

        public String getSessionId() {
            return this.bundle.getString("sessionId");
        }

        public String getOpenId() {
            return this.bundle.getString("openId");
        }

        public String getSmsId() {
            return this.bundle.getString("smsId");
        }

        public void setInstallWa(int i) {
            this.bundle.putInt("installwa", i);
        }

        public void setScene(int i) {
            this.bundle.putInt("scene", i);
        }

        public void setOccasion(int i) {
            this.bundle.putInt("occasion", i);
        }

        public void setSessionId(String str) {
            this.bundle.putString("sessionId", str);
        }

        public void setOpenId(String str) {
            this.bundle.putString("openId", str);
        }

        public void setSmsId(String str) {
            this.bundle.putString("smsId", str);
        }

        /**
         * Prints nothing, so session, open and sms ids stay out of logs built from toString.
         */
        @Override
        public String toString() {
            return "";
        }
    }

    /**
     * Reply carrying config bytes or an error. "configBuf" is a different key from the "config"
     * written by ConfigReportArgs, so a reader of one does not see the other's payload.
     */
    public static final class ConfigResultArgs extends BaseArgs {
        public void setConfigBuf(byte[] bArr) {
            this.bundle.putByteArray("configBuf", bArr);
        }

        public void setErrMsg(String str) {
            this.bundle.putString("errMsg", str);
        }

        public void setResultCode(int i) {
            this.bundle.putInt("resultCode", i);
        }

        public void setBizCode(int i) {
            this.bundle.putInt("bizCode", i);
        }
    }

    /**
     * Mixed view: token, operId and sender are only written, while openId, url, verifyId and the
     * three result fields can be both written and read.
     */
    public static final class OpenResultArgs extends BaseArgs {
        public void setToken(String str) {
            this.bundle.putString("token", str);
        }

        public void setOperId(String str) {
            this.bundle.putString("operId", str);
        }

        public OpenResultArgs() {
        }

        public OpenResultArgs(Bundle bundle) {
            super(bundle);
        }

        public void setSender(String str) {
            this.bundle.putString("sender", str);
        }

        public String getOpenId() {
            return this.bundle.getString("openId");
        }

        public String getUrl() {
            return this.bundle.getString("url");
        }

        public String getVerifyId() {
            return this.bundle.getString("verifyId");
        }

        /**
         * Reads 0 when no resultCode was set, so a caller cannot tell an unset code from an
         * explicit 0. The same holds for getBizCode.
         */
        public int getResultCode() {
            return this.bundle.getInt("resultCode");
        }

        public String getErrMsg() {
            return this.bundle.getString("errMsg");
        }

        public int getBizCode() {
            return this.bundle.getInt("bizCode");
        }

        public void setOpenId(String str) {
            this.bundle.putString("openId", str);
        }

        public void setUrl(String str) {
            this.bundle.putString("url", str);
        }

        public void setVerifyId(String str) {
            this.bundle.putString("verifyId", str);
        }

        public void setResultCode(int i) {
            this.bundle.putInt("resultCode", i);
        }

        public void setErrMsg(String str) {
            this.bundle.putString("errMsg", str);
        }

        public void setBizCode(int i) {
            this.bundle.putInt("bizCode", i);
        }

        /**
         * Prints nothing, so the token and ids written by the setters are not exposed through
         * toString.
         */
        @Override
        public String toString() {
            return "";
        }
    }

    /**
     * Result of one transfer, readable after rebuilding from its bundle. hasNext and tlv are
     * booleans, so an absent key reads as false.
     */
    public static final class TransferResultArgs extends BaseArgs {
        public void setWnsCode(int i) {
            this.bundle.putInt("wnsCode", i);
        }

        public void setBizCode(int i) {
            this.bundle.putInt("bizCode", i);
        }

        public void setBizMsg(String str) {
            this.bundle.putString("bizMsg", str);
        }

        public void setBizBuffer(byte[] bArr) {
            this.bundle.putByteArray("bizBuffer", bArr);
        }

        public void setAppCode(int i) {
            this.bundle.putInt("appCode", i);
        }

        public void setHasNext(boolean z) {
            this.bundle.putBoolean("hasNext", z);
        }

        public void setTlv(boolean z) {
            this.bundle.putBoolean("tlv", z);
        }

        public void setTraceId(String str) {
            this.bundle.putString("traceId", str);
        }

        public int getWnsCode() {
            return this.bundle.getInt("wnsCode");
        }

        public int getBizCode() {
            return this.bundle.getInt("bizCode");
        }

        public String getBizMsg() {
            return this.bundle.getString("bizMsg");
        }

        public byte[] getBizBuffer() {
            return this.bundle.getByteArray("bizBuffer");
        }

        public boolean isHasNext() {
            return this.bundle.getBoolean("hasNext");
        }

        public boolean isTlv() {
            return this.bundle.getBoolean("tlv");
        }

        public String getTraceId() {
            return this.bundle.getString("traceId");
        }

        public TransferResultArgs() {
        }

        public TransferResultArgs(Bundle bundle) {
            super(bundle);
        }

        /**
         * Shows the byte payload only as bizBuffer=true or false, meaning present or not, so the
         * bytes never reach the log. With wnsCode 0, bizCode 0, a 12-byte buffer and no traceId,
         * the output contains "bizBuffer=true" and ends "traceId=null]".
         */
        @Override
        public String toString() {
            return new StringBuilder().append("TransferResult [wnsCode=").append(getWnsCode()).append(", bizCode=").append(getBizCode()).append(", bizMsg=").append(getBizMsg()).append(", bizBuffer=").append(getBizBuffer() != null).append(", isTlv=").append(isTlv()).append(", hasNext=").append(isHasNext()).append(", traceId=").append(getTraceId()).append("]").toString();
        }
    }

    /**
     * One request to send. The sender fills it with setters, and the receiver reads it back with
     * the matching getters after rebuilding from the bundle. appId and traceId have getters only,
     * so their values reach this view only through a bundle filled elsewhere.
     */
    public static final class TransferArgs extends BaseArgs {
        public void setUid(String str) {
            this.bundle.putString("uid", str);
        }

        public void setAccountUin(long j) {
            this.bundle.putLong("accountUin", j);
        }

        public void setCommand(String str) {
            this.bundle.putString("command", str);
        }

        public void setBusiData(byte[] bArr) {
            this.bundle.putByteArray("busiData", bArr);
        }

        public void setNeedCompress(boolean z) {
            this.bundle.putBoolean("needCompress", z);
        }

        public void setRetrySend(boolean z) {
            this.bundle.putBoolean("retrySend", z);
        }

        public void setTimeout(int i) {
            this.bundle.putInt("timeout", i);
        }

        public void setRetryCount(int i) {
            this.bundle.putInt("retryCount", i);
        }

        /**
         * Stored as a byte, so a caller holding an int must cast. Java narrowing wraps values
         * outside -128..127; for example, (byte) 200 is -56.
         */
        public void setPriority(byte b) {
            this.bundle.putByte("priority", b);
        }

        /**
         * The key is lower-case "reqtype", unlike the method name. Any other writer must use
         * exactly that spelling for getReqType to see the value.
         */
        public void setReqType(int i) {
            this.bundle.putInt("reqtype", i);
        }

        public void setTlvFlag(boolean z) {
            this.bundle.putBoolean("tlvFlag", z);
        }

        public void setRetryFlag(int i) {
            this.bundle.putInt("retryFlag", i);
        }

        public void setRetryPkgId(long j) {
            this.bundle.putLong("retryPkgId", j);
        }

        public int getAppId() {
            return this.bundle.getInt("appId");
        }

        public long getAccountUin() {
            return this.bundle.getLong("accountUin");
        }

        public String getUid() {
            return this.bundle.getString("uid");
        }

        public String getCommand() {
            return this.bundle.getString("command");
        }

        public byte[] getBusiData() {
            return this.bundle.getByteArray("busiData");
        }

        public boolean isNeedCompress() {
            return this.bundle.getBoolean("needCompress");
        }

        public boolean isRetrySend() {
            return this.bundle.getBoolean("retrySend");
        }

        public int getTimeout() {
            return this.bundle.getInt("timeout");
        }

        public int getRetryCount() {
            return this.bundle.getInt("retryCount");
        }

        /**
         * Reads 0 when priority was never set, the same as an explicit priority of 0.
         */
        public byte getPriority() {
            return this.bundle.getByte("priority");
        }

        public int getReqType() {
            return this.bundle.getInt("reqtype");
        }

        public boolean isTlvFlag() {
            return this.bundle.getBoolean("tlvFlag");
        }

        public int getRetryFlag() {
            return this.bundle.getInt("retryFlag");
        }

        public long getRetryPkgId() {
            return this.bundle.getLong("retryPkgId");
        }

        public String getTraceId() {
            return this.bundle.getString("traceId");
        }

        public TransferArgs() {
        }

        public TransferArgs(Bundle bundle) {
            super(bundle);
        }

        @Override
        public String toString() {
            // Leaves out uid, traceId and appId, and shows busiData only as present or absent.
            // With only uin 10000 and command "c" set, the output starts "TransferArgs [uin=10000,
            // command=c, needCompress=false" and ends "bizData=false, reqtype=0]".
            return new StringBuilder().append("TransferArgs [uin=").append(getAccountUin()).append(", command=").append(getCommand()).append(", needCompress=").append(isNeedCompress()).append(", timeout=").append(getTimeout()).append(", retryFlag=").append(getRetryFlag()).append(", retryCount=").append(getRetryCount()).append(", retryPkgId=").append(getRetryPkgId()).append(", isTlv=").append(isTlvFlag()).append(",priority=").append(getPriority()).append(", bizData=").append(getBusiData() != null).append(", reqtype=").append(getReqType()).append("]").toString();
        }
    }

    /**
     * Read-only view whose keys are all lower-case ("appid", "openid", "tokentype"). It therefore
     * shares no values with views that use "appId", "openId" or "tokenType".
     */
    public static final class ReportAuthArgs extends BaseArgs {
        public int getAppId() {
            return this.bundle.getInt("appid");
        }

        public String getOpenId() {
            return this.bundle.getString("openid");
        }

        public byte[] getB2() {
            return this.bundle.getByteArray("b2");
        }

        public byte[] getB2Key() {
            return this.bundle.getByteArray("b2key");
        }

        /**
         * The "udid" value is read as a long. A value stored under that key with another type
         * reads as the default 0.
         */
        public long getUdid() {
            return this.bundle.getLong("udid");
        }

        public String getQua() {
            return this.bundle.getString("qua");
        }

        public String getToken() {
            return this.bundle.getString("token");
        }

        public int getTokenType() {
            return this.bundle.getInt("tokentype");
        }

        public String getUid() {
            return this.bundle.getString("uid");
        }

        /**
         * Uses the same "T_autorefreshwebkey" key as WebKeyArgs, so one bundle gives both views
         * the same answer. An absent key reads as false.
         */
        public boolean isAutoRefreshWebKey() {
            return this.bundle.getBoolean("T_autorefreshwebkey");
        }

        public ReportAuthArgs(Bundle bundle) {
            super(bundle);
        }
    }

    /**
     * Subset of ReportAuthArgs: the same "appid", "uid" and flag keys, so a bundle built for that
     * view also reads correctly here.
     */
    public static final class WebKeyArgs extends BaseArgs {
        public int getAppId() {
            return this.bundle.getInt("appid");
        }

        public String getUid() {
            return this.bundle.getString("uid");
        }

        public boolean isAutoRefreshWebKey() {
            return this.bundle.getBoolean("T_autorefreshwebkey");
        }

        public WebKeyArgs(Bundle bundle) {
            super(bundle);
        }
    }

    /**
     * Reads the type under "type". TokenArgs and OpenTokenArgs use "tokenType" and TokenIdArgs
     * uses "TokenType", so these views do not share that value.
     */
    public static final class TokenTypeArgs extends BaseArgs {
        public String getToken() {
            return this.bundle.getString("token");
        }

        public int getType() {
            return this.bundle.getInt("type");
        }

        public TokenTypeArgs(Bundle bundle) {
            super(bundle);
        }
    }

    public static final class TokenArgs extends BaseArgs {
        public String getToken() {
            return this.bundle.getString("token");
        }

        public int getTokenType() {
            return this.bundle.getInt("tokenType");
        }

        public String getOpenId() {
            return this.bundle.getString("openId");
        }

        public TokenArgs(Bundle bundle) {
            super(bundle);
        }
    }

    /**
     * Same keys as TokenArgs plus "uid", so a bundle built for this view also reads correctly as a
     * TokenArgs.
     */
    public static final class OpenTokenArgs extends BaseArgs {
        public String getToken() {
            return this.bundle.getString("token");
        }

        public int getTokenType() {
            return this.bundle.getInt("tokenType");
        }

        public String getOpenId() {
            return this.bundle.getString("openId");
        }

        public String getUid() {
            return this.bundle.getString("uid");
        }

        public OpenTokenArgs(Bundle bundle) {
            super(bundle);
        }
    }

    /**
     * Write-only error report. "bizDesc" is its own key, separate from "bizMsg" in
     * TransferResultArgs and from the "errMsg" key of the result views.
     */
    public static final class ErrorInfoArgs extends BaseArgs {
        public void setWnsCode(int i) {
            this.bundle.putInt("wnsCode", i);
        }

        public void setBizCode(int i) {
            this.bundle.putInt("bizCode", i);
        }

        public void setBizDesc(String str) {
            this.bundle.putString("bizDesc", str);
        }
    }

    /**
     * Two-way view for a debug log upload. time and delta are longs, so absent values read as 0L,
     * and the lower-case keys "serverinfo", "clientinfo", "datatype" and "filepath" must be
     * matched exactly by any other writer.
     */
    public static final class UploadDebugLogArgs extends BaseArgs {
        public void setCategory(String str) {
            this.bundle.putString("category", str);
        }

        public void setTitle(String str) {
            this.bundle.putString("title", str);
        }

        public void setContent(String str) {
            this.bundle.putString("content", str);
        }

        public void setServerInfo(String str) {
            this.bundle.putString("serverinfo", str);
        }

        public void setClientInfo(String str) {
            this.bundle.putString("clientinfo", str);
        }

        public void setDataType(String str) {
            this.bundle.putString("datatype", str);
        }

        public void setState(String str) {
            this.bundle.putString("state", str);
        }

        public void setTime(long j) {
            this.bundle.putLong("time", j);
        }

        public void setDelta(long j) {
            this.bundle.putLong("delta", j);
        }

        public void setFilePath(String str) {
            this.bundle.putString("filepath", str);
        }

        public String getCategory() {
            return this.bundle.getString("category");
        }

        public String getTitle() {
            return this.bundle.getString("title");
        }

        public String getContent() {
            return this.bundle.getString("content");
        }

        public String getServerInfo() {
            return this.bundle.getString("serverinfo");
        }

        public String getClientInfo() {
            return this.bundle.getString("clientinfo");
        }

        public long getTime() {
            return this.bundle.getLong("time");
        }

        public long getDelta() {
            return this.bundle.getLong("delta");
        }

        public String getFilePath() {
            return this.bundle.getString("filepath");
        }

        public String getDataType() {
            return this.bundle.getString("datatype");
        }

        public String getState() {
            return this.bundle.getString("state");
        }

        public UploadDebugLogArgs() {
        }

        public UploadDebugLogArgs(Bundle bundle) {
            super(bundle);
        }

        @Override
        public String toString() {
            // Leaves out category. Every other field is printed with its raw value, so an unset
            // string field shows as "null".
            return "UploadDebugLogArgs title=" + getTitle() + ", content=" + getContent() + ", time=" + getTime() + ", delta=" + getDelta() + ", filepath=" + getFilePath() + ", serverInfo=" + getServerInfo() + ", clientInfo=" + getClientInfo() + ", datatype=" + getDataType() + ", state=" + getState();
        }
    }

    /**
     * Read-only. Its category, title, content, time, delta and filepath keys match
     * UploadDebugLogArgs, so a bundle filled through that view reads here too. accountUin is an
     * extra long that reads 0 when absent.
     */
    public static final class ReportLogArgs extends BaseArgs {
        public String getCategory() {
            return this.bundle.getString("category");
        }

        public String getTitle() {
            return this.bundle.getString("title");
        }

        public String getContent() {
            return this.bundle.getString("content");
        }

        public long getTime() {
            return this.bundle.getLong("time");
        }

        public long getDelta() {
            return this.bundle.getLong("delta");
        }

        public String getFilePath() {
            return this.bundle.getString("filepath");
        }

        public long getAccountUin() {
            return this.bundle.getLong("accountUin");
        }

        public ReportLogArgs(Bundle bundle) {
            super(bundle);
        }

        @Override
        public String toString() {
            // Prints uin, title, content, time and delta only, so category and file path do not
            // appear in logs.
            return new StringBuilder().append("ReportLogArgs [uin=").append(getAccountUin()).append(", title=").append(getTitle()).append(", content=").append(getContent()).append(", time=").append(getTime()).append(", delta=").append(getDelta()).append("]").toString();
        }
    }

    public static final class PushReportArgs extends BaseArgs {
        public byte[] getBuf() {
            return this.bundle.getByteArray("buf");
        }

        public PushReportArgs(Bundle bundle) {
            super(bundle);
        }

        @Override
        public String toString() {
            // Concatenating a byte array prints its type-and-identity string, not its contents, so
            // the log never shows the buffer's bytes. A missing buffer prints "buf=null".
            return "PushReportArgs [buf=" + getBuf() + "]";
        }
    }

    public static final class HttpDnsQueryArgs extends BaseArgs {
        public String getHost() {
            return this.bundle.getString("host");
        }

        public HttpDnsQueryArgs(Bundle bundle) {
            super(bundle);
        }

        @Override
        public String toString() {
            // Only the host is printed; the rest of the bundle is left out.
            return "HttpDnsQueryArgs [host=" + getHost() + "]";
        }
    }

    /**
     * Write-only reply to a host lookup. It shares the "host" key with HttpDnsQueryArgs, and the
     * addresses are stored as one String array under "ips".
     */
    public static final class HostResolveResultArgs extends BaseArgs {
        public void setHost(String str) {
            this.bundle.putString("host", str);
        }

        public void setIps(String[] strArr) {
            this.bundle.putStringArray("ips", strArr);
        }

        public void setResultCode(int i) {
            this.bundle.putInt("resultCode", i);
        }

        public void setBizCode(int i) {
            this.bundle.putInt("bizCode", i);
        }

        public void setErrMsg(String str) {
            this.bundle.putString("errMsg", str);
        }
    }

    public static final class QimeiArgs extends BaseArgs {
        public QimeiArgs(Bundle bundle) {
            super(bundle);
        }

        /**
         * Returns null when the key is absent or holds a non-String value.
         */
        public String getQimei() {
            return this.bundle.getString("qimei");
        }
    }

    /**
     * Two-way view over "deviceId" and "appId". The latter is the same key that TransferArgs and
     * ErrorCodeArgs read.
     */
    public static final class DeviceArgs extends BaseArgs {
        public void setDeviceId(String str) {
            this.bundle.putString("deviceId", str);
        }

        public void setAppId(int i) {
            this.bundle.putInt("appId", i);
        }

        public String getDeviceId() {
            return this.bundle.getString("deviceId");
        }

        public int getAppId() {
            return this.bundle.getInt("appId");
        }

        public DeviceArgs() {
        }

        public DeviceArgs(Bundle bundle) {
            super(bundle);
        }
    }

    public static final class DeviceInfoArgs extends BaseArgs {
        /**
         * Writes key and value as one pair so the two entries stay in step. A second call replaces
         * both.
         */
        public void setDeviceInfo(String str, String str2) {
            this.bundle.putString("deviceinfokey", str);
            this.bundle.putString("deviceinfoval", str2);
        }

        public String getDeviceInfoKey() {
            return this.bundle.getString("deviceinfokey");
        }

        public String getDeviceInfoVal() {
            return this.bundle.getString("deviceinfoval");
        }

        /**
         * Unchecked cast of a serializable entry. It returns null when the key is absent and
         * throws ClassCastException if something other than a HashMap was stored under it. No
         * setter in this view writes that key.
         */
        public HashMap<String, String> getDeviceInfoMap() {
            return (HashMap) this.bundle.getSerializable("deviceinfomap");
        }

        public DeviceInfoArgs() {
        }

        public DeviceInfoArgs(Bundle bundle) {
            super(bundle);
        }
    }

    /**
     * Its keys start with capitals ("TokenId", "TokenType") and differ from the lower-case token
     * keys of the other token views.
     */
    public static final class TokenIdArgs extends BaseArgs {
        public String getTokenId() {
            return this.bundle.getString("TokenId");
        }

        public int getTokenType() {
            return this.bundle.getInt("TokenType");
        }

        public TokenIdArgs(Bundle bundle) {
            super(bundle);
        }
    }

    /**
     * Two-way view over a single int flag. A flag that was never set reads as 0.
     */
    public static final class FlagArgs extends BaseArgs {
        public void setFlag(int i) {
            this.bundle.putInt("flag", i);
        }

        public int getFlag() {
            return this.bundle.getInt("flag");
        }

        public FlagArgs() {
        }

        public FlagArgs(Bundle bundle) {
            super(bundle);
        }
    }

    /**
     * Has only the implicit constructor and one setter, so it is built empty, filled and sent.
     */
    public static final class InfoArgs extends BaseArgs {
        public void setInfo(String str) {
            this.bundle.putString("info", str);
        }
    }

    public static final class MultiChannelArgs extends BaseArgs {
        public MultiChannelArgs(Bundle bundle) {
            super(bundle);
        }

        public int getMultiChannelSwitch() {
            return this.bundle.getInt("multichannelswitch");
        }
    }

    /**
     * Read-only. frequency and controlFlag read 0 when absent, the same as an explicit 0.
     */
    public static final class ControlArgs extends BaseArgs {
        public int getFrequency() {
            return this.bundle.getInt("frequency");
        }

        public int getControlFlag() {
            return this.bundle.getInt("controlFlag");
        }

        public ControlArgs(Bundle bundle) {
            super(bundle);
        }
    }

    public static final class DownloadArgs extends BaseArgs {
        public int getDownloadFlag() {
            return this.bundle.getInt("downloadFlag");
        }

        public DownloadArgs(Bundle bundle) {
            super(bundle);
        }
    }

    /**
     * Reads the error code under "ErrCode" with a capital E. ErrorCodeArgs and UploadProgressArgs
     * use "errCode", so their values do not show up here. timeUse is a long.
     */
    public static final class ReportResultArgs extends BaseArgs {
        public String getCmd() {
            return this.bundle.getString("cmd");
        }

        public int getErrCode() {
            return this.bundle.getInt("ErrCode");
        }

        public int getCodeId() {
            return this.bundle.getInt("codeId");
        }

        public int getSubCode() {
            return this.bundle.getInt("subCode");
        }

        public long getTimeUse() {
            return this.bundle.getLong("timeUse");
        }

        public String getExtraInfo() {
            return this.bundle.getString("extraInfo");
        }

        public ReportResultArgs(Bundle bundle) {
            super(bundle);
        }
    }

    /**
     * Write-only progress report. errorCode (a long) and errCode (an int) are two separate keys,
     * and totalSize, fileSize, sectionFileSize and totalFileSize are four separate long entries.
     * "callbackType" and "seq" are the same keys that ConfigReportArgs writes.
     */
    public static final class UploadProgressArgs extends BaseArgs {
        public void setErrorCode(long j) {
            this.bundle.putLong("errorCode", j);
        }

        public void setSpeed(long j) {
            this.bundle.putLong("speed", j);
        }

        public void setTotalSize(long j) {
            this.bundle.putLong("totalSize", j);
        }

        public void setStatus(int i) {
            this.bundle.putInt("status", i);
        }

        public void setErrorInfo(int i) {
            this.bundle.putInt("errorInfo", i);
        }

        public void setSeq(int i) {
            this.bundle.putInt("seq", i);
        }

        public void setRetryTimes(int i) {
            this.bundle.putInt("retryTimes", i);
        }

        public void setIndex(int i) {
            this.bundle.putInt("index", i);
        }

        public void setFileSize(long j) {
            this.bundle.putLong("fileSize", j);
        }

        public void setSectionFileSize(long j) {
            this.bundle.putLong("sectionFileSize", j);
        }

        public void setTotalFileSize(long j) {
            this.bundle.putLong("totalFileSize", j);
        }

        public void setCallbackType(int i) {
            this.bundle.putInt("callbackType", i);
        }

        public void setErrCode(int i) {
            this.bundle.putInt("errCode", i);
        }
    }

    /**
     * Both keys are capitalised ("FileId", "Result"), unlike ResultOnlyArgs, which writes a
     * lower-case "result".
     */
    public static final class FileResultArgs extends BaseArgs {
        public String getFileId() {
            return this.bundle.getString("FileId");
        }

        public int getResult() {
            return this.bundle.getInt("Result");
        }

        public void setFileId(String str) {
            this.bundle.putString("FileId", str);
        }

        public void setResult(int i) {
            this.bundle.putInt("Result", i);
        }

        public FileResultArgs() {
        }

        public FileResultArgs(Bundle bundle) {
            super(bundle);
        }
    }

    /**
     * Two-way heartbeat view. The type reads 0 and the data reads null when they were never set.
     */
    public static final class HeartbeatArgs extends BaseArgs {
        public int getHeartType() {
            return this.bundle.getInt("hearttype");
        }

        public void setHeartType(int i) {
            this.bundle.putInt("hearttype", i);
        }

        public byte[] getHeartData() {
            return this.bundle.getByteArray("heartdata");
        }

        public void setHeartData(byte[] bArr) {
            this.bundle.putByteArray("heartdata", bArr);
        }

        public HeartbeatArgs() {
        }

        public HeartbeatArgs(Bundle bundle) {
            super(bundle);
        }
    }

    /**
     * Read-only. isBind reads false and getUid reads null when the sender left them out.
     */
    public static final class BindArgs extends BaseArgs {
        public boolean isBind() {
            return this.bundle.getBoolean("bind");
        }

        public String getUid() {
            return this.bundle.getString("uid");
        }

        public BindArgs(Bundle bundle) {
            super(bundle);
        }
    }

    public static final class EnableArgs extends BaseArgs {
        public boolean isEnable() {
            return this.bundle.getBoolean("enable");
        }

        public EnableArgs(Bundle bundle) {
            super(bundle);
        }

        @Override
        public String toString() {
            // Prints nothing, so the enable flag is not exposed through toString.
            return "";
        }
    }

    /**
     * Two-way view. Its "type" key is the same as in TokenTypeArgs and FullUploadLogArgs, so one
     * bundle read through these views gives the same number.
     */
    public static final class OptionTypeArgs extends BaseArgs {
        public OptionTypeArgs() {
        }

        public OptionTypeArgs(Bundle bundle) {
            super(bundle);
        }

        public void setOption(int i) {
            this.bundle.putInt("option", i);
        }

        public void setType(int i) {
            this.bundle.putInt("type", i);
        }

        public int getOption() {
            return this.bundle.getInt("option");
        }

        public int getType() {
            return this.bundle.getInt("type");
        }
    }

    /**
     * Login or auth request. The getters cover more keys than the setters (extendAccount,
     * limitAccount, delUsers, sessionId, ignore.tick, anonyid, redirectUri, masterUid, authExtra).
     * Those values reach this view only through a bundle built by another writer.
     */
    public static final class LoginAuthArgs extends BaseArgs {
        public void setUid(String str) {
            this.bundle.putString("uid", str);
        }

        public void setAction(String str) {
            this.bundle.putString("action", str);
        }

        public void setLoginType(int i) {
            this.bundle.putInt("loginType", i);
        }

        public void setCode(String str) {
            this.bundle.putString("code", str);
        }

        public void setToggle(int i) {
            this.bundle.putInt("toggle", i);
        }

        public void setExpireTime(long j) {
            this.bundle.putLong("expireTime", j);
        }

        public void setOpenid(String str) {
            this.bundle.putString("openid", str);
        }

        public void setToken(String str) {
            this.bundle.putString("token", str);
        }

        public void setSecret(String str) {
            this.bundle.putString("secret", str);
        }

        public void setSmsId(String str) {
            this.bundle.putString("smsId", str);
        }

        public String getUid() {
            return this.bundle.getString("uid");
        }

        public boolean isExtendAccount() {
            return this.bundle.getBoolean("extendAccount");
        }

        public boolean isLimitAccount() {
            return this.bundle.getBoolean("limitAccount");
        }

        public String getAction() {
            return this.bundle.getString("action");
        }

        public int getToggle() {
            return this.bundle.getInt("toggle");
        }

        public String getSecret() {
            return this.bundle.getString("secret");
        }

        public ArrayList<String> getDelUsers() {
            return this.bundle.getStringArrayList("delUsers");
        }

        public String getSessionId() {
            return this.bundle.getString("sessionId");
        }

        /**
         * Uses the same "ignore.tick" key as LoginStateArgs, so a bundle holding login state
         * answers this getter too.
         */
        public boolean isIgnoreTick() {
            return this.bundle.getBoolean("ignore.tick");
        }

        /**
         * Reads "loginType", not LoginStateArgs' "login.type", so a login-state bundle reads 0
         * here.
         */
        public int getLoginType() {
            return this.bundle.getInt("loginType");
        }

        public String getAnonyid() {
            return this.bundle.getString("anonyid");
        }

        public String getCode() {
            return this.bundle.getString("code");
        }

        public String getRedirectUri() {
            return this.bundle.getString("redirectUri");
        }

        public String getOpenid() {
            return this.bundle.getString("openid");
        }

        public String getMasterUid() {
            return this.bundle.getString("masterUid");
        }

        public long getExpireTime() {
            return this.bundle.getLong("expireTime");
        }

        public byte[] getAuthExtra() {
            return this.bundle.getByteArray("authExtra");
        }

        public String getSmsId() {
            return this.bundle.getString("smsId");
        }

        public String getToken() {
            return this.bundle.getString("token");
        }

        public LoginAuthArgs() {
        }

        public LoginAuthArgs(Bundle bundle) {
            super(bundle);
        }

        /**
         * Builds a "login" request for a login type and uid. The implicit no-arg super constructor
         * has already created the empty bundle these setters write into.
         */
        public LoginAuthArgs(int i, String str) {
            setAction("login");
            setLoginType(i);
            setUid(str);
        }

        /**
         * Builds an "auth" request that already holds an openid, a token and an expiry. The expiry
         * is stored as a long under "expireTime".
         */
        public LoginAuthArgs(int i, String str, String str2, String str3, long j) {
            setAction("auth");
            setLoginType(i);
            setUid(str);
            setOpenid(str2);
            setToken(str3);
            setExpireTime(j);
        }

        /**
         * Builds an "auth" request that carries a code instead of a token. openid, token and
         * expireTime stay unset and read as null or 0.
         */
        public LoginAuthArgs(int i, String str, String str2) {
            setAction("auth");
            setLoginType(i);
            setUid(str);
            setCode(str2);
        }
    }

    /**
     * Reports progress of a login flow: action, step and result, plus an account info parcelable
     * and a nested auth-info bundle.
     */
    public static final class LoginFlowArgs extends BaseArgs {
        public void setAction(String str) {
            this.bundle.putString("action", str);
        }

        public void setLoginInfo(AccountInfo accountInfo) {
            this.bundle.putParcelable("loginInfo", accountInfo);
        }

        /**
         * Nests the other view's backing bundle under "authInfo". A null argument throws
         * NullPointerException at getBundle().
         */
        public void setAuthInfo(AuthInfoArgs authInfoArgs) {
            this.bundle.putBundle("authInfo", authInfoArgs.getBundle());
        }

        public void setLoginType(int i) {
            this.bundle.putInt("loginType", i);
        }

        public void setUid(String str) {
            this.bundle.putString("uid", str);
        }

        public void setStep(int i) {
            this.bundle.putInt("step", i);
        }

        public void setResultCode(int i) {
            this.bundle.putInt("resultCode", i);
        }

        public void setBizCode(int i) {
            this.bundle.putInt("bizCode", i);
        }

        public void setErrMsg(String str) {
            this.bundle.putString("errMsg", str);
        }

        public int getResultCode() {
            return this.bundle.getInt("resultCode");
        }

        public String getErrMsg() {
            return this.bundle.getString("errMsg");
        }

        /**
         * Casts whatever parcelable is stored under "loginInfo". The result is null when the key
         * is absent.
         */
        public AccountInfo getLoginInfo() {
            return (AccountInfo) this.bundle.getParcelable("loginInfo");
        }

        public String getUid() {
            return this.bundle.getString("uid");
        }

        public int getBizCode() {
            return this.bundle.getInt("bizCode");
        }

        public void setExtendAccount(boolean z) {
            this.bundle.putBoolean("extendAccount", z);
        }

        /**
         * Returns null when no auth info was nested. Otherwise it wraps the nested bundle through
         * the copying constructor, so the result has its own bundle: setters on it change only
         * that copy, and setAuthInfo must be called again to store the changes here.
         */
        public AuthInfoArgs getAuthInfo() {
            Bundle bundle = this.bundle.getBundle("authInfo");
            if (bundle == null) {
                return null;
            }
            return new AuthInfoArgs(bundle);
        }

        public LoginFlowArgs() {
        }

        public LoginFlowArgs(Bundle bundle) {
            super(bundle);
        }
    }

    public static final class AccountResultArgs extends BaseArgs {
        public void setResultCode(int i) {
            this.bundle.putInt("resultCode", i);
        }

        public void setErrorMessage(String str) {
            this.bundle.putString("errorMessage", str);
        }

        public int getResultCode() {
            return this.bundle.getInt("resultCode");
        }

        public String getErrorMessage() {
            return this.bundle.getString("errorMessage");
        }

        /**
         * No setter in this view writes "accountInfo". The value arrives through a bundle filled
         * by a view that does, such as AuthInfoArgs or LoginResultArgs, which use the same key.
         */
        public AccountInfo getAccountInfo() {
            return (AccountInfo) this.bundle.getParcelable("accountInfo");
        }

        public AccountResultArgs() {
        }

        public AccountResultArgs(Bundle bundle) {
            super(bundle);
        }
    }

    /**
     * Two-way account flags. The uin is a long that reads 0 when absent, and both booleans read
     * false.
     */
    public static final class AccountFlagArgs extends BaseArgs {
        public void setUin(long j) {
            this.bundle.putLong("uin", j);
        }

        public void setNameAccount(String str) {
            this.bundle.putString("nameAccount", str);
        }

        public void setExceptMode(boolean z) {
            this.bundle.putBoolean("exceptMode", z);
        }

        public void setTellServer(boolean z) {
            this.bundle.putBoolean("tellServer", z);
        }

        public String getNameAccount() {
            return this.bundle.getString("nameAccount");
        }

        public boolean isTellServer() {
            return this.bundle.getBoolean("tellServer");
        }

        public long getUin() {
            return this.bundle.getLong("uin");
        }

        public boolean isExceptMode() {
            return this.bundle.getBoolean("exceptMode");
        }

        public AccountFlagArgs() {
        }

        public AccountFlagArgs(Bundle bundle) {
            super(bundle);
        }
    }

    /**
     * Full auth result: codes, message, business bytes, account info and ticket. clientInfo and
     * Extra can be written but not read back through this view.
     */
    public static final class AuthInfoArgs extends BaseArgs {
        public void setClientInfo(String str) {
            this.bundle.putString("clientInfo", str);
        }

        public int getResultCode() {
            return this.bundle.getInt("resultCode");
        }

        public String getErrorMessage() {
            return this.bundle.getString("errorMessage");
        }

        public int getBizResultCode() {
            return this.bundle.getInt("bizResultCode");
        }

        public byte[] getBizBuffer() {
            return this.bundle.getByteArray("bizBuffer");
        }

        public AccountInfo getAccountInfo() {
            return (AccountInfo) this.bundle.getParcelable("accountInfo");
        }

        public A2Ticket getTicket() {
            return (A2Ticket) this.bundle.getParcelable("ticket");
        }

        public void setResultCode(int i) {
            this.bundle.putInt("resultCode", i);
        }

        public void setErrorMessage(String str) {
            this.bundle.putString("errorMessage", str);
        }

        public void setBizResultCode(int i) {
            this.bundle.putInt("bizResultCode", i);
        }

        public void setBizBuffer(byte[] bArr) {
            this.bundle.putByteArray("bizBuffer", bArr);
        }

        public void setAccountInfo(AccountInfo accountInfo) {
            this.bundle.putParcelable("accountInfo", accountInfo);
        }

        public void setTicket(A2Ticket a2Ticket) {
            this.bundle.putParcelable("ticket", a2Ticket);
        }

        /**
         * The key is "Extra" with a capital E, and this view has no getter for it.
         */
        public void setExtra(Parcelable parcelable) {
            this.bundle.putParcelable("Extra", parcelable);
        }

        public AuthInfoArgs() {
        }

        public AuthInfoArgs(Bundle bundle) {
            super(bundle);
        }
    }

    /**
     * Credential view. Most keys have both a getter and a setter; authExtra, limitAccount,
     * delUsers and redirectUri are read only, so their values come from a bundle filled elsewhere.
     */
    public static final class CredentialArgs extends BaseArgs {
        public void setToken(String str) {
            this.bundle.putString("token", str);
        }

        public void setLoginType(int i) {
            this.bundle.putInt("loginType", i);
        }

        public void setBusiBuff(byte[] bArr) {
            this.bundle.putByteArray("busiBuff", bArr);
        }

        public void setSecret(String str) {
            this.bundle.putString("secret", str);
        }

        public void setToggle(int i) {
            this.bundle.putInt("toggle", i);
        }

        public void setInviteCode(String str) {
            this.bundle.putString("inviteCode", str);
        }

        public void setNameAccount(String str) {
            this.bundle.putString("nameAccount", str);
        }

        public void setCode(String str) {
            this.bundle.putString("code", str);
        }

        /**
         * The key is spelled "expireTtime", matching the getter below. LoginAuthArgs keeps its
         * expiry under "expireTime", so copying a bundle between the two views does not carry this
         * value.
         */
        public void setExpireTtime(long j) {
            this.bundle.putLong("expireTtime", j);
        }

        public void setOpenid(String str) {
            this.bundle.putString("openid", str);
        }

        public void setSessionId(String str) {
            this.bundle.putString("sessionId", str);
        }

        public String getToken() {
            return this.bundle.getString("token");
        }

        public String getSecret() {
            return this.bundle.getString("secret");
        }

        public int getToggle() {
            return this.bundle.getInt("toggle");
        }

        public byte[] getAuthExtra() {
            return this.bundle.getByteArray("authExtra");
        }

        public String getSessionId() {
            return this.bundle.getString("sessionId");
        }

        public boolean isLimitAccount() {
            return this.bundle.getBoolean("limitAccount");
        }

        public int getLoginType() {
            return this.bundle.getInt("loginType");
        }

        public ArrayList<String> getDelUsers() {
            return this.bundle.getStringArrayList("delUsers");
        }

        public String getOpenid() {
            return this.bundle.getString("openid");
        }

        public String getCode() {
            return this.bundle.getString("code");
        }

        public String getInviteCode() {
            return this.bundle.getString("inviteCode");
        }

        public String getRedirectUri() {
            return this.bundle.getString("redirectUri");
        }

        public long getExpireTtime() {
            return this.bundle.getLong("expireTtime");
        }

        public String getNameAccount() {
            return this.bundle.getString("nameAccount");
        }

        public String getSmsId() {
            return this.bundle.getString("smsId");
        }

        public void setSmsId(String str) {
            this.bundle.putString("smsId", str);
        }

        public CredentialArgs() {
        }

        public CredentialArgs(Bundle bundle) {
            super(bundle);
        }
    }

    /**
     * Write-only apart from the bundle constructor. It shares "resultCode" with the other result
     * views.
     */
    public static final class ResultCodeArgs extends BaseArgs {
        public void setResultCode(int i) {
            this.bundle.putInt("resultCode", i);
        }

        public ResultCodeArgs() {
        }

        public ResultCodeArgs(Bundle bundle) {
            super(bundle);
        }
    }

    /**
     * Login state that can also be flattened into one semicolon-separated string with serialize
     * and restored with parse. Its keys use dotted names ("app.push.enable", "login.type",
     * "ignore.tick"), and "login.type" differs from the "loginType" key of the login views.
     */
    public static final class LoginStateArgs extends BaseArgs {
        public void setNameAccount(String str) {
            this.bundle.putString("nameAccount", str);
        }

        public void setUid(String str) {
            this.bundle.putString("uid", str);
        }

        public void setGuest(boolean z) {
            this.bundle.putBoolean("guest", z);
        }

        public void setAppPushEnable(boolean z) {
            this.bundle.putBoolean("app.push.enable", z);
        }

        public void setLoginType(int i) {
            this.bundle.putInt("login.type", i);
        }

        public void setIgnoreTick(boolean z) {
            this.bundle.putBoolean("ignore.tick", z);
        }

        public String getNameAccount() {
            return this.bundle.getString("nameAccount");
        }

        public String getUid() {
            return this.bundle.getString("uid");
        }

        public boolean isGuest() {
            return this.bundle.getBoolean("guest");
        }

        public boolean isAppPushEnable() {
            return this.bundle.getBoolean("app.push.enable");
        }

        public boolean isIgnoreTick() {
            return this.bundle.getBoolean("ignore.tick");
        }

        public int getLoginType() {
            return this.bundle.getInt("login.type");
        }

        // Format: nameAccount;uid;guest;appPushEnable;(unused);loginType;ignoreTick
        public boolean parse(String str) {
            // Null or empty input is rejected before any field is touched, so the bundle stays as
            // it was and false is returned.
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            // String.split drops trailing empty strings. "a;b;1;0;0;2;" therefore yields 6 parts
            // and is rejected below, while ";;0;0;0;0;0" yields 7 parts, the first two empty.
            // Parts past the seventh are ignored.
            String[] split = str.split(";");
            // At least seven parts are needed because index 6 is read. Index 4 is never read, so
            // its content can be anything, even a non-number.
            if (split == null || split.length < 7) {
                return false;
            }
            // Fields are written one at a time, so a NumberFormatException partway through leaves
            // the earlier ones set. For "a;b;1;0;0;x;1", name, uid, guest and appPushEnable are
            // already stored when parsing "x" fails, while loginType and ignoreTick keep their old
            // values.
            try {
                // Example: "acct;1001;1;0;0;2;1" stores nameAccount "acct", uid "1001", guest
                // true, appPushEnable false, loginType 2 and ignoreTick true. Text parts are
                // stored as they are, so an empty part becomes an empty string, not null.
                setNameAccount(split[0]);
                setUid(split[1]);
                // Any non-zero integer counts as true, e.g. "2" or "-1". A non-number such as
                // "true" throws, and parsing ends with false.
                setGuest(Integer.parseInt(split[2]) != 0);
                setAppPushEnable(Integer.parseInt(split[3]) != 0);
                setLoginType(Integer.parseInt(split[5]));
                setIgnoreTick(Integer.parseInt(split[6]) != 0);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        /**
         * Writes the seven fields in the order parse reads them: nulls become empty strings,
         * booleans become 1 or 0, and index 4 is always "0". Name "acct", uid null, guest on, push
         * off, loginType 2 and ignoreTick off give "acct;;1;0;0;2;0". Parse accepts that string
         * and restores uid as "" rather than null. For the text to parse back, name and uid must
         * not contain ";", since that adds parts and moves later fields to other indexes.
         */
        public String serialize() {
            StringBuffer append = new StringBuffer().append(getNameAccount() == null ? "" : getNameAccount()).append(";").append(getUid() != null ? getUid() : "").append(";").append(isGuest() ? 1 : 0).append(";").append(isAppPushEnable() ? 1 : 0).append(";").append("0").append(";").append(getLoginType()).append(";");
            // The last field is always "0" or "1" and has no separator after it, so split never
            // drops it and a serialized string keeps all seven parts.
            return append.append(isIgnoreTick() ? 1 : 0).toString();
        }

        public LoginStateArgs() {
        }

        public LoginStateArgs(Bundle bundle) {
            super(bundle);
        }
    }

    /**
     * Login result holding a code, a message and the account info parcelable under "accountInfo",
     * the same key that AccountResultArgs and AuthInfoArgs read.
     */
    public static final class LoginResultArgs extends BaseArgs {
        public void setResultCode(int i) {
            this.bundle.putInt("resultCode", i);
        }

        public void setErrMsg(String str) {
            this.bundle.putString("errMsg", str);
        }

        public void setAccountInfo(AccountInfo accountInfo) {
            this.bundle.putParcelable("accountInfo", accountInfo);
        }

        public int getResultCode() {
            return this.bundle.getInt("resultCode");
        }

        public String getErrMsg() {
            return this.bundle.getString("errMsg");
        }

        public AccountInfo getAccountInfo() {
            return (AccountInfo) this.bundle.getParcelable("accountInfo");
        }

        /**
         * Fills all three fields at once. A null accountInfo or errMsg reads back as null through
         * the getters.
         */
        public LoginResultArgs(int i, AccountInfo accountInfo, String str) {
            setResultCode(i);
            setAccountInfo(accountInfo);
            setErrMsg(str);
        }

        public LoginResultArgs() {
        }

        public LoginResultArgs(Bundle bundle) {
            super(bundle);
        }
    }

    /**
     * Adds no accessors. It only holds a copy of the incoming bundle, reachable through
     * getBundle().
     */
    public static final class EmptyArgs extends BaseArgs {
        public EmptyArgs(Bundle bundle) {
            super(bundle);
        }
    }

    /**
     * Write-only. Its "result" key is lower-case and separate from FileResultArgs' "Result".
     */
    public static final class ResultOnlyArgs extends BaseArgs {
        public void setResult(int i) {
            this.bundle.putInt("result", i);
        }
    }

    /** The service's answer to a request for the common config: its bytes or a message. */
    public static final class ConfigReportArgs extends BaseArgs {
        /**
         * "callbackType" and "seq" are the same keys that UploadProgressArgs writes, so a reader
         * keyed on them sees either view's values.
         */
        public void setCallbackType(int i) {
            this.bundle.putInt("callbackType", i);
        }

        public void setSeq(int i) {
            this.bundle.putInt("seq", i);
        }

        /**
         * Stored under "config", not the "configBuf" key of ConfigResultArgs.
         */
        public void setConfig(byte[] bArr) {
            this.bundle.putByteArray("config", bArr);
        }

        public void setMessage(String str) {
            this.bundle.putString("message", str);
        }
    }

    /** Request 29: the app's network action. */
    public static final class NetActionArgs extends BaseArgs {
        public NetActionArgs(Bundle bundle) {
            super(bundle);
        }

        /**
         * Shares the "action" key with ActionArgs, where it is also read as an int. LoginAuthArgs
         * stores a String under the same key, and reading that as an int gives 0.
         */
        public int getAction() {
            return this.bundle.getInt("action");
        }
    }

    /** Request 32: an error the app reports for a command. */
    public static final class ErrorCodeArgs extends BaseArgs {
        public ErrorCodeArgs(Bundle bundle) {
            super(bundle);
        }

        /**
         * "errorCode" and "errCode" are two different keys, both read as ints. Each is 0 unless
         * the sender filled that exact key.
         */
        public int getErrorCode() {
            return this.bundle.getInt("errorCode");
        }

        public int getAppId() {
            return this.bundle.getInt("appId");
        }

        public int getErrCode() {
            return this.bundle.getInt("errCode");
        }

        public String getCmd() {
            return this.bundle.getString("cmd");
        }

        /**
         * Read as a long. A value stored under "time" with another type, such as an int, reads as
         * the default 0.
         */
        public long getTime() {
            return this.bundle.getLong("time");
        }

        public String getData() {
            return this.bundle.getString("data");
        }
    }

    /** Request 33: switches the full log upload to a type and level. */
    public static final class FullUploadLogArgs extends BaseArgs {
        public FullUploadLogArgs(Bundle bundle) {
            super(bundle);
        }

        /**
         * type and level read 0 when absent, the same as an explicit 0.
         */
        public int getType() {
            return this.bundle.getInt("type");
        }

        public int getLevel() {
            return this.bundle.getInt("level");
        }
    }

    /** Request 37: login info of a service that logs in for the app (RIF). */
    public static final class RifLoginArgs extends BaseArgs {
        public RifLoginArgs(Bundle bundle) {
            super(bundle);
        }

        /**
         * serviceName, openId and extra are null when absent, and extraType is 0.
         */
        public String getServiceName() {
            return this.bundle.getString("serviceName");
        }

        public String getOpenId() {
            return this.bundle.getString("openId");
        }

        public int getExtraType() {
            return this.bundle.getInt("extraType");
        }

        public String getExtra() {
            return this.bundle.getString("extra");
        }
    }

    /** Request 44: sets or removes the system timer. */
    public static final class SystemTimerArgs extends BaseArgs {
        public SystemTimerArgs(Bundle bundle) {
            super(bundle);
        }

        /**
         * An absent key reads as false, the same as an explicit false.
         */
        public boolean isRemove() {
            return this.bundle.getBoolean("remove");
        }
    }
}
