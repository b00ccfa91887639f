/*
 * Holds process-wide ad request context in public static fields: trace, session, request, slot and
 * position ids, an extra JSON string, and preloaded, cached and muted flags. Every field can be
 * written directly as well as through its setter, and none is volatile or synchronized, so use
 * across threads needs ordering from outside. requestId has a getter but no setter, so only a
 * direct field write changes it.
 */
package ad.splash3;

public final class AdGlobalState {
    /**
     * String fields start as empty strings, not null, so every getter returns a non-null string
     * until something assigns null.
     */
    public static String extraJson = "";
    public static String traceId = "";
    public static String sessionId = "";

    public static String posId = "";

    public static String slotId = "";

    public static String requestId = "";

    /**
     * Flags default to false until set.
     */
    public static boolean isPreloaded = false;

    public static boolean isCached = false;

    public static boolean isMuted = false;

    public static String getExtraJson() {
        return extraJson;
    }

    public static String getTraceId() {
        return traceId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getRequestId() {
        return requestId;
    }

    public static String getSlotId() {
        return slotId;
    }

    public static String getPosId() {
        return posId;
    }

    public static boolean isPreloaded() {
        return isPreloaded;
    }

    public static boolean isCached() {
        return isCached;
    }

    public static boolean isMuted() {
        return isMuted;
    }

    public static void setExtraJson(final String extraJson) {
        AdGlobalState.extraJson = extraJson;
    }

    public static void setTraceId(final String traceId) {
        AdGlobalState.traceId = traceId;
    }

    public static void setSessionId(final String sessionId) {
        AdGlobalState.sessionId = sessionId;
    }

    public static void setPreloaded(final boolean preloaded) {
        isPreloaded = preloaded;
    }

    public static void setCached(final boolean cached) {
        isCached = cached;
    }

    public static void setMuted(final boolean isMuted) {
        AdGlobalState.isMuted = isMuted;
    }

    public static void setSlotId(final String slotId) {
        AdGlobalState.slotId = slotId;
    }

    public static void setPosId(final String posId) {
        AdGlobalState.posId = posId;
    }
}
