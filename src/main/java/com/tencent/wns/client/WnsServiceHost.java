/*
 * Manages the client side of a link to a separate service component. It starts and binds that
 * service, keeps the remote interface, and sends requests through it with timeouts. Android
 * connection callbacks are moved onto the worker thread. There handleServiceConnected pings the
 * binder, hands over client info and the notifier messenger, and wakes any thread blocked in
 * getRemoteService. Each WnsRequest is registered in pendingRequests and on timeoutMonitor by
 * scheduleRequest, then invoked on the invoker thread. It ends once, by remote reply, timeout or
 * cancellation, and setDone routes every ending into cancelRequest. Messages the service posts to
 * the notifier are forwarded to Observers, apart from run-mode messages, which go to the native
 * layer.
 */
package com.tencent.wns.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.base.Global;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.Client;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.service.WnsNative;
import com.tencent.wns.service.WnsNativeCallback;

import thread.WorkerThread2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import ipc.callback.AccountCallback;
import ipc.callback.BaseArgs;
import ipc.callback.Callback2;
import ipc.callback.DataCallback;
import ipc.callback.RemoteCallback;
import ipc.callback.RequestCallback;
import ipc.callback.ServiceCallback;
import ipc.callback.StatusCallback;
import ipc.callback.TransferCallback;
import ipc.callback.TransferResultCallback;
import ipc.callback.WnsRemoteService;

import log.AppLog;
import account.AccountCache;
import stats.StatsManager;
import stats.StatsReport;
import auth.ConfigManager2;
import device.DeviceInfo;

public class WnsServiceHost extends Observable implements ServiceConnection {

    /**
     * Runs the ServiceConnection callbacks, so ping and setClientInfo never execute on the thread
     * that delivered the callback.
     */
    public WorkerThread2 worker;
    public Client client;
    /**
     * Its messenger is handed to the service, so service messages arrive here and reach
     * notifierCallback.
     */
    public WorkerThread2 notifier;
    /**
     * Runs remote calls posted through postToInvoker, one after another on its handler, so a
     * blocking getRemoteService stalls later tasks too.
     */
    public WorkerThread2 invoker;
    /**
     * Integer.MIN_VALUE means setClientInfo has not succeeded; handleServiceConnected stops the
     * service when the remote side returns exactly this value.
     */
    public volatile int clientInfoResult = Integer.MIN_VALUE;
    /**
     * Holds each request's timeout Runnable, using the request itself as the token, plus the
     * reconnect task posted after a disconnect.
     */
    public WorkerThread2 timeoutMonitor;
    /**
     * Requests that are registered but not finished; every access synchronizes on the set itself.
     */
    public HashSet<WnsRequest> pendingRequests;
    /**
     * Null until a connection passes ping; stopAndUnbindService sets it back to null, and
     * getRemoteService loops while it is null.
     */
    public volatile WnsRemoteService remoteService;
    /**
     * True from a successful bindService call until onServiceConnected is handled, or until
     * stopAndUnbindService runs; while true, bindService2 returns at once.
     */
    public volatile boolean connecting = false;
    /**
     * getRemoteService waits on this for up to 20 s per bind attempt; handleServiceConnected
     * notifies it after every connection attempt.
     */
    public volatile Object connectLock = new Object();
    /**
     * Set to true by every bindService2 call that gets past the connecting check, and read when a
     * disconnect arrives.
     */
    public volatile boolean autoRestart = true;

    /**
     * Passed to the service as the "onStartCommandReturn" extra on each start Intent; it stays 0
     * unless assigned.
     */
    public int startCommandReturn;

    /**
     * Consumed run-mode messages are not shown to observers; every other Message is passed as the
     * argument to notifyObservers.
     */
    public Handler.Callback notifierCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (handleRunModeMessage(msg)) {
                return false;
            }

