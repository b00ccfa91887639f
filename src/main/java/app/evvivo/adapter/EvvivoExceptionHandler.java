/*
 * Adds logging and reporting, tied to one bundle, to the engine's default exception handling. Each
 * override first hands the exception to the default handler. Script exceptions are logged and
 * reported every time with the native flag false. Native exceptions are logged with their full
 * stack trace and reported with the flag true for only a random share of calls.
 */
package app.evvivo.adapter;

import android.app.Dialog;

import com.tencent.component.utils.LogUtil;
import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo;
import com.tencent.mtt.hippy.adapter.exception.DefaultExceptionHandler;
import com.tencent.mtt.hippy.common.HippyJsException;
import com.lordaren.modular.component.evvivo.EvvivoReporter;

public class EvvivoExceptionHandler extends DefaultExceptionHandler {

    public Dialog dialog = null;

    public ZenroDorBundleInfo bundleInfo;

    public EvvivoExceptionHandler(ZenroDorBundleInfo bundleInfo) {
        this.bundleInfo = bundleInfo;
    }

    @Override
    public void handleJsException(HippyJsException exception) {
        // Runs the default handling before logging and reporting.
        super.handleJsException(exception);
        LogUtil.error("KGEvvivoExceptionHandler", "handleJsException", exception);
        exception.printStackTrace();
        EvvivoReporter.Companion.evvivoExceptionReport(bundleInfo, false, exception);
    }

    @Override
    public void handleNativeException(Exception exception, boolean haveCaught) {
        super.handleNativeException(exception, haveCaught);
        LogUtil.error("KGEvvivoExceptionHandler", "handleNativeException", exception);
        StringBuilder stackTrace = new StringBuilder();
        for (StackTraceElement element : exception.getStackTrace()) {
            // Joins the frames one per line so the whole trace goes into a single info log entry.
            stackTrace.append(element + "\n");
        }
        LogUtil.info("KGEvvivoExceptionHandler", "handleNativeException stackTrace = " + stackTrace);

        // Only a sample of native exceptions is reported
        int randomNum = (int) (Math.random() * 50);
        // The cast yields an integer from 0 to 49, so matching 5 reports about one native
        // exception in 50.
        if (5 == randomNum) {
            EvvivoReporter.Companion.evvivoExceptionReport(bundleInfo, true, exception);
        }
    }

    @Override
    public void handleBackgroundTracing(String e) {
        super.handleBackgroundTracing(e);
    }
}
