/*
 * Supplies the declarative view node backing an object.
 */
package app.bridge3;

import org.jetbrains.annotations.NotNull;

import com.tencent.kuikly.core.base.DeclarativeBaseView;

public interface ViewNodeProvider {
    @NotNull
    DeclarativeBaseView<?, ?> getNode();
}
