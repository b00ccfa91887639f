package com.lordaren.push.event;

/**
 * One report of the push SDK, such as an offline push's click that ReportRecorder keeps until it is
 * sent. No file reads a field of it.
 */
public class ReportEvent {
}
