/*
 * Final class with no members, so it cannot be subclassed and adds no behavior.
 */
package com.lordaren.lib_webbridge.api.tme.record;

public final class RecordUtils {
}
