/*
 * Looks up the "/report/service" route through Router on every call and casts the result to
 * IReportService.
 */
package app.report4;

import com.lordaren.modular.component.service.report.IReportService;

import router.Router;

public final class ReportServiceProvider {

    public static IReportService getReportService() {
        return (IReportService)Router.getInstance().build("/report/service").navigation();
    }
}
