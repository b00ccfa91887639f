/*
 * Contract for sending one report event and passing its outcome to a callback.
 */
package report3;

public interface ReportAgent {

    void report(ReportEvent event, ResultCallback resultCallback);
}
