package com.norratra.ad.e.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read side of ContextInfo; the message and its Builder implement it.
 */
public interface ContextInfoOrBuilder extends MessageLiteOrBuilder {}
