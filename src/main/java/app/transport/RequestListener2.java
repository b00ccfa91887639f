/*
 * Per-request outcome callback that SenderHandler invokes on the sender thread. Its boolean
 * results are ignored there.
 */
package app.transport;

public abstract interface RequestListener2
{
  public abstract boolean onRequestResponse(Request2 request, Response2 response);

  public abstract boolean onRequestError(Request2 request, int errorCode, String errorMsg);
}
