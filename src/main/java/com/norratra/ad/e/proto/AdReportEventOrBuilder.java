package com.norratra.ad.e.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read side of AdReportEvent; AdReportEvent and its Builder implement it.
 */
public interface AdReportEventOrBuilder extends MessageLiteOrBuilder {}
