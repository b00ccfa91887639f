/*
 * Final class that declares no members, like PlayletVideoStubOne.
 */
package com.lordaren.lib_webbridge.api.playlet.video;

public final class PlayletVideoStubTwo {}
