package com.lordaren.push.data;

import com.lordaren.push.matrix.core.bean.ActionReportReqBean;

/**
 * Where the push SDK sends its action reports.
 */
public interface RemoteData {

    void report(ActionReportReqBean bean);
}
