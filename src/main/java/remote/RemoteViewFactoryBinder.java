/*
 * Serves the IRemoteViewFactory binder by passing view creation, surface and size changes, and key
 * and touch events to the RemoteViewManager singleton. Teardown goes to SecondaryDispatcher
 * instead: destroy calls dispatchStop, and removeView passes the view's handle to dispatchTick.
 * Size, surface and removal address a view by a long handle, while input events use a String id.
 */
package remote;

import android.os.Build;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import com.lordaren.karaoke.lib_remoteview.model.WebViewCreationParamsModel;

import context3.RemoteViewManager;
import dispatch.SecondaryDispatcher;
import app.remoteview.IRemoteViewFactory;
import app.remoteview.ResultCallback;
import app.runtime2.RemoteViewLogger;

public class RemoteViewFactoryBinder extends IRemoteViewFactory.RemoteViewFactoryStub {

    @Override
    public void destroy() throws RemoteException {
        RemoteViewLogger.info("RemoteViewFactoryBinder","disposeAll: ");
        SecondaryDispatcher.getInstance().dispatchStop();
    }

    @Override
    public void sendKeyEvent(String viewId, KeyEvent event) throws RemoteException {
        RemoteViewManager.getInstance().sendKeyEvent(viewId, event);
    }

    @Override
    public void setSize(long view, int width, int height) throws RemoteException {
        RemoteViewManager.getInstance().setSize(view, width, height);
    }

    @Override
    public void sendTouchEvent(String viewId, MotionEvent event) throws RemoteException {
        RemoteViewManager.getInstance().sendTouchEvent(viewId, event);
    }

    @Override
    public void removeView(long view) throws RemoteException {
        SecondaryDispatcher.getInstance().dispatchTick(view);
    }

    /**
     * Marked for API 21 and above, so lint expects callers on older platform levels to guard the
     * call. The callback is passed on to RemoteViewManager unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void create(WebViewCreationParamsModel creationParams, Surface surface, ResultCallback callback) throws RemoteException {
        RemoteViewManager.getInstance().create(creationParams,surface,callback);
    }


    @Override
    public void setSurface(long view, Surface surface) throws RemoteException {
        RemoteViewManager.getInstance().setSurface(view, surface);
    }
}
