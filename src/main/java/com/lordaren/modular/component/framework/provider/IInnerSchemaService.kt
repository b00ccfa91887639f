/*
 * Provides openSchema through a router lookup. getService fetches the provider registered at
 * "/innerSchema/service" and casts it to this interface.
 */
package com.lordaren.modular.component.framework.provider

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider
import router.Router

/**
 * 抽象化内部一些模块交互的接口
 */
interface IInnerSchemaService : IProvider {

    companion object {

        fun getService() = Router.getInstance().build("/innerSchema/service").navigation() as IInnerSchemaService
    }

    /**
     * 跳转内部schema
     */
    fun openSchema(activity: Activity, intent: Intent?)
}
