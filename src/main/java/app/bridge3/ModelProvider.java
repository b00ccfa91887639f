/*
 * Supplies the declarative view that serves as a model object.
 */
package app.bridge3;

import org.jetbrains.annotations.NotNull;

import com.tencent.kuikly.core.base.DeclarativeBaseView;

public interface ModelProvider {
    @NotNull
    DeclarativeBaseView<?, ?> getModel();
}
