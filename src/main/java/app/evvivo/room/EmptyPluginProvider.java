/*
 * Reports no plugin classes: getPluginClasses always returns an immutable empty list.
 */
package app.evvivo.room;

import java.util.Collections;
import java.util.List;

public final class EmptyPluginProvider implements PreDataDao
{
  public static List<Class<?>> getPluginClasses() {
    return Collections.emptyList();
  }
}
