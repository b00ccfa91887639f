/*
 * Base report event carrying a fresh Bundle of payload data per instance.
 */
package report3;

import android.os.Bundle;

public class ReportEvent {
    public final Bundle data;

    public ReportEvent() {
        data = new Bundle();
    }
}
