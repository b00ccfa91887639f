package config.wns;

import kotlin.properties.ReadOnlyProperty;

/**
 * A value of the WNS config (group key and sub key), read on each access; usable as a read-only
 * property delegate, or through {@link #getValue()} (`.value` in Kotlin).
 */
public interface WnsConfigValue<T> extends ReadOnlyProperty<Object, T> {
    T getValue();
}
