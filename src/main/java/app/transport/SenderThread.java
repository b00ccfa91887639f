/*
 * Runs all request sending and result delivery on one background Looper. postRequest attaches the
 * listener and queues a send, and the handler then calls TransportClient.sendRequest. The
 * transport's sender reports back through RelayListener, which re-posts errors and responses to
 * the same queue. There, markEnd is stamped and the request's own listener is called. The handler
 * reference is static, so every instance posts to the most recently constructed thread.
 */
package app.transport;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.tencent.component.utils.LogUtil;

public class SenderThread extends HandlerThread
{
  private static final int MSG_TYPE_SEND_DATA = 1;
  private static final int MSG_TYPE_ON_RECV_DATA = 2;
  private static final int MSG_TYPE_ON_ERROR = 3;
  private static final String TAG = "SenderManager";
  /**
   * Shared by all instances and replaced each time a SenderThread is built.
   */
  public static SenderHandler handler;
  public final TransportClient transport;

  public SenderThread(@NonNull TransportClient transport)
  {
    super(TAG);
    this.transport = transport;
    // The relay is registered before the thread starts so no transport callback is missed.
    transport.setListener(new RelayListener());
    // start must precede getLooper, which waits for the looper to exist.
    start();
    handler = new SenderHandler(getLooper());
  }

  public static TransportClient getTransport(SenderThread senderThread) {
    return senderThread.transport;
  }

  /**
   * Wraps the error so it reaches the request listener on the sender thread rather than on the
   * caller's thread.
   */
  public boolean postError(Request2 request, int errorCode, String msg)
  {
    if (handler == null) {
      LogUtil.b(TAG, "onError mHandler == null");
    }
    PendingError pendingError = new PendingError(request, errorCode, msg);
    Message m = handler.obtainMessage(MSG_TYPE_ON_ERROR, pendingError);
    return handler.sendMessage(m);
  }

  /**
   * Wraps the response so it reaches the request listener on the sender thread.
   */
  public boolean postResponse(Request2 request, Response2 response)
  {
    if (handler == null) {
      LogUtil.b(TAG, "recvData mHandler == null");
    }
    PendingRequest pendingRequest = new PendingRequest(request, response);
    Message m = handler.obtainMessage(MSG_TYPE_ON_RECV_DATA, pendingRequest);
    return handler.sendMessage(m);
  }

  /**
   * Returns false without setting the listener when no handler exists yet. Otherwise it returns
   * whether the message was queued.
   */
  public boolean postRequest(Request2 request, RequestListener2 listener)
  {
    if (handler == null) {
      LogUtil.b(TAG, "sendData mHandler == null");
      return false;
    }
    request.setListener(listener);
    Message message = handler.obtainMessage(MSG_TYPE_SEND_DATA, request);
    return handler.sendMessage(message);
  }

  public class SenderHandler extends Handler
  {
    public SenderHandler(Looper looper)
    {
      super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
      switch (message.what) {
      case MSG_TYPE_SEND_DATA:
        Request2 request = (Request2)message.obj;
        // startTime is stamped when the message is handled, not when it was posted.
        request.markStart();
        // proxy requests are sent uncompressed
        if (request.getCmd().equals("proxy.cgi")) {
          LogUtil.b("eddy", "compressed = false");
          // Requests with cmd "proxy.cgi" are sent with compressed set to false.
          if (!SenderThread.getTransport(SenderThread.this).sendRequest(request, false)) {
            LogUtil.b("SenderManager", "handleMessage MSG_TYPE_SEND_DATA sendRequest = false");
          }
        }
        else if (!SenderThread.getTransport(SenderThread.this).sendRequest(request, true)) {
          // A failed send is only logged, and no error callback is posted for it.
          LogUtil.b("SenderManager", "handleMessage MSG_TYPE_SEND_DATA sendRequest = false");
        }
        break;
      case MSG_TYPE_ON_RECV_DATA:
        PendingRequest pendingResponse = (PendingRequest)message.obj;
        Request2 pendingRequest = pendingResponse.getRequest();
        // endTime is stamped for both responses and errors, before the listener runs.
        pendingRequest.markEnd();
        Response2 response = pendingResponse.getResponse();
        RequestListener2 requestListener = pendingRequest.getListener();
        if (requestListener != null) {
          requestListener.onRequestResponse(pendingRequest, response);
        }
        break;
      case MSG_TYPE_ON_ERROR:
        PendingError pendingError = (PendingError)message.obj;
        Request2 request1 = (pendingError.getRequest());
        request1.markEnd();
        int errorCode = pendingError.getErrorCode();
        String msg = pendingError.getErrorMsg();
        RequestListener2 requestListener1 = request1.getListener();
        if (requestListener1 != null)
          requestListener1.onRequestError(request1, errorCode, msg);
      }
    }
  }

  /**
   * Bridges sender callbacks back onto the handler queue so listeners always run on the sender
   * thread.
   */
  public class RelayListener implements ChannelListener {
    public RelayListener() {
    }

    @Override
    public void onTransportError(Request2 request, int errorCode, String errorMsg) {
      SenderThread.this.postError(request, errorCode, errorMsg);
    }

    @Override
    public void onTransportData(Request2 request, Response2 response) {
      SenderThread.this.postResponse(request, response);
    }
  }
}
