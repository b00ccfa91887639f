/*
 * Callback taking a PreRequest, raw response bytes, an int and a string; the object arguments may
 * be null.
 */
package app.evvivo.predata;

import org.jetbrains.annotations.Nullable;

public abstract interface ResponseListener
{
  public abstract void onResponse(@Nullable PreRequest paramPreRequest, @Nullable byte[] paramArrayOfByte, int paramInt, @Nullable String paramString);
}
