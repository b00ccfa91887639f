// Stand-in for Tencent Beacon's event types (com.tencent.beacon.event.open.EventType): how an
// event is sent, batched (NORMAL) or at once (REALTIME).
package com.tencent.beacon.event.open;

public enum EventType {
    NORMAL,
    REALTIME
}
