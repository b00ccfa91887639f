package app.transport;

/**
 * Pairs a failed request with its error code and message so all three travel in one handler
 * message.
 */
public class PendingError
{
  public Request2 request;
  public int errorCode;
  public String errorMsg;

  public PendingError(Request2 request, int errorCode, String errorMsg)
  {
    this.request = request;
    this.errorCode = errorCode;
    this.errorMsg = errorMsg;
  }

  public Request2 getRequest() {
    return this.request;
  }

  public int getErrorCode() {
    return this.errorCode;
  }

  public String getErrorMsg() {
    return this.errorMsg;
  }
}
