/*
 * Builds a presentation whose root is a FrameLayout that can veto accessibility events through the
 * given filter and holds the subclass's view at full size. Requests come in through a listener
 * that the constructor registers on EventBus under viewId, and go out through EventBus2. The
 * registration happens at construction, not when the page is shown, so dispose is what removes it
 * before dismissing.
 */
package com.lordaren.karaoke.lib_remoteview.core.remote;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import app.accessibility.AccessibilityEventFilter;
import app.presentation.RunningStateProvider;
import app.runtime2.MainHandler;
import app.runtime2.RemoteViewLogger;
import event.EventBus2;
import events.EventBus;
import presentation.PresentationHandler;
import remoteview.RequestHolder;

/**
 * A page drawn on the web process's virtual display for view {@code viewId}. A subclass gives its
 * content (createChildView); when it is a PresentationHandler it gets the main side's requests for
 * its view on the main thread until dispose. requestMainMethod sends a request to the main side's
 * listener of the same view.
 */
public abstract class RemoteViewPresentation extends Presentation implements RunningStateProvider {
    private static final String TAG = "RemoteViewPresentation";

    protected final AccessibilityEventFilter accessibilityEventFilter;
    protected final long viewId;
    protected final boolean transparent;

    public RemoteViewPresentation(Context outerContext, Display display, AccessibilityEventFilter filter,
                                  long viewId, boolean transparent) {
        super(outerContext, display);
        this.accessibilityEventFilter = filter;
        this.viewId = viewId;
        this.transparent = transparent;
        // Only a subclass that also implements PresentationHandler gets a listener; for any other
        // subclass the constructor registers nothing.
        if (this instanceof PresentationHandler) {
            final PresentationHandler handler = (PresentationHandler) this;
            EventBus.getInstance().register(viewId, request -> {
                // The request is handed to postToMain rather than run here, so the listener
                // returns true before handleMainMethod has run.
                MainHandler.postToMain(() -> handler.handleMainMethod(request));
                return true;
            });
        }
    }

    public abstract View createChildView(View parent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With transparent set, the window background is replaced by a transparent color drawable;
        // with no window this step is skipped.
        if (transparent && getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        FrameLayout container = new FrameLayout(getContext()) {
            @Override
            public boolean onRequestSendAccessibilityEvent(View child, AccessibilityEvent event) {
                // When the filter says to drop the event, returning false stops it going further
                // up; with no filter every event takes the default path.
                if (accessibilityEventFilter != null && accessibilityEventFilter.filterEvent(this, child, event)) {
                    return false;
                }
                return super.onRequestSendAccessibilityEvent(child, event);
            }
        };
        // The child is added here, so createChildView should return it without a parent; it fills
        // the container in both directions, and a null result leaves the page empty.
        View child = createChildView(container);
        if (child != null) {
            container.addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        setContentView(container);
    }

    /**
     * Addresses the request to this view and hands it to the main side.
     */
    public void requestMainMethod(RequestHolder requestHolder) {
        // A missing holder or request is dropped silently, with nothing logged.
        if (requestHolder == null || requestHolder.request == null) {
            return;
        }
        // The request is stamped with this view's id before posting, overwriting any id it
        // carried.
        requestHolder.request.setId(viewId);
        // A false result from post is only logged; the caller is not told.
        if (!EventBus2.getInstance().post(requestHolder)) {
            RemoteViewLogger.error(TAG, "requestMainMethod: nobody listens for view " + viewId);
        }
    }

    public void dispose() {
        // Unregistering comes first, so new requests for this view are no longer handed to the
        // page being dismissed.
        EventBus.getInstance().unregister(viewId);
        dismiss();
    }
}
