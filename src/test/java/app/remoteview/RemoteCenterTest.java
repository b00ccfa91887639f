/*
 * Covers the in-process path between the view side and the service side. Binding is pointed at a
 * service built in the test, so connect reaches its binder. The main looper then delivers the
 * connect callback to listeners registered by view id. Requests are posted on the event bus and
 * reach only a listener registered for their id. A manager that has no view yet answers a request
 * right away with code -102.
 */
package app.remoteview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.lordaren.karaoke.lib_remoteview.model.RequestModel;
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;
import com.lordaren.karaoke.lib_remoteview.service.RemoteServiceManager;
import com.lordaren.karaoke.lib_remoteview.service.RemoteViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import event.EventBus2;
import remote.MainMethodBinder;
import remoteview.RequestHolder;

@RunWith(RobolectricTestRunner.class)
public class RemoteCenterTest {

    /**
     * Counts connect callbacks and keeps each request it is handed, so the test can check both.
     */
    static class Recorder implements IpcListener {
        int connected;
        final List<RequestHolder> requests = new ArrayList<>();

        @Override public void handleMethod(RequestHolder request) { requests.add(request); }
        @Override public void onIpcConnected() { connected++; }
        @Override public void onIpcDisconnected() { }
        @Override public void onServiceDied() { }
    }

    @Test
    public void connectBindsTheWebServiceAndItsRequestsReachTheViewsListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RemoteViewService service = Robolectric.buildService(RemoteViewService.class).create().get();
        // Without this binding, bindService has no binder to return, and connect would never
        // connect.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemoteViewService.class),
                service.onBind(new Intent()));

        Recorder listener = new Recorder();
        // Requests carry a view id, and only those with id 7 are meant for this listener.
        RemoteCenter.register(7L, listener);
        RemoteCenter.connect(app);
        // The connect callback arrives through the main looper, so it must be run before connected
        // and the listener count are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RemoteCenter.connected);
        assertEquals(1, listener.connected);
        assertTrue(RemoteServiceManager.getInstance().getRemoteViewFactory() != null);

        // A request the web side sends for view 7 (parcelled through the main binder) reaches its
        // listener on the main thread; one for a view nobody registered is refused.
        MainMethodService main = new MainMethodService.MainMethodServiceProxy(new MainMethodBinder());
        RequestModel close = new RequestModel("close", "{}");
        close.setId(7L);
        // The request goes through the main method binder and is posted for view 7.
        main.request(close, null);
        RequestModel stray = new RequestModel("close", "{}");
        stray.setId(8L);
        // No listener is registered under id 8, so the post returns false and nothing is queued.
        assertFalse(EventBus2.getInstance().post(new RequestHolder(stray, null)));
        // The request for view 7 is handed to its listener only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listener.requests.size());
        assertEquals("close", listener.requests.get(0).request.getCmd());

        // Connecting again while connected only tells the listeners.
        RemoteCenter.connect(app);
        // While already connected, connect tells the listeners again, so the count goes from 1 to
        // 2.
        assertEquals(2, listener.connected);
    }

    @Test
    public void requestBeforeAnyViewIsCreatedIsAnsweredNoInit() {
        RemoteViewManager manager = new RemoteViewManager();
        manager.init(RuntimeEnvironment.getApplication());
        List<ResponseModel> answers = new ArrayList<>();
        manager.sendRequest(new RequestModel("getData", "{}"), new ResultCallback() {
            @Override public void callback(ResponseModel responseModel) { answers.add(responseModel); }
            @Override public android.os.IBinder asBinder() { return null; }
        });
        assertEquals(1, answers.size());
        // With init done but no view created, the callback is answered at once with code -102.
        assertEquals(-102, answers.get(0).getCode());
    }
}
