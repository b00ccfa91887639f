/*
 * Checks the task float on MainActivity, which is the TaskFloatViewManager singleton. Before login
 * it shows the not-logged-in label. A login notification hides that label and leads the float to
 * fetch its task config from a local server, which always returns the same JSON. The float then
 * shows the level and space name of the config's single taskTime entry and keeps its k value.
 * Finally, hideFlow and showFlow toggle the float's visibility. The presenter's server address is
 * stored in ConfigStore before the activity is built.
 */
package cn.zenrevik.tingshu.ui.widget.taskfloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.core.observers.IUserInfoMgrObserver;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;

import app.core.message.observer.ObserverKeys;
import app.core.mod.manager.UserManager;
import cn.zenrevik.base.bean.UserInfo;
import app.core.message.observer.ObserverManager;

@RunWith(RobolectricTestRunner.class)
public class TaskFloatViewManagerTest {

    @Test
    public void onLoginTheMainScreensFloatTakesTheLevelTheTaskServerGives() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/task", exchange -> {
            // The single taskTime entry supplies the level 2, space name "fast" and k value 3 that
            // are checked later.
            byte[] body = ("{\"code\":200,\"data\":{\"circle\":30,\"circleCoinCount\":5,\"interval\":2,"
                    + "\"taskTime\":[{\"k\":3,\"level\":2,\"spaceName\":\"fast\",\"spacing\":[1],\"spacingSize\":1}]}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            // The header declares exactly body.length bytes, and close ends the exchange once they
            // are written.
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ConfigStore.setString(TaskFloatPresenter.SECTION, TaskFloatPresenter.KEY_SERVER,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/task", true);
            // as at a fresh start, nobody is logged in (an earlier test in this JVM may have logged a user in)
            UserManager.getUserInfoMgr().logout(1);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertSame(TaskFloatViewManager.getInstance(), activity.getFloatManager());
            // Runs main-looper tasks scheduled within the next 300 ms of simulated time.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            View noLogin = activity.findViewById(R.id.tv_nologin);
            assertEquals(View.VISIBLE, noLogin.getVisibility());
            // logged in with no listen time yet: the status row takes the not-logged-in label's place
            UserManager.getUserInfoMgr().getUserInfo().setLoginStatus(UserInfo.MODE_ONE);
            // syncNotify runs the callbacks synchronously, so the label is already hidden by the
            // time the next assert runs.
            ObserverManager.getInstance().syncNotify(ObserverKeys.OBSERVER_USERINFO,
                    new ObserverManager.ObserverCallback<IUserInfoMgrObserver>() {
                        @Override
                        public void call() {
                            ob.IUserInfoMgrObserver_OnLogin(true, "1", "sid");
                        }
                    });
            assertEquals(View.GONE, noLogin.getVisibility());
            TextView level = activity.findViewById(R.id.tv_level);
            // Polls up to 1500 times with 20 ms sleeps until the level text reads "2";
            // contentEquals compares the CharSequence directly, without converting it to a String.
            for (int i = 0; i < 1500 && !"2".contentEquals(level.getText()); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("2", level.getText().toString());
            assertEquals("fast", ((TextView) activity.findViewById(R.id.tv_right_status)).getText().toString());
            // The stored task map pairs the key "k" with the value 3 from the entry.
            assertEquals(3, activity.getFloatManager().getTaskMapWeex().get("k"));

            // The float's root view is the grandparent of its progress bar.
            View floatView = (View) activity.findViewById(R.id.progress_bar).getParent().getParent();
            activity.getFloatManager().hideFlow();
            assertEquals(View.GONE, floatView.getVisibility());
            activity.getFloatManager().showFlow();
            assertEquals(View.VISIBLE, floatView.getVisibility());
        } finally {
            server.stop(0);
        }
    }
}
