/*
 * A single map from numeric view id to holder is filled by create and drained by the dispatcher's
 * progress and stop callbacks. Creation, resizing, surface changes and removals are posted to the
 * main thread, while key and touch events go to the holder at once on the caller's thread; the
 * concurrent map lets both sides read it.
 */
package context3;

import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;
import com.lordaren.karaoke.lib_remoteview.model.WebViewCreationParamsModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.presentation.TickListener;
import app.remoteview.ResultCallback;
import app.remoteview3.RemoteViewFactory;
import app.runtime2.MainHandler;
import app.runtime2.RemoteViewLogger;
import dispatch.SecondaryDispatcher;

/**
 * The web side's views by id: creates them through RemoteViewFactory and passes size, surface and
 * input on. A tick of SecondaryDispatcher removes that view, its stop removes all.
 */
public class RemoteViewManager implements TickListener {
    private static final String TAG = "RemoteViewManager";
    private static final RemoteViewManager instance = new RemoteViewManager();

    private final Map<Long, RemoteViewFactory.RemoteViewHolder> views = new ConcurrentHashMap<>();

    private RemoteViewManager() {
        // The singleton is made when the class loads, so it registers just once and its callbacks
        // cover every holder created later.
        SecondaryDispatcher.getInstance().addListener(this);
    }

    public static RemoteViewManager getInstance() {
        return instance;
    }

    /**
     * Answers code 0 with the view's id when the page shows, -1 when it could not be made.
     */
    public void create(WebViewCreationParamsModel params, Surface surface, ResultCallback callback) {
        MainHandler.postToMain(() -> {
            RemoteViewFactory.RemoteViewHolder holder = RemoteViewFactory.instance.createPresentation(params, surface);
            ResponseModel response;
            // A failed creation stores nothing, so an earlier holder under the same id stays in
            // the map.
            if (holder == null) {
                response = new ResponseModel(params.getId(), "createView", -1, "create presentation failed");
            } else {
                // Creating again with an id already in use replaces its holder, and the old one is
                // released before the new one is initialised, so one live holder is kept per id.
                RemoteViewFactory.RemoteViewHolder old = views.put(params.getId(), holder);
                if (old != null) {
                    old.release();
                }
                holder.init();
                response = new ResponseModel(params.getId(), "createView", 0, "ok");
            }
            if (callback != null) {
                // The answer crosses a process boundary; a RemoteException is logged here and does
                // not escape the posted task.
                try {
                    callback.callback(response);
                } catch (RemoteException e) {
                    RemoteViewLogger.errorWithException(TAG, "create: callback", e);
                }
            }
        });
    }

    public void setSize(long view, int width, int height) {
        MainHandler.postToMain(() -> {
            // An unknown or already removed id is ignored without a log.
            RemoteViewFactory.RemoteViewHolder holder = views.get(view);
            if (holder != null) {
                holder.resize(width, height);
            }
        });
    }

    public void setSurface(long view, Surface surface) {
        MainHandler.postToMain(() -> {
            RemoteViewFactory.RemoteViewHolder holder = views.get(view);
            if (holder != null) {
                holder.setSurface(surface);
            }
        });
    }

    public void sendKeyEvent(String viewId, KeyEvent event) {
        RemoteViewFactory.RemoteViewHolder holder = find(viewId);
        if (holder != null) {
            holder.dispatchKeyEvent(event);
        }
    }

    public void sendTouchEvent(String viewId, MotionEvent event) {
        RemoteViewFactory.RemoteViewHolder holder = find(viewId);
        if (holder != null) {
            holder.dispatchTouchEvent(event);
        }
    }

    private RemoteViewFactory.RemoteViewHolder find(String viewId) {
        try {
            // Ids arrive as text here: "12" finds view 12, while "abc" fails to parse, is logged
            // and drops the event; a well-formed but unknown id returns null silently.
            return views.get(Long.parseLong(viewId));
        } catch (NumberFormatException e) {
            RemoteViewLogger.error(TAG, "no view " + viewId);
            return null;
        }
    }

    @Override
    public void onProgress(long view) {
        MainHandler.postToMain(() -> {
            // The holder leaves the map before it is released, so a second progress for the same
            // id finds nothing and releases nothing twice.
            RemoteViewFactory.RemoteViewHolder holder = views.remove(view);
            if (holder != null) {
                holder.release();
            }
        });
    }

    @Override
    public void onStop() {
        MainHandler.postToMain(() -> {
            // Keys are removed one by one rather than clearing the map, so each holder taken out
            // is also released; the concurrent map's iterator allows removal while it runs.
            for (Long id : views.keySet()) {
                RemoteViewFactory.RemoteViewHolder holder = views.remove(id);
                if (holder != null) {
                    holder.release();
                }
            }
        });
    }
}
