/*
 * Pairs a request with its decoded response so both travel as one Message object to SenderThread's
 * handler.
 */
package app.transport;

public class PendingRequest
{
  public Request2 request;
  public Response2 response;

  public PendingRequest(Request2 request, Response2 response)
  {
    this.request = request;
    this.response = response;
  }

  public Request2 getRequest() {
    return this.request;
  }

  public Response2 getResponse() {
    return this.response;
  }
}
