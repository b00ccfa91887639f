/*
 * A final class with no members, so it has nothing to call or extend.
 */
package com.lordaren.lib_webbridge.api.tmebase.ui;

public final class TmebaseWindowUtils {
}
