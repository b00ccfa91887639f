/*
 * Stateless final class that exposes one shared instance as INSTANCE.
 */
package jalderel.view;

import org.jetbrains.annotations.NotNull;

public final class Placeholder {

    @NotNull
    public static final Placeholder INSTANCE = new Placeholder();
}
