package app.remoteview;

import remoteview.RequestHolder;

/**
 * service进程的监听器
 */
public interface IpcListener {
    // 获取service的方法调用
    void handleMethod(RequestHolder request);

    // ipc连接打通
    void onIpcConnected();

    // ipc连接断开
    void onIpcDisconnected();

    // service进程被杀死
    void onServiceDied();
}
