package com.lordaren.push.base;

/**
 * Carries push traffic over a channel the app gives (its own long connection).
 */
public class PushTransferAgent {

    /** The app's channel for the push SDK's requests. */
    public interface TransferProxy {
        void init(int appId, String deviceId) throws RuntimeException;

        /** configCallback gets pushed configs, pushCallback pushed messages. */
        void setPushCallback(TransferCallback configCallback, TransferCallback pushCallback);

        boolean update(String data) throws RuntimeException;

        boolean update(String data, TransferCallback callback) throws RuntimeException;

        boolean register(String data) throws RuntimeException;

        boolean report(String data, TransferCallback callback) throws RuntimeException;

        boolean transfer(String command, String data, TransferCallback callback) throws RuntimeException;
    }

    /** The answer to one request, or one message the server pushed. */
    public interface TransferCallback {
        void onResponse(int err, int bizError, String errMsg, String rsp);
    }
}
