/*
 * Deserializes byte arrays into JCE structs, reading strings as UTF-8. parseInto fills a
 * caller-supplied instance, and decode creates one by reflection and hands it to parseInto. Both
 * return null for null or empty input, and log and return null on any exception.
 */
package app.util2;

import com.qq.taf.jce.JceStruct;
import com.tencent.component.utils.LogUtil;

import com.qq.taf.jce.JceInputStream;

public class JceDecoder
{
  public static <T extends JceStruct> T parseInto(T paramJceStruct, byte[] paramArrayOfByte)
  {
    if ((paramArrayOfByte == null) || (paramArrayOfByte.length == 0))
      return null;
    try
    {
      JceInputStream localReader = new JceInputStream(paramArrayOfByte);
      localReader.setEncoding("utf8");
      paramJceStruct.readFrom(localReader);
      return paramJceStruct;
    }
    catch (Exception localException)
    {
      LogUtil.n("JceEncoder", localException);
      return null;
    }
  }

  public static <T extends JceStruct> T decode(Class<T> paramClass, byte[] paramArrayOfByte)
  {
    if ((paramClass == null) || (paramArrayOfByte == null) || (paramArrayOfByte.length == 0))
      return null;
    try
    {
      // newInstance needs an accessible no-argument constructor; a failure there is caught below
      // and yields null.
      return parseInto(paramClass.newInstance(), paramArrayOfByte);
    }
    catch (Exception localException)
    {
      LogUtil.n("JceEncoder", localException);
      return null;
    }
  }
}
