/*
 * Describes the host a container talks to: it supplies the event manager, activity and fragment,
 * and answers native requests with a ResponseModel.
 */
package com.lordaren.lib_elbetix_core.engine

import android.app.Activity
import androidx.fragment.app.Fragment
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel
import com.lordaren.lib_elbetix_core.event.EventManager
import remoteview.RequestHolder

interface IElbeTix {

    fun getEventManager(): EventManager

    fun requestNative(action: RequestHolder?): ResponseModel

    fun getActivity(): Activity

    fun getFragment(): Fragment

    fun isContainAlive(): Boolean {
        return true
    }

}
