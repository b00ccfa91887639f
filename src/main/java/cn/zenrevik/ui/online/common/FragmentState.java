package cn.zenrevik.ui.online.common;

/**
 * What a list page shows in its content area: loading, its content, an empty list, a load that
 * failed (network error or failure answer), a shade over the content, no network, the
 * Wi-Fi-only tip, or an empty chart.
 */
public enum FragmentState {
    LOADING, SUCCESS, EMPTY, ERROR, FAILURE, SHADE, NET_UNAVAILABLE, ONLY_WIFI, BILLBOARD_EMPTY
}
