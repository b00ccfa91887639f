package com.chad.library.adapter.base.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseViewHolder

import evvivo.loader.view.inflate2

/**
 * 适用于一种布局一种类型的条目，可以快速继承使用
 */
abstract class BaseItemProvider<T> {
    /**
     * The list is created on first access, so a provider that registers no click views never
     * allocates it.
     */
    private val clickViewIds by lazy { arrayListOf<Int>() }

    /** click view id 列表 */
    fun c() = clickViewIds

    /**
     * Lazily created, like the click id list.
     */
    private val longClickViewIds by lazy { arrayListOf<Int>() }

    /** long click view id 列表 */
    fun d() = longClickViewIds

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Must be assigned before it is read. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    abstract fun convert(helper: BaseViewHolder, data: T?)

    /**
     * If you need to update partial items, you can override this method.
     *
     *
     * 局部刷新. 一些场景下,需要局部刷新,可以重写此方法
     *
     * @param helper
     * @param data
     * @param payloads
     */
    open fun convertPayloads(helper: BaseViewHolder, data: T?, payloads: List<Any>) {

    }

    /**
     * Click callback for the item view, does nothing by default.
     *  @param helper BaseViewHolder
     * @param data    data
     * */
    open fun onClick(helper: BaseViewHolder, view: View, data: T, position: Int) {

    }

    /**
     * Long click callback for the item view, returns false by default.
     */
    open fun onLongClick(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean {
        return false
    }

    /**
     * Click callback for a child view, does nothing by default.
     */
    open fun onChildClick(helper: BaseViewHolder, view: View, data: T, position: Int) {

    }

    /**
     * Long click callback for a child view, returns false by default.
     */
    open fun onChildLongClick(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean {
        return false
    }

    /**
     * View holder hook, does nothing by default.
     */
    open fun m(viewHolder: BaseViewHolder) {

    }

    /**
     * Inflates [getLayoutId] into a new view holder.
     */
    open fun createViewHolder(parent: ViewGroup) : BaseViewHolder {
        // Each call inflates a fresh view from getLayoutId into its own holder, so the layout id
        // must be valid for every call.
        return BaseViewHolder(parent.inflate2(getLayoutId()))
    }


}
