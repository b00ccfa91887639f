/*
 * Contract for a container that attaches a web view, forwards requests to it and detaches it
 * again.
 */
package com.lordaren.lib_elbetix_core.containview;

import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;

import remoteview.RequestHolder;

public interface IContainViewWrapper {
    IContainViewWrapper attachView();
    void detachView();
    ResponseModel requestWeb(RequestHolder requestHolder);
    Object getExtraObject();
}
