/*
 * Forwards each message to a MessageHandler held only by a weak reference, so a queued message
 * does not keep that handler reachable.
 */
package cn.zenrevik.ui.common;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 用于避免 HandleMessage 引起的内存泄露通用类
 */

public class CommonHandler extends Handler {

    private WeakReference<MessageHandler> mMessageHandler;

    public CommonHandler(MessageHandler messageHandler) {
        mMessageHandler = new WeakReference<>(messageHandler);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the handler has been collected, get returns null and the message is dropped.
        MessageHandler messageHandler = mMessageHandler.get();
        if (messageHandler != null) {
            messageHandler.handleMessage(msg);
        }
    }

    public interface MessageHandler {

        /**
         * 处理事件
         * @param msg
         */
        void handleMessage(Message msg);
    }
}
