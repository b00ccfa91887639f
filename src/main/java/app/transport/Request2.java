/*
 * Base for command requests. It holds routing and retry metadata, encodes itself into a key/value
 * packet, and decodes the reply into a Response2. encode and parseResponse take the same path.
 * Preset raw data bypasses the packet entirely. Otherwise a ConfigParser, or a ConfigParserImpl
 * when getProxyHost is non-empty, is used, keyed by "cgi" for "proxy.cgi" or by the short command.
 * SenderThread stamps startTime before sending and endTime when the result arrives.
 */
package app.transport;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.component.utils.LogUtil;

import java.lang.ref.WeakReference;

import codec.ConfigParser;
import wns.client.WnsConfigManager;
import proxy.ConfigParserImpl;

public abstract class Request2
{
    /**
     * These static fields are mutable, so changing DEFAULT_PREFIX alters getPrefix for every
     * request without a custom prefix.
     */
    public static String DEFAULT_PREFIX = "dj.";
    public static int INVALID_VALUE = -1;
    public static int TIMEOUT_CODE = -3;
    public static String HOST_UID_KEY = "hostuid";
    public byte priority;
    public int retryCount;
    public boolean canRetry;
    public long packageId;
    public boolean supportPiece;
    public int timeout;
    public RequestListener2 listener;
    public WeakReference<Object> errorListener;
    public String uid;
    public String hostUid;
    public byte[] data;
    public JceStruct body;
    public String cmd;
    public int messageType;
    public int requestType;
    public int sendIndex;
    public String customPrefix = "";
    public String requestId;

    public long startTime;
    public long endTime;

    /**
     * The shorter constructors default requestType to -1, canRetry to false and supportPiece to
     * false.
     */
    public Request2(String cmd, String uid, String hostUid)
    {
        this(cmd, -1, uid, hostUid);
    }

    public Request2(String cmd, int requestType, String uid, String hostUid)
    {
        this(cmd, requestType, false, uid, hostUid);
    }

    public Request2(String cmd, int requestType, boolean canRetry, String uid, String hostUid)
    {
        this(cmd, requestType, canRetry, false, uid, hostUid);
    }

    public Request2(String cmd, int requestType, boolean canRetry, boolean supportPiece, String uid, String hostUid)
    {
        this.cmd = cmd;
        this.requestType = requestType;
        this.canRetry = canRetry;
        // packageId is the creation time in milliseconds, so two requests built in the same
        // millisecond share it.
        this.packageId = System.currentTimeMillis();
        this.supportPiece = supportPiece;
        this.uid = uid;
        this.hostUid = hostUid;
        // The timeout is fixed at 20000 here and does not read getWnsTimeout.
        this.timeout = 20000;
        this.sendIndex = 0;
        this.messageType = 1;
    }

    public static int getWnsTimeout() {
        return WnsConfigManager.INSTANCE.getInt("SwitchConfig", "WnsRequestTimeout", 20000);
    }

    /**
     * Hook for subclasses to add extra keys. encode calls it after writing hostuid and before
     * writing the body.
     */
    public void fillPacket(ConfigParser packet)
    {
    }

    public void markStart() {
        this.startTime = System.currentTimeMillis();
    }

    public void markEnd() {
        this.endTime = System.currentTimeMillis();
    }

    public boolean canRetry()
    {
        return this.canRetry;
    }

    /**
     * With prefix "dj.", cmd "user.get" becomes "dj.user.get", while "dj.user.get" is returned
     * unchanged.
     */
    public String getFullCmd()
    {
        return this.cmd.startsWith(getPrefix()) ? this.cmd : getPrefix() + this.cmd;
    }

    /**
     * With prefix "dj.", "dj.user.get" becomes "user.get". A cmd without the prefix is returned as
     * is.
     */
    public String getShortCmd()
    {
        return this.cmd.startsWith(getPrefix()) ? this.cmd.substring(getPrefix().length()) : this.cmd;
    }

    /**
     * An empty string selects the plain ConfigParser in encode and parseResponse. Subclasses
     * return a host to switch both to ConfigParserImpl.
     */
    public String getProxyHost()
    {
        return "";
    }

