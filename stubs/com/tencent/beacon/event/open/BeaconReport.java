// Stand-in for Tencent Beacon's report SDK entry (com.tencent.beacon.event.open.BeaconReport):
// there is no Beacon service here, so no device id (Qimei) is ever issued.
package com.tencent.beacon.event.open;

public class BeaconReport {
    private static final BeaconReport INSTANCE = new BeaconReport();

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    /**
     * There is no Beacon service to send to: the event is accepted and goes nowhere.
     */
    public void report(BeaconEvent event) {
    }

    public String getSDKVersion() {
        return "";
    }

    /**
     * The device id issued by the Beacon service; null, as none is issued.
     */
    public Object getQimei() {
        return null;
    }
}
