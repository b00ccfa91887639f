/*
 * Creates remote presentations that render into a caller's Surface through a VirtualDisplay.
 * initFactory must set the context first, since createPresentation reads display metrics and the
 * display service from it. The presentation class is named in the creation params and built by
 * reflection from a DisplayParams, then wrapped in a RemoteViewHolder. The holder shows it on
 * init, enforces the main thread for resize and surface changes, posts key and touch input to the
 * main thread, and on release disposes the presentation before releasing the display.
 */
package app.remoteview3;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import com.lordaren.karaoke.lib_remoteview.core.remote.RemoteViewPresentation;
import com.lordaren.karaoke.lib_remoteview.model.WebViewCreationParamsModel;

import java.lang.reflect.Constructor;

import app.accessibility.AccessibilityEventFilter;
import app.context3.AppContext;
import app.context3.RemoteViewCallback;
import app.presentation.RemoteViewInterface;
import app.runtime2.MainHandler;
import app.runtime2.RemoteViewLogger;
import remoteview.DisplayParams;

public class RemoteViewFactory {

    public Context context;
    /**
     * Eagerly created shared instance; its context stays null until initFactory runs.
     */
    public static RemoteViewFactory instance = new RemoteViewFactory();
    public RemoteViewCallback callback;
    /**
     * One filter instance is passed into every DisplayParams this factory builds, so all
     * presentations share it.
     */
    public final AccessibilityEventFilter paramsPool = new AccessibilityEventFilter();

    public static class RemoteViewHolder implements RemoteViewInterface {

        public final RemoteViewPresentation presentation;
        public final VirtualDisplay display;
        public final Context context;

        public RemoteViewHolder(RemoteViewPresentation presentation, VirtualDisplay display, Context context) {
            this.presentation = presentation;
            this.display = display;
            this.context = context;
        }

        public void resize(int width, int height) {
            // Thread ids are compared with the main looper's thread, and the call throws
            // otherwise; only the pixel size changes, since the current density is reused.
            if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
                throw new RuntimeException("must main thread resize surface");
            }
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            display.resize(width, height, dm.densityDpi);
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
        public void setSurface(Surface surface) {
            if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
                throw new RuntimeException("must main thread switch surface");
            }

            // The virtual display then renders into the new surface instead of the one given at
            // creation.
            display.setSurface(surface);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void init() {
            presentation.create();
            presentation.show();
        }

        @Override
        public void release() {
            // The presentation is disposed before the display it renders into is released.
            presentation.dispose();
            display.release();
        }

        private void forwardKeyEvent(KeyEvent event) {
            presentation.dispatchKeyEvent(event);
        }

        private void forwardTouchEvent(MotionEvent event) {
            presentation.dispatchTouchEvent(event);
        }

        @Override
        public void dispatchKeyEvent(KeyEvent event) {
            // Input may arrive on any thread; it is forwarded later on the main thread, so the
            // event object is used after this call returns.
            MainHandler.postToMain(() -> forwardKeyEvent(event));
        }

        @Override
        public void dispatchTouchEvent(MotionEvent event) {
            MainHandler.postToMain(() -> forwardTouchEvent(event));
        }
    }

    public RemoteViewHolder createPresentation(WebViewCreationParamsModel creationParams, Surface surface) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        DisplayManager dm0 = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);

        // The display is named from the params id, for example id 7 gives "remote_web_view_7", and
        // it uses the params width and height, the context's density, and flags 0.
        VirtualDisplay display = dm0.createVirtualDisplay("remote_web_view_" + creationParams.getId(), creationParams.getWidth(), creationParams.getHeight(),
                dm.densityDpi, surface, 0);

        DisplayParams displayParams = new DisplayParams(context, creationParams, display, paramsPool);
        RemoteViewLogger.info("RemoteViewFactory", "generateRemoteViewPresentation:  w=" + creationParams.getWidth() + ",h=" + creationParams.getHeight());
        try {
            // The named class must have a public constructor taking a DisplayParams and must be a
            // RemoteViewPresentation. Otherwise the exception is logged, the virtual display just
            // created is released, and null is returned.
            Class<?> cls = Class.forName(creationParams.getCallbackName());

            Constructor<?> constructor = cls.getConstructor(DisplayParams.class);

            RemoteViewLogger.info("RemoteViewFactory", "generateRemoteViewPresentation: " + AppContext.INSTANCE.getContext());
            RemoteViewPresentation presentation = (RemoteViewPresentation) constructor.newInstance(displayParams);
            return new RemoteViewHolder(presentation, display, context);
        } catch (Exception e) {
            RemoteViewLogger.errorWithException("RemoteViewFactory", "generateRemoteViewPresentation: ", e);
            if (display != null) {
                display.release();
            }
            return null;
        }
    }

    /**
     * onCreate fires only if a callback was set before this call; setting one afterwards does not
     * trigger it.
     */
    public void initFactory(Context context) {
        this.context = context;
        RemoteViewLogger.info("RemoteViewFactory", "initFactory: " + context);

        if (callback != null) {
            callback.onCreate();
        }
    }

    public void setCallback(RemoteViewCallback callback) {
        this.callback = callback;
    }
}
