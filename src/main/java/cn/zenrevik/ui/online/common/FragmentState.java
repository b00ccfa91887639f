package cn.zenrevik.ui.online.common;

/**
 * What a list page shows in its content area: loading, its content, an empty list, a load that
 * failed (network error or failure answer), or a shade over the content.
 */
public enum FragmentState {
    LOADING, SUCCESS, EMPTY, ERROR, FAILURE, SHADE
}
