package com.lordaren.lib_elbetix_core.engine

/** Hands the page the picture the user chose: its path and source type (nulls for none). */
interface IWebPicApi {
    fun setPicChoosePath(path: String?, type: String?)
}
