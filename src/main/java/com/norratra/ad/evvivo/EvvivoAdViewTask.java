/*
 * Runnable bound to one EvvivoMediaAdView, which the constructor stores; running it reads that
 * view's state on whatever thread executes it.
 */
package com.norratra.ad.evvivo;

import com.norratra.ad.integration.hippyad.EvvivoMediaAdView;

public final class EvvivoAdViewTask implements Runnable{
    public final EvvivoMediaAdView view;

    public EvvivoAdViewTask(EvvivoMediaAdView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // 仅读取回调，不执行
        Runnable onInflatedCallback = this.view.onInflatedCallback;
    }
}
