package cn.zenrevik.ui.online.support;

import cn.zenrevik.ui.online.common.FragmentState;

/** Told, on the main thread, each state of an online list's load and, on success, the answer's text. */
public interface StateCallback {
    void onStateChanged(FragmentState state, String data);
}
