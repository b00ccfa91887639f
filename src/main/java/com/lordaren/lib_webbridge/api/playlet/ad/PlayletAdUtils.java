/*
 * Empty final class with no members.
 */
package com.lordaren.lib_webbridge.api.playlet.ad;

public final class PlayletAdUtils {

}
