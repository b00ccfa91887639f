/*
 * Exposes a shared DEFAULT instance of a WnsRequester subclass that adds nothing beyond a
 * no-argument constructor.
 */
package movie.reporting;

import org.jetbrains.annotations.NotNull;

import app.wns.WnsRequester;

public final class DefaultConfig extends WnsRequester {
   @NotNull
   public static final DefaultConfig DEFAULT = new DefaultConfig();

   public DefaultConfig() {
      super();
   }
}
