/*
 * Builds one EvvivoViewLoader at construction from the context, container, lifecycle owner and
 * config fields, then routes helper calls to it: loads become refresh, data updates become
 * sendEvent, and results pass through with the same arguments.
 */
package cn.zenrevik.tingshu.sv.business.evvivo

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.garlerio.EvvivoViewLoaderConfig
import cn.zenrevik.tingshu.sv.component.service.evvivo.EvvivoService
import com.tencent.mtt.hippy.common.HippyMap

/**
 * Thin adapter that forwards every EvvivoViewHelper call to one EvvivoViewLoader built from the
 * config.
 */
internal class EvvivoViewHelperImpl(
    context: Context,
    viewGroup: ViewGroup?,
    lifecycleOwner: LifecycleOwner,
    config: EvvivoViewLoaderConfig
) : EvvivoService.EvvivoViewHelper {

    /**
     * Created once per helper, so the config's handlers are read at construction; a null viewGroup
     * is passed to the loader as is.
     */
    private val loader = EvvivoViewLoader(
        context = context,
        evvivoUrl = config.evvivoUrl,
        container = viewGroup,
        lifecycleOwner = lifecycleOwner,
        controllerProvider = config.iWebView,
        retryAction = config.timeoutHandler,
        backPressAction = config.backPressedHandler,
        retryOnError = config.firstVisibleLoading
    )

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        loader.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Both arguments go to refresh unchanged; the container passes desc tags such as
     * "activity_create".
     */
    override fun loadEvvivoView(desc: String, forceRefresh: Boolean) {
        loader.refresh(desc, forceRefresh)
    }

    override fun updateEvvivoData(eventName: String, params: HippyMap) {
        loader.sendEvent(eventName, params)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        loader.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The reported loaded state is whatever the loader answers for canHandleBack.
     */
    override fun isEvvivoLoaded(): Boolean {
        return loader.canHandleBack()
    }

}
