/*
 * Mutable result holder filled by Request2.parseResponse and then passed to the request's
 * listener.
 */
package app.transport;

import com.qq.taf.jce.JceStruct;

public class Response2
{
  public int errorCode;
  public int seq;
  public String msg;
  /**
   * Holds the parser that decoded the reply, or nothing when the raw-data path was taken.
   */
  public Object context;
  /**
   * Stays null when the reply was not decoded, when decoding failed before the body was read, or
   * when the expected key was absent.
   */
  public JceStruct body;
  public boolean sent;
  public boolean compressed;
  /**
   * Always the raw reply bytes passed to parseResponse, whether or not decoding happened.
   */
  public byte[] data;

    public Response2()
    {}

    public JceStruct getBody()
    {
        return this.body;
    }

    public int getErrorCode()
    {
        return this.errorCode;
    }

    public String getMsg()
    {
        return this.msg;
    }

    public byte[] getData()
    {
        return this.data;
    }

    public void setBody(JceStruct body)
    {
        this.body = body;
    }


    public void setCompressed(boolean compressed)
    {
        this.compressed = compressed;
    }

    public void setSent(boolean sent)
    {
        this.sent = sent;
    }

    public void setContext(Object context)
    {
        this.context = context;
    }

    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public void setData(byte[] data)
    {
        this.data = data;
    }

    public void setSeq(int seq)
    {
        this.seq = seq;
    }
}
