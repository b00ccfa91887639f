/*
 * Supplies the FileProvider authority string that ImagePickHelper uses to build camera output
 * Uris.
 */
package app.upload;

import org.jetbrains.annotations.NotNull;

public interface AuthorityProvider {
    @NotNull
    String getAuthority();
}