            setChanged();
            notifyObservers(msg);
            return false;
        }
    };

    /**
     * Work reaches these threads only as posted Runnables, which Handler runs directly without
     * consulting the callback, so these stubs just return false.
     */
    public Handler.Callback invokerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    };

    public Handler.Callback timeoutCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    };

    public Handler.Callback workerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    };

    /**
     * Incremented on each disconnect and reset to 0 by every WnsRequest.send; automatic reconnect
     * happens only while it is below 3.
     */
    public volatile int disconnectCount = 0;

    /**
     * Applied as "wns.debug.ip" each time a connection succeeds.
     */
    public String debugServerIp = null;

    /**
     * Null means never set. On connect it is sent as "true" or "false" under "idle.timespan", and
     * it also chooses the 602 or 603 code in the bind report.
     */
    public Boolean idleTimespan = null;

    /**
     * getRemoteService reloads both from ConfigManager2 whenever it finds no service; the minimum
     * read before that reload seeds the first wait budget.
     */
    public long bindWaitMin = 20000l;//bindService 等待时间最小,会自动更新
    public long bindWaitMax = 120000l;//bindService 等待时间最大，会自动更新


    public Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Creates the four handler threads before any bind can happen, so every callback and request
     * already has a handler to post to.
     */
    public WnsServiceHost(Client client) {
        setClient(client);
        notifier = new WorkerThread2("Wns.Event.Notifier", true, 0, notifierCallback);
        invoker = new WorkerThread2("Wns.Service.Invoker", true, 0, invokerCallback);
        timeoutMonitor = new WorkerThread2("Wns.Timeout.Monitor", true, 0, timeoutCallback);
        worker = new WorkerThread2("Wns.Service.Worker", true, 0, workerCallback);
        pendingRequests = new HashSet<WnsRequest>();

    }

    /**
     * Hook that receives the new interface right after it is stored, before the Integer.MIN_VALUE
     * check; it does nothing here.
     */
    public void onRemoteBound(IInterface binder) {
    }

    public boolean isServiceAvailable() {
        return remoteService != null;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public Client getClient() {
        return client;
    }

    /**
     * Labels why the service is started or stopped; toString returns the descriptive label, not
     * the constant name, so log lines show that text.
     */
    public enum Reason {
        UserCall("用户调用"), Restart("断开后重连"), Disconnect("服务主动断开"), ClientError("发生错误断开"), RemoteDead("服务挂了"), SystemFatal("服务启动失败");

        private String reason;

        Reason(String reason) {
            this.reason = reason;
        }

        @Override
        public String toString() {
            return reason;
        }
    }

    /**
     * Exposes Observable's protected setChanged so code outside this class can mark a change
     * before notifying.
     */
    public static void markChanged(WnsServiceHost host) {
        host.setChanged();
    }


    /**
     * Starts the service explicitly by class name before binding, so it keeps running after an
     * unbind until it is stopped. The event callback may edit the Intent first. Exceptions are
     * printed and swallowed, so bindService2 still goes on to bind.
     */
    public final void startHostService(Reason reason) {
        try {
            Intent service = new Intent();
            AppLog.debug("WnsClient", "Service Prepared Flag = " + service.getFlags());
            service.putExtra("onStartCommandReturn", startCommandReturn);
            service.setComponent(new ComponentName(Global.getContext(), "com.tencent.wns.service.WnsMain"));
            WnsGlobal.ServiceEventCallback callback = WnsGlobal.getServiceEventCallback();
            if (callback != null) {
                callback.beforeStartService(service, reason);
            }

            ComponentName componentName = Global.startService(service);
            AppLog.debug("WnsClient", "Service Prepared as <" + componentName + "> with flag = " + service.getFlags());
            AppLog.info("WnsClient", "Service prepared by startService(), and componentName is " + componentName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fails only requests already handed to the service (sent); unsent ones stay pending so they
     * can go out after a reconnect. They are collected under the lock and failed outside it, so
     * user callbacks never run while the set is locked. Each run() reports 0x210, and setDone then
     * calls cancelRequest.
     */
    public final void runExpiredRequests() {
        Set<WnsRequest> requestsToTimeout = new HashSet<>();
        synchronized (pendingRequests) {
            for (Iterator<WnsRequest> iter = pendingRequests.iterator(); iter.hasNext(); ) {
                WnsRequest req = iter.next();
                if (req.isSent()) {
                    requestsToTimeout.add(req);
                    iter.remove();
                }
            }
        }
        for (WnsRequest req : requestsToTimeout) {
            // Drops the pending timer so the same request cannot time out a second time later.
            timeoutMonitor.getHandler().removeCallbacks(req, req);
            req.run();
        }
    }

    public final void scheduleRequest(WnsRequest request) {
        // A timeout of 0 or 1 ms posts no timer. For example, a 150000 ms request is posted for
        // uptime + 150000, and when that moment comes its run() reports 0x210.
        if (request.getTimeout() > 1) {
            timeoutMonitor.getHandler().postAtTime(request, request, SystemClock.uptimeMillis() + request.getTimeout());
        }

        synchronized (pendingRequests) {
            pendingRequests.add(request);
        }
    }

    /**
     * Reached through setDone(true), which has already set done, so clear() here really releases
     * the args and callback.
     */
    public final void cancelRequest(WnsRequest request) {
        synchronized (pendingRequests) {
            timeoutMonitor.getHandler().removeCallbacks(request, request);
            pendingRequests.remove(request);

            request.clear();
        }
    }

    /**
     * Copies and empties the set under the lock, then fails each request with 0x247 through
     * timeout(), whether or not it was sent.
     */
    public final void cancelAllPendingRequests() {
        Set<WnsRequest> requestsToCancel;
        synchronized (pendingRequests) {
            requestsToCancel = new HashSet<WnsRequest>(pendingRequests);
            pendingRequests.clear();
        }

        for (WnsRequest req : requestsToCancel) {
            timeoutMonitor.getHandler().removeCallbacks(req, req);
            req.timeout();
        }
    }

    /**
     * Message what 12 carries a RuntimeState ordinal in arg1; an arg1 outside the ordinal range
     * throws. Returning true keeps the message away from observers.
     */
    public boolean handleRunModeMessage(Message msg) {
        if (msg.what == 12) {
            WnsNative.nativePostNotification("runmode",
                    WnsNativeCallback.runModeToNative(WnsGlobal.RuntimeState.values()[msg.arg1]));
            return true;
        }
        return false;
    }

    /**
     * Runs on the worker thread and holds the host monitor, so it cannot interleave with
     * bindService2 or stopService. A null binder, as sent by bindService2 after two failed binds,
     * makes the ping path throw; the catch then stops the service with ClientError.
     */
    public final void handleServiceConnected(ComponentName name, IBinder binder) {
        synchronized (WnsServiceHost.this) {
            try {

                AppLog.error("WnsClient", "onServiceConnected, service=" + binder);
                // Clearing the flag lets later bindService2 calls bind again instead of returning
                // early.
                if (connecting) {
                    connecting = false;
                }

                WnsRemoteService service = WnsRemoteService.WnsRemoteServiceStub.asInterface(binder);
                if (service.ping()) {
                    Bundle bundle = new Bundle();
                    // The service gets this client's info and the notifier messenger, which it
                    // uses to post messages back to observers.
                    bundle.putParcelable("ipc.client.info", getClient());
                    bundle.putParcelable("ipc.client.notifier", notifier.getMessenger());

                    this.clientInfoResult = service.setClientInfo(bundle);

                    // Stored before the result check, so onRemoteBound sees it. If the result is
                    // Integer.MIN_VALUE, stopService nulls it again; that early return skips the
                    // notifyAll below, so waiters resume only when their 20 s wait ends.
                    this.remoteService = service;
                    this.onRemoteBound(remoteService);

                    if (clientInfoResult == Integer.MIN_VALUE) {
                        stopService(Reason.ClientError);
                        return;
                    }

                    if (this.debugServerIp != null) {
                        AppLog.info("WnsClient", "Set Debug Server => " + this.debugServerIp);
                        this.remoteService.setExtraParams("wns.debug.ip", this.debugServerIp);
                    }

                    if (this.idleTimespan != null) {

                        AppLog.info("WnsClient", "Set background => " + this.idleTimespan);
                        // Unlike the debug IP, this goes through setExtraParams. The call is
                        // queued on the invoker, which fetches the service again.
                        setExtraParams("idle.timespan", String.valueOf(this.idleTimespan));
                    }

                } else {
                    AppLog.warn("WnsClient", "ping failed");
                    stopService(Reason.ClientError);
                    return;
                }

            } catch (Exception e) {
                stopService(Reason.ClientError);
            }
            if (this.remoteService != null) {
                AppLog.error("WnsClient", "onServiceConnected got a binder");
            }

            // wake up getRemoteService() waiting for the connection
            synchronized (connectLock) {
                connectLock.notifyAll();
            }

        }
    }

    /**
     * stopService nulls remoteService and unbinds. The reconnect task is posted at the front of
     * the timeout queue, so it runs before pending timeouts. Its 500 ms sleep holds that thread,
     * delaying those timeouts.
     */
    public final void handleServiceDisconnected(ComponentName name) {
        synchronized (WnsServiceHost.this) {
            disconnectCount++;

            stopService(Reason.Disconnect);

            if (autoRestart) {
                timeoutMonitor.getHandler().postAtFrontOfQueue(new Runnable() {

                    @Override
                    public void run() {
                        // 1. run all sent requests with error code
                        runExpiredRequests();

                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException ignored) {
                        }
                        // 2. restart to reconnect the Service
                        if (disconnectCount < 3) {
                            try {
                                bindService2(Reason.Restart);
                            } catch (Exception e) {
                                AppLog.error("WnsClient", "startService(Reason.Restart) exception  :" + e.getMessage());
                            }
                        }
                    }
                });


            }

        }
    }

    /**
     * Queues the task on the invoker handler, which runs tasks one at a time in posting order.
     */
    public void postToInvoker(Runnable runnable) {
        invoker.getHandler().post(runnable);
    }

    /**
     * Makes a direct call without trying to bind; when no service is connected, the refresh is
     * only logged and dropped.
     */
    public void refreshWKey(final String uid) {
        AppLog.info("WnsClient", "refreshWKey, uid: " + uid);
        if (this.isServiceAvailable()) {
            try {
                this.remoteService.refreshWKey(uid);
            } catch (RemoteException e) {
                AppLog.exception("WnsClient", "", e);
            }
        } else {
            AppLog.info("WnsClient", "getWKey, isServiceAvailable false");
        }

    }

    /**
     * Asynchronous: on the invoker thread, getRemoteService may bind and block first.
     * MainThreadTask handles a dead binder.
     */
    public void setExtraParams(final String key, final String value) {
        postToInvoker(new MainThreadTask() {
            @Override
            public void execute() throws RemoteException {
                WnsRemoteService service = getRemoteService();
                if (service != null) {
                    service.setExtraParams(key, value);
                }
            }
        });
    }

    /**
     * Blocks the caller until a service connects or the retry budget runs out. Each pass binds;
     * after an accepted bind it waits up to 20 s, after a refused bind it sleeps 1 s. With the
     * defaults, budgets of 20, 40, ... 120 s are tried, unbinding between them, so the loop gives
     * up with SystemFatal after about 21 waits, or 420 s. If the configured maximum is below the
     * minimum, only the 100-pass cap ends the loop.
     */
    public WnsRemoteService getRemoteService() {

        if (this.remoteService == null) { //如果服务为空，先启动服务
            long firstBindServiceTime = bindWaitMin;
            long bindServiceBegin = System.currentTimeMillis();

            bindWaitMin = ConfigManager2.getLong("BindWaitTimeMin", 20000l);
            bindWaitMax = ConfigManager2.getLong("BindWaitTimeMax", 120000l);


            boolean restart = false;
            long waitTime = firstBindServiceTime;

            for (int i = 0; remoteService == null && i < 100; i++) {

                if (restart) {
                    // Counts down one 20 s wait; this runs only when the previous pass's bind was
                    // accepted.
                    waitTime = waitTime - 20000;
                    if (waitTime <= 0) {//是否超过了等待最大时间

                        try {
                            // Gives up only when the current budget has reached the maximum;
                            // otherwise it unbinds and grows the budget by 20 s for another round.
                            if (firstBindServiceTime >= bindWaitMax && bindWaitMax >= bindWaitMin) {
                                AppLog.warn("WnsClient", "wns start service fail !! wait monitor to notify user");
                                //停止服务
                                stopService(Reason.SystemFatal);
                                break;
                            } else {
                                AppLog.warn("WnsClient", "stop and unbind service ,wait time = " + firstBindServiceTime);
                                stopAndUnbindService();

                                firstBindServiceTime += 20000;
                                waitTime = firstBindServiceTime;

                            }
                        } catch (Exception e) {

                            AppLog.error("WnsClient", "startService(Reason.Restart) exception  :" + e.getMessage());
                            SystemClock.sleep(5000);
                            continue;
                        }

                    }
                }

                try {// 绑定wns服务
                    // Returns true at once while a bind is still in flight, so repeated passes
                    // keep waiting on the same attempt.
                    restart = bindService2(Reason.Restart);
                    if (restart) {
                        synchronized (connectLock) {
                            try {
                                // Checked under connectLock, so a connection that finished just
                                // before this point is not waited out.
                                if (remoteService == null)
                                    connectLock.wait(20000);
                            } catch (InterruptedException ignored) {
                            }
                        }
                    } else {
                        SystemClock.sleep(1000);//绑定失败，休息1秒继续绑定
                    }
                } catch (Exception e) {
                    AppLog.error("WnsClient", "startService(Reason.Restart) exception  :" + e.getMessage());
                    SystemClock.sleep(5000); //休息5秒后重新绑定

                }

            }
            // 调起时间
            long bindServiceEnd = System.currentTimeMillis();

            //往mm上报绑定逻辑服务失败的情况
            Map<Long, String> map = getLoginedAccounts();
            // Defaults to 10000 and keeps the last key of the map. On failure the map is null,
            // because there is no service, so 10000 is reported.
            long uin = 10000;
            if (map != null) {
                Set<Map.Entry<Long, String>> es = map.entrySet();
                Iterator<Map.Entry<Long, String>> it = es.iterator();
                while (it.hasNext()) {
                    Map.Entry<Long, String> en = it.next();
                    uin = en.getKey();
                }
            }
            // The report is submitted after every search, including a success, which reports error
            // code 0; fields 4, 0, 5 and 2 carry the uin, event name, elapsed ms and error code.
            StatsReport report = StatsManager.getInstance().createReport();
            report.put(4, uin);
            report.put(0, "wns.bind.fail");
            report.put(5, bindServiceEnd - bindServiceBegin);       //此次调起的耗时
            int errorCode = 0;
            if (remoteService == null) {//绑定失败
                if (idleTimespan == null || idleTimespan) {
                    errorCode = 602;  //주어진 시간내에 바운드가 성공하지 않았음
                } else {
                    errorCode = 603;
                }
            }

            report.put(2, errorCode);
            StatsManager.getInstance().submit(report);

            AppLog.info("WnsClient", "wns.bind.fail report to mm , errCode = " + errorCode);

        }

        return this.remoteService;
    }

    /**
     * Success means the bind request was accepted, not that a connection exists yet.
     */
    public boolean startService2(ServiceStartCallback callback) {
        return this.startServiceAndNotify(true, callback);
    }

    /**
     * The callback receives only Success or SystemError, based on bindService2's result or an
     * exception.
     */
    public boolean startServiceAndNotify(boolean autoRestart, ServiceStartCallback callback) {
        boolean result = false;
        try {
            result = bindService2(Reason.UserCall);
        } catch (Exception e) {
            result = false;
            AppLog.error("WnsClient", "startService(Reason.Restart) exception  :" + e.getMessage());
        }
        if (callback != null) {
            if (result) {
                callback.onResult(ServiceStartResult.Success);
            } else {
                callback.onResult(ServiceStartResult.SystemError);
            }
        }
        return result;
    }

    /**
     * Holds the host monitor for the whole attempt. If both bind attempts fail, it stops the
     * service and, 200 ms later on the Global looper, calls onServiceConnected with a null binder,
     * so the failure path runs and connectLock waiters wake.
     */
    public final boolean bindService2(Reason reason) {
        synchronized (WnsServiceHost.this) {
            AppLog.warn("WnsClient", "Service START for " + reason);
            if (connecting) {
                AppLog.warn("WnsClient", "I'm Connecting now, Take it Easy, Man?");
                return true;
            }

            this.autoRestart = true;

            startHostService(reason);

            Intent service = new Intent();
            service.setComponent(new ComponentName(Global.getContext(), "com.tencent.wns.service.WnsMain"));
            WnsGlobal.ServiceEventCallback callback = WnsGlobal.getServiceEventCallback();
            if (callback != null) {
                callback.beforeBindService(service, reason);
            }

            boolean result = Global.bindService(service, this, Context.BIND_AUTO_CREATE);
            if (!result) {
                AppLog.info("WnsClient", "bindService() first time failed!!");
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    // ignored
                }
                result = Global.bindService(service, this, Context.BIND_AUTO_CREATE);
                if (!result) {
                    AppLog.info("WnsClient", "bindService() second time failed too!!");
                    stopService(Reason.SystemFatal);
                    new Handler(Global.getLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppLog.info("WnsClient", "bindService() twice failed , then inform the client by called onServiceConnected()");
                            WnsServiceHost.this.onServiceConnected(new ComponentName(Global.getContext(), "com.tencent.wns.service.WnsMain"), null);
                        }
                    }, 200);
                    return false;
                } else {
                    AppLog.info("WnsClient", "bindService() success!!");
                }
            } else {
                AppLog.info("WnsClient", "bindService() success!!");
            }

            if (result) {
                connecting = true;
            }

            return result;
        }
    }

    /**
     * Clears connecting first so a later bind is not skipped. Unbind and stop are guarded
     * separately, so a failure in one does not skip the other; remoteService is nulled last.
     */
    public final void stopAndUnbindService() {
        AppLog.warn("WnsClient", "stopAndUnbindService now");
        connecting = false;
        try {
            Global.unbindService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Intent service = new Intent();
            service.setComponent(new ComponentName(Global.getContext(), "com.tencent.wns.service.WnsMain"));
            Global.stopService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }

        remoteService = null;
    }

    /**
     * Takes the host monitor so a stop cannot interleave with connect handling or bindService2.
     */
    public final void stopService(Reason reason) {

        synchronized (WnsServiceHost.this) {
            try {
                AppLog.warn("WnsClient", "Service STOP for " + reason);

                stopAndUnbindService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pending requests are failed with 0x247 before the logout request is created, so the logout
     * request itself is never cancelled. Its timeout is 15000 ms, or 20000 ms when the server is
     * told.
     */
    public void logout(BaseArgs.AccountFlagArgs args, ServiceCallback callback) {
        AppLog.warn("WnsClient", "Clear All Pendin' Request For LOGOUT");
        cancelAllPendingRequests();
        long timeout = 15000L;
        if (args.isTellServer()) {
            timeout += 5000L;
        }

        new WnsRequest(6, args, callback, timeout).send();
    }

    /**
     * Dropped silently when no service is connected or the remote call fails.
     */
    public void setAccountInfo(final String uid, final AccountInfo info) {
        if (isServiceAvailable()) {
            try {
                remoteService.setAccountInfo(uid, info);
            } catch (RemoteException e) {
                // ignored
            }
        }
    }

    /**
     * This setter and the three below return the remote result, and false when no service is
     * connected or the call throws; none of them binds.
     */
    public boolean setHuaweiId(long uin, String id) {
        if (isServiceAvailable()) {
            try {
                return remoteService.setHuaweiId(uin, id);
            } catch (RemoteException e) {
                AppLog.exception("WnsClient", "", e);
                return false;
            }
        }
        return false;
    }

    public boolean setVivoId(long uin, String id) {
        if (isServiceAvailable()) {
            try {
                return remoteService.setVivoId(uin, id);
            } catch (RemoteException e) {
                AppLog.exception("WnsClient", "", e);
                return false;
            }
        }
        return false;
    }

    public boolean setOppoId(long uin, String id) {
        if (isServiceAvailable()) {
            try {
                return remoteService.setOppoId(uin, id);
            } catch (RemoteException e) {
                AppLog.exception("WnsClient", "", e);
                return false;
            }
        }
        return false;
    }

    public boolean setXiaoMiId(long uin, String id) {
        if (isServiceAvailable()) {
            try {
                return remoteService.setXiaoMiId(uin, id);
            } catch (RemoteException e) {
                AppLog.exception("WnsClient", "", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Falls back to the local AccountCache when no service is connected or the call fails; it
     * never binds.
     */
    public AccountInfo getAccountInfo(final String uid) {
        if (isServiceAvailable()) {
            try {
                return remoteService.getAccountInfo(uid);
            } catch (RemoteException e) {
                // ignored
            }
        }
        return AccountCache.getInstance().getAccountInfo(uid);
    }

    public List<AccountInfo> getAccountList() {
        if (isServiceAvailable()) {
            try {
                return remoteService.getAccountList();
            } catch (RemoteException e) {
                // ignored
            }
        }
        return AccountCache.getInstance().getAccountList();
    }

    /**
     * Allows 90 s on top of the caller's own timeout; for example, an args timeout of 30000 gives
     * 120000 ms.
     */
    public void sendAccountRequest(BaseArgs.TransferArgs args, TransferCallback callback) {
        long timeout = args.getTimeout() + 90000L;
        new WnsRequest(5, args, callback, timeout).send();
    }

    /**
     * This and the senders below use the 150000 ms default timeout and differ only in request type
     * and callback class.
     */
    public void sendAccountQuery(BaseArgs.LoginStateArgs args, AccountCallback callback) {
        new WnsRequest(4, args, callback).send();
    }

    public void sendQuery(BaseArgs.LoginAuthArgs args, DataCallback callback) {
        new WnsRequest(11, args, callback).send();
    }

    public void sendCommand(BaseArgs.CredentialArgs args, StatusCallback callback) {
        new WnsRequest(1, args, callback).send();
    }

    public void sendCommandWithCallback(BaseArgs.CredentialArgs args, RequestCallback callback) {
        new WnsRequest(1, args, callback).send();
    }

    /**
     * Runs on whatever thread it is posted to. A dead binder stops the service with RemoteDead,
     * which nulls remoteService; running again then makes execute fetch, and if needed rebind, the
     * service. Other RemoteExceptions are only logged.
     */
    public abstract class MainThreadTask implements Runnable {
        @Override
        public void run() {
            try {
                execute();
            } catch (DeadObjectException e) {
                stopServiceFrom(WnsServiceHost.this, Reason.RemoteDead);
                run();
            } catch (RemoteException e) {
                AppLog.exception("WnsClient", "Remote Code Exception : ", e);
            }
        }

        public abstract void execute() throws RemoteException;
    }

    /**
     * Android delivers ServiceConnection callbacks on the main thread; these forwarders run the
     * handling on the worker thread instead.
     */
    public static void dispatchServiceConnected(WnsServiceHost host, ComponentName name, IBinder binder) {
        host.handleServiceConnected(name, binder);
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder binder) {
        worker.getHandler().post(new Runnable() {

            @Override
            public void run() {
                dispatchServiceConnected(WnsServiceHost.this, name, binder);
            }
        });

    }

    public static void dispatchServiceDisconnected(WnsServiceHost host, ComponentName name) {
        host.handleServiceDisconnected(name);
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        worker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                dispatchServiceDisconnected(WnsServiceHost.this, name);
            }
        });
    }

    public static void runExpiredRequestsFrom(WnsServiceHost host) {
        host.runExpiredRequests();
    }

    public static int getDisconnectCount(WnsServiceHost host) {
        return host.disconnectCount;
    }

    /**
     * Returns the value it stored.
     */
    public static int setDisconnectCount(WnsServiceHost host, int value) {
        host.disconnectCount = value;
        return value;
    }

    public static boolean bindServiceFrom(WnsServiceHost host, Reason reason) {
        return host.bindService2(reason);
    }

    public static void stopServiceFrom(WnsServiceHost host, Reason reason) {
        host.stopService(reason);
    }

    public static void scheduleRequestFrom(WnsServiceHost host, WnsRequest request) {
        host.scheduleRequest(request);
    }

    public static void cancelRequestFrom(WnsServiceHost host, WnsRequest request) {
        host.cancelRequest(request);
    }

    /**
     * Returns null when no service is connected, the call fails, or the remote map cannot be cast.
     */
    public Map<Long, String> getLoginedAccounts() {
        if (isServiceAvailable()) {
            try {
                return remoteService.getLoginedAccounts();
            } catch (RemoteException e) {
                // ignored
            } catch (ClassCastException e) {
                AppLog.exception("WnsClient", "Cannot use the Map", e);
            }
        }
        return null;
    }

    /**
     * Any exception, not only a remote one, falls back to the cached ticket.
     */
    public A2Ticket getA2Ticket(String uid) {
        if (isServiceAvailable()) {
            try {
                return remoteService.getA2Ticket(uid);
            } catch (Exception e) {
                // ignored
            }
        }
        return AccountCache.getInstance().getA2Ticket(uid);
    }

    /**
     * A uid that is not a decimal long returns null, with no cache lookup.
     */
    public B2Ticket getB2TicketByString(String uid, int subAppId) {
        B2Ticket b2 = null;
        long uin = 0L;
        try {
            uin = Long.parseLong(uid);
        } catch (NumberFormatException e) {
            AppLog.exception("WnsClient", "getB2Ticket with invalid uid", e);
            return null;
        }
        b2 = getB2Ticket(uin, subAppId);
        return b2;
    }

    /**
     * The cache fallback is keyed by the decimal string of the uin.
     */
    public B2Ticket getB2Ticket(long mUin, int subAppId) {
        if (isServiceAvailable()) {
            try {
                return remoteService.getB2Ticket(mUin);
            } catch (RemoteException e) {
                // ignored
            }
        }
        return AccountCache.getInstance().getB2Ticket(Long.toString(mUin));
    }

    /**
     * Returns an empty string when no service is connected or the call fails; there is no local
     * fallback.
     */
    public String getLocalIp() {
        String localIp = "";
        if (isServiceAvailable()) {
            try {
                localIp = remoteService.getLocalIp();
            } catch (Exception e) {
                AppLog.exception("WnsClient", "getLocalIp:", e);
            }
        }
        return localIp;
    }

    public String getUdid() {
        if (isServiceAvailable()) {
            try {
                return remoteService.getUDID();
            } catch (Exception e) {
                AppLog.exception("WnsClient", "getudid:", e);
            }
        }
        // Falls back to the device id, and uses an empty string if that is null.
        String udid = DeviceInfo.getDeviceId();
        if (udid == null) {
            udid = "";
        }
        return udid;
    }

    public static enum ServiceStartResult {
        Success, SystemError, NativeDownloadFailed, NativeUnzipFailed, NativeLoadFailed
    }

    public static interface ServiceStartCallback {
        public void onResult(ServiceStartResult result);
    }

    public void setDebugServerIp(String debugIp) {
        this.debugServerIp = debugIp;
    }

    /**
     * Packs the login fields into the args setters: nickName as title, loginType as content,
     * loginUrl as filePath, uin as time, appId as delta, hostUin as category, qua as serverInfo,
     * gaudid as clientInfo, date as dataType and version as state. It is sent as type 31 with the
     * default timeout.
     */
    public void sendLogin(String nickName, String loginType, String loginUrl, String hostUin, long uin, long appId, String qua, String gaudid, String date, String version, TransferResultCallback transferResultCallback) {
        BaseArgs.UploadDebugLogArgs args = new BaseArgs.UploadDebugLogArgs();
        args.setTitle(nickName);
        args.setContent(loginType);
        args.setFilePath(loginUrl);
        args.setTime(uin);
        args.setDelta(appId);
        args.setCategory(hostUin);
        args.setServerInfo(qua);
        args.setClientInfo(gaudid);
        args.setDataType(date);
        args.setState(version);

        new WnsRequest(31, args, transferResultCallback).send();
    }

    /**
     * Same mapping as sendLogin, but dataType and state are sent as empty strings.
     */
    public void sendLoginWithDefaults(String nickName, String loginType, String loginUrl, String hostUin, long uin, long appId, String qua, String gaudid, TransferResultCallback transferResultCallback) {
        BaseArgs.UploadDebugLogArgs args = new BaseArgs.UploadDebugLogArgs();
        args.setTitle(nickName);
        args.setContent(loginType);
        args.setFilePath(loginUrl);
        args.setTime(uin);
        args.setDelta(appId);
        args.setCategory(hostUin);
        args.setServerInfo(qua);
        args.setClientInfo(gaudid);
        args.setDataType("");
        args.setState("");
        new WnsRequest(31, args, transferResultCallback).send();
    }

    /**
     * Serves as the binder callback object passed to the service and as the Runnable its timeout
     * timer fires. It lives from send through scheduling and invoke, then receives replies until
     * the callback accepts one. The first ending (reply, timer, disconnect or cancel) sets done
     * and unregisters it.
     */
    public class WnsRequest extends RemoteCallback.Stub implements Runnable {
        public BaseArgs request;
        public Callback2 callback;
        public Object lock = new Object();
        public int requestType;
        public long timeoutMillis = 150000;// 150s
        public volatile boolean done = false;
        /**
         * Stays false until invoke has returned or thrown; runExpiredRequests fails only requests
         * with this set.
         */
        public volatile boolean sent = false;

        public WnsRequest(int requestType, @NonNull BaseArgs request, Callback2 callback, long timeoutMillis) {
            super();
            setRequestType(requestType);
            setRequest(request);
            setCallback(callback);
            setTimeout(timeoutMillis);
            setDone(false);
        }

        public WnsRequest(int requestType, @NonNull BaseArgs request, Callback2 callback) {
            this(requestType, request, callback, 150000);
        }

        /**
         * Resetting the disconnect count lets a new request re-enable automatic reconnects. If
         * getRemoteService ends with no service, the request is failed at once through run().
         */
        public void send() {
            setDisconnectCount(WnsServiceHost.this, 0);
            scheduleRequestFrom(WnsServiceHost.this, this);
            postToInvoker(new MainThreadTask() {
                @Override
                public void execute() throws RemoteException {
                    if (!isDone()) {
                        WnsRemoteService service = getRemoteService();
                        if (service == null) {
                            timeoutMonitor.getHandler().removeCallbacks(this, this);
                            WnsRequest.this.run();
                        } else {
                            final BaseArgs request = getRequest();
                            if (request != null) {
                                // Cleared during the blocking invoke so a disconnect in the middle
                                // does not fail the request through runExpiredRequests. Any
                                // exception from invoke, including a dead binder, is logged here
                                // rather than reaching MainThreadTask's retry.
                                setSent(false);
                                try {
                                    service.invoke(getRequestType(WnsRequest.this), request.getBundle(), WnsRequest.this);
                                } catch (Exception e) {
                                    Log.e("WnsClient", "exception:" + e);
                                }
                                setSent(true);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void run() {
            // Used when the timer fires and for requests failed after a disconnect or when no
            // service is found.
            onTimeout(0x210); // 528
        }

        public void timeout() {
            // Used by cancelAllPendingRequests.
            onTimeout(0x247); // 583
        }

        /**
         * Shares lock with onRemoteCallback, so a reply and a timeout can never both be reported;
         * only the first one counts, and setDone(true) then unregisters the request.
         */
        public final void onTimeout(int errorCode) {

            synchronized (lock) {
                if (callback != null && !isDone()) {
                    BaseArgs currentRequest = request;
                    if (currentRequest != null) {
                        callback.onTimeout(currentRequest, errorCode);
                    }
                    setDone(true);
                }
            }
        }

        /**
         * Synchronizes on the request object itself, separately from lock.
         */
        public boolean isDone() {
            synchronized (this) {
                return done;
            }
        }

        /**
         * Only releases fields once done, so a live request keeps its args and callback.
         */
        public void clear() {
            if (done) {
                // free memory
                request = null;
                callback = null;
            }
        }

        /**
         * A call with the current value does nothing; that is why the constructor's setDone(false)
         * has no effect. Setting true removes the timer and pending entry, then frees the fields.
         */
        public void setDone(boolean done) {
            if (this.done == done) {
                return;
            }

            synchronized (this) {
                this.done = done;
            }

            if (done) {
                cancelRequestFrom(WnsServiceHost.this, this);
            }
        }

        /**
         * Called by the service through the binder. A null bundle is replaced with an empty one.
         * The callback's boolean decides completion: false keeps the request pending for further
         * replies. Exceptions are swallowed so they never travel back to the service.
         */
        @Override
        public void onRemoteCallback(Bundle bundle) throws RemoteException {
            try {

                synchronized (lock) {
                    if (callback != null && !isDone()) {
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        setDone(callback.onRemoteCallback(request, bundle));
                    }
                }
            } catch (Exception e) {
                AppLog.exception("Binder", "Remote Exception Protection : ", e);
            }
        }

        public static int getRequestType(WnsRequest wnsRequest) {
            return wnsRequest.requestType;
        }


        public final BaseArgs getRequest() {
            return request;
        }

        public long getTimeout() {
            return timeoutMillis;
        }

        public boolean isSent() {
            return sent;
        }

        public final void setRequest(BaseArgs request) {
            this.request = request;
        }

        public final void setCallback(Callback2 callback) {
            this.callback = callback;
        }

        public final void setRequestType(int requestType) {
            this.requestType = requestType;
        }

        public void setTimeout(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
        }

        public void setSent(boolean sent) {
            this.sent = sent;
        }
    }
}
