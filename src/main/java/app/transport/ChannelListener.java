/*
 * Callback a sender uses to report, per request, either a transport error or decoded response
 * data.
 */
package app.transport;

public abstract interface ChannelListener
{
  public abstract void onTransportError(Request2 request, int errorCode, String errorMsg);

  public abstract void onTransportData(Request2 request, Response2 response);
}
