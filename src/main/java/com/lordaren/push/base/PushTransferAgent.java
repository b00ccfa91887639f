package com.lordaren.push.base;

/**
 * Carries push traffic over a channel the app gives (its own long connection).
 */
public class PushTransferAgent {

    /** The app's channel for the push SDK's requests. */
    public interface TransferProxy {
        void transfer(String cmd, byte[] data);
    }
}
