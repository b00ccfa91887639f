/*
 * Empty constants holder for the devtool bridge package; declares no members.
 */
package com.lordaren.lib_webbridge.api.tme.devtool;

public final class DevToolConstants {
}
