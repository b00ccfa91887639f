package app.init

import android.content.ComponentName
import app.core.AppContextHolder2
import app.startup2.AppConfig
import app.wns.agent.WnsClientHolder
import com.bumptech.glide.Glide
import com.sun.net.httpserver.HttpServer
import com.tencent.base.Global
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import wns.WnsEnvironments
import wns.client.WnsNetwork

/**
 * The start task "app-glide": once it has run, Glide's image loads go through its OkHttp client,
 * which asks the image server for webp (the WNS switch's default) with its Accept header.
 */
@RunWith(RobolectricTestRunner::class)
class GlideInitTaskTest {

    @Test
    fun afterTheStartTaskGlidesLoadsAskForWebp() {
        val app = RuntimeEnvironment.getApplication()
        // The task's switches are WNS config values: the WNS client is up first, as the start's
        // task "common-wns" does (a client of its own, as in a fresh process).
        Global.z(app)
        AppContextHolder2.init(app)
        Router.init(app)
        WnsClientHolder.wnsClient = null
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        val accepts = LinkedBlockingQueue<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            accepts.add(exchange.requestHeaders.getFirst("Accept") ?: "")
            val body = byteArrayOf(1, 2, 3)
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val loader = Executors.newSingleThreadExecutor()
        try {
            GlideInitTask().execute(AppConfig(app, app.packageName, HashMap(), false), null)

            val url = "http://127.0.0.1:${server.address.port}/cover.png"
            val target = Glide.with(app).downloadOnly().load(url).submit()
            // Glide waits for a load only off the main thread.
            loader.submit<Any> { target.get(30, TimeUnit.SECONDS) }.get(40, TimeUnit.SECONDS)

            assertEquals("image/webp,image/*;q=0.8", accepts.poll(5, TimeUnit.SECONDS))
        } finally {
            loader.shutdownNow()
            server.stop(0)
        }
    }
}
