package com.lordaren.modular.component.framework.ui;

/**
 * The host's title bar as fragments drive it.
 */
public interface NavigateBar {

    void setTitle(CharSequence title);

    void setHomeAsUpEnabled(boolean enabled);

    void setVisible(boolean visible);
}
