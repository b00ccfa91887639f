/*
 * Feedback service with two calls: one shows the feedback page, and one submits text under a
 * request id off the main thread.
 */
package com.lordaren.modular.component.service.feedback;

import androidx.annotation.WorkerThread;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IFeedBackService extends IProvider {


    void showFeedbackPage();

    @WorkerThread
    void submitFeedback(long reqId, String content);

}
