package com.norratra.ad.e.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read side of DeviceInfo; the message and its Builder implement it.
 */
public interface DeviceInfoOrBuilder extends MessageLiteOrBuilder {}
