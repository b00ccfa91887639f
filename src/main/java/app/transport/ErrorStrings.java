/*
 * Maps a numeric error code to a localized message by looking up a string resource named after the
 * code, falling back to an empty string.
 */
package app.transport;

import android.content.Context;
import android.content.res.Resources;

public class ErrorStrings
{
  public static String getErrorMessage(Context context, int errorCode)
  {
    Resources res = context.getResources();
    if (res != null)
    {
      // Negative codes get a "minor_" infix and their absolute value. For example, -5 gives
      // "error_minor_5" and 12 gives "error_12". For Integer.MIN_VALUE, Math.abs stays negative,
      // so the name then contains a minus sign.
      StringBuilder nameBuilder = new StringBuilder("error_");
      if (errorCode < 0)
        nameBuilder.append("minor_");
      nameBuilder.append(Math.abs(errorCode));
      try
      {
        int errorId = res.getIdentifier(nameBuilder.toString(), "string", context.getPackageName());
        if (errorId != 0)
          return res.getString(errorId);
      }
      catch (Resources.NotFoundException ignored)
      {
      }
    }
    // Reached when resources are null, no resource matches the name, or the lookup throws.
    return "";
  }
}
