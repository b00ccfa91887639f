/*
 * Contract for a request/response exchange: send a RequestHolder and get back a ResponseModel,
 * receive a ResponseModel, and handle an incoming RequestModel.
 */
package com.lordaren.lib_elbetix_core.engine.action;

import com.lordaren.karaoke.lib_remoteview.model.RequestModel;
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;

import remoteview.RequestHolder;

/**
 * 定义RV进程通信接口
 */
public interface IElbeTixAction {
    ResponseModel request(RequestHolder requestHolder);
    void response(ResponseModel responseModel);
    void handleRequest(RequestModel requestModel);
}
