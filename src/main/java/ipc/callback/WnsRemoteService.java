/*
 * Sets the contract between the WNS client and service across a binder: direct calls for timers,
 * sessions, server state, push ids, web keys, tickets and accounts, plus the general invoke path
 * for numbered commands. WnsRemoteServiceStub supplies the binder side. Each stub registers itself
 * under one descriptor when it is built, and asInterface looks that descriptor up to give a caller
 * the same object back.
 */
package ipc.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The WNS service's binder interface: what the client (WnsServiceHost) calls on the service and
 * the service (WnsBinder) answers. Requests go through invoke with a command number, their
 * arguments as a Bundle and a RemoteCallback for the answer.
 */
public interface WnsRemoteService extends IInterface {

    /**
     * Each method from here to ackPush declares RemoteException, so Java makes every caller catch
     * it, even when the service object is local.
     */
    boolean checkTimer(String actionId) throws RemoteException;

    int removeTimer(String actionId) throws RemoteException;

    int setTimer(String actionId, long triggerMillis, long intervalMillis, boolean repeat) throws RemoteException;

    void resetSessions(boolean connect) throws RemoteException;

    int getServerState() throws RemoteException;

    String getSvrAddress() throws RemoteException;

    String getLocalIp() throws RemoteException;

    long getWid() throws RemoteException;

    boolean setCustomWid(String wid) throws RemoteException;

    String getDeviceInfoSync() throws RemoteException;

    String getUDID() throws RemoteException;

    Map<String, Object> getServiceInfos(String key) throws RemoteException;

    String getReportSvr() throws RemoteException;

    boolean ping() throws RemoteException;

    /**
     * The eleven setters from here through setVivoId share one form: the long l, one text value
     * and a boolean result.
     */
    boolean setGexiangId(long l, String id) throws RemoteException;

    boolean setGetuiId(long l, String getuiId) throws RemoteException;

    boolean setJiguangId(long l, String jiguangId) throws RemoteException;

    boolean setXinGeId(long l, String xingeId) throws RemoteException;

    boolean setXiaoMiId(long l, String miId) throws RemoteException;

    boolean setHuaweiId(long l, String huaweiId) throws RemoteException;

    boolean setFcmId(long l, String fcmId) throws RemoteException;

    boolean setHonorToken(long l, String honorToken) throws RemoteException;

    boolean setOppoId(long l, String oppoId) throws RemoteException;

    boolean setMeizuId(long l, String meizuId) throws RemoteException;

    boolean setVivoId(long l, String vivoId) throws RemoteException;

    void setPushState(long l, boolean bSet) throws RemoteException;

    String getExtendWebKey(int appid, String uin) throws RemoteException;

    String getStrictWKey(String uin) throws RemoteException;

    String getWKey(String uin) throws RemoteException;

    void refreshWKey(String uin) throws RemoteException;

    int getThirdExpireIn(String openId) throws RemoteException;

    Map<AccountInfo, A2Ticket> getA2TicketList(String[] openidlist) throws RemoteException;

    A2Ticket getA2Ticket(String openid) throws RemoteException;

    B2Ticket getB2Ticket(long l) throws RemoteException;

    String getOpenId(String uin) throws RemoteException;

    AccountInfo getAccountInfo(String uin) throws RemoteException;

    void setAccountInfo(String openid, AccountInfo info) throws RemoteException;

    List<AccountInfo> getAccountList() throws RemoteException;

    List<AccountInfo> getLocalAccountList() throws RemoteException;

    void removeLocalAccountList(ArrayList<String> accounts) throws RemoteException;

    void clearAccountList(String openid) throws RemoteException;

    Map<String, byte[]> getConfig() throws RemoteException;

    Map<Long, String> getLoginedAccounts() throws RemoteException;

    void setGuestMode(long l, boolean b) throws RemoteException;

    void setExtraParams(String key, String value) throws RemoteException;

    void setExtraParamsMemKV(String key, String value, String devid) throws RemoteException;

    int setClientInfo(Bundle info) throws RemoteException;

    boolean isNetV6() throws RemoteException;

    void refreshExtendWebKey(int appid, String uin) throws RemoteException;

    void reportHttpDns(String host, String ip, boolean success) throws RemoteException;

    void reportPush(byte[] data) throws RemoteException;

    int invoke(int cmd, Bundle data, RemoteCallback callback) throws RemoteException;

    void ackPush(long l, long k) throws RemoteException;

    /**
     * The service side's base: the binder carries its own interface, so a client in the same
     * process gets the service object itself from asInterface.
     */
    abstract class WnsRemoteServiceStub extends Binder implements WnsRemoteService {

        /**
         * attachInterface stores the stub under this text and queryLocalInterface looks it up by
         * the same text; asInterface matches only a binder attached under exactly this text.
         */
        private static final String DESCRIPTOR = "com.tencent.wns.ipc.IWnsService";

        public WnsRemoteServiceStub() {
            // This registration must happen before any client sees the binder. Without it,
            // queryLocalInterface would find nothing and asInterface would return null even in the
            // same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service behind binder, or null for a null binder or one of another interface. */
        public static WnsRemoteService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns an object only for a binder whose interface was attached
            // in this process. A binder handed over from another process gives null here, and so
            // asInterface gives null too.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof check also turns away an object attached under the same descriptor
            // that does not implement WnsRemoteService.
            return local instanceof WnsRemoteService ? (WnsRemoteService) local : null;
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the Binder, so it serves as its own IBinder.
            return this;
        }
    }
}
