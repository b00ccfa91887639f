package com.norratra.ad.e.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Adds nothing to MessageLiteOrBuilder; AdSlotInfo and its Builder implement it.
 */
public interface AdSlotInfoOrBuilder extends MessageLiteOrBuilder {}