    public String getRequestId() {
        return this.requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setPrefix(String prefix) {
        this.customPrefix = prefix;
    }

    public RequestListener2 getListener()
    {
        return this.listener;
    }

    public byte getPriority()
    {
        return this.priority;
    }

    public String getCmd()
    {
        return this.cmd;
    }

    /**
     * An empty or null customPrefix falls back to DEFAULT_PREFIX.
     */
    public String getPrefix()
    {
        return TextUtils.isEmpty(this.customPrefix) ? DEFAULT_PREFIX : this.customPrefix;
    }

    public byte[] getData()
    {
        return this.data;
    }

    public int getRequestType()
    {
        return this.requestType;
    }

    public int getSendIndex()
    {
        return this.sendIndex;
    }

    public short getCanRetryFlag()
    {
        return (short)(canRetry() ? 1 : 0);
    }

    public long getPackageId()
    {
        return this.packageId;
    }

    public int getRetryCount()
    {
        return this.retryCount;
    }

    public int getTimeout()
    {
        return this.timeout;
    }

    public int getMessageType()
    {
        return this.messageType;
    }

    public String getUid()
    {
        return this.uid;
    }

    /**
     * Post-increment: the first call returns 0 and leaves sendIndex at 1.
     */
    public int nextSendIndex()
    {
        return this.sendIndex++;
    }

    public boolean isSupportPiece()
    {
        return this.supportPiece;
    }

    public void setListener(RequestListener2 l)
    {
        this.listener = l;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public void setData(byte[] data)
    {
        this.data = data;
    }

    public Response2 parseResponse(byte[] data, int seq, int errorCode, boolean isSent, boolean compressed)
    {
        Response2 rsp = new Response2();
        Object contextParser;
        rsp.setCompressed(compressed);
        rsp.setSent(isSent);
        rsp.setSeq(seq);
        rsp.setErrorCode(errorCode);
        // When the request was built from preset raw bytes, the reply is returned undecoded, with
        // no msg, body or context.
        if ((this.data != null) && (this.data.length != 0))
        {
            rsp.setData(data);
            return rsp;
        }
        if (!TextUtils.isEmpty(getProxyHost()))
            contextParser = new ConfigParserImpl();
        else
            contextParser = new ConfigParser();
        ((ConfigParser)contextParser).setEncodeName("utf8");
        // A null reply leaves msg and body unset, but the parser is still stored as context.
        if (data != null)
            try
            {
                ((ConfigParser)contextParser).decode(data);
                if (((ConfigParser)contextParser).containsKey("msg"))
                    rsp.setMsg((String)((ConfigParser)contextParser).get("msg"));
                // proxy requests carry their body under the "cgi" key
                rsp.setBody((contextParser instanceof ConfigParserImpl) ? (JceStruct)((ConfigParserImpl)contextParser).getWithProxy(this.cmd.equals("proxy.cgi") ? "cgi" : getShortCmd(), getProxyHost())
                        : (JceStruct)((ConfigParser)contextParser).get(this.cmd.equals("proxy.cgi") ? "cgi" : getShortCmd()));
            }
            catch (Throwable e)
            {
                // Any decode failure, including a failed cast of the body, overrides the transport
                // errorCode passed in.
                rsp.setErrorCode(-62);
                LogUtil.c("Request", "" + this + " decode failed!!!", e);
            }
        // The parser is kept so callers can read keys beyond msg and the body.
        rsp.setContext(contextParser);
        rsp.setData(data);
        return rsp;
    }

    public byte[] encode()
    {
        // Preset raw data is sent as is, skipping packet building.
        if ((this.data != null) && (this.data.length != 0))
            return this.data;
        try
        {
            Object contextParser;
            if (!TextUtils.isEmpty(getProxyHost()))
                contextParser = new ConfigParserImpl();
            else
                contextParser = new ConfigParser();
            ((ConfigParser)contextParser).setEncodeName("utf8");
            ((ConfigParser)contextParser).put(HOST_UID_KEY, !TextUtils.isEmpty(this.hostUid) ? this.hostUid : "");
            // hostuid is always written, as "" when hostUid is empty.
            fillPacket((ConfigParser)contextParser);
            // The body is written only when both body and cmd are present. Otherwise the packet
            // carries only hostuid and any keys from fillPacket.
            if ((this.body != null) && (this.cmd != null) && (this.cmd.length() > 0))
            {
                if ((contextParser instanceof ConfigParserImpl))
                    ((ConfigParserImpl)contextParser).putWithProxy(this.cmd.equals("proxy.cgi") ? "cgi" : getShortCmd(), body, getProxyHost());
                else
                    ((ConfigParser) contextParser).put(this.cmd.equals("proxy.cgi") ? "cgi" : getShortCmd(), this.body);
            }
            // Returns null if building or encoding the packet throws.
            return ((ConfigParser)contextParser).encode();
        }
        catch (Exception e)
        {
            LogUtil.c("Request", "ERROR:", e);
        }
        return null;
    }

    @Override
    public String toString()
    {
        return "Request [mPriority=" + this.priority + ", mRequestRetryCount=" + this.retryCount + ", mCanRequestRetry=" + this.canRetry + ", mPkgId=" + this.packageId + ", mIsSupportPiece=" + this.supportPiece + ", mTimeout=" + this.timeout + ", mCmd=" + this.cmd + ", mListener=" + this.listener + ", mErrorListener=" + this.errorListener + ", mUid=" + this.uid + ", req=" + this.body + ", mRequestType=" + this.requestType + ", mType=" + this.messageType + "]";
    }

}
