package com.norratra.ad.e.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Declares no members of its own beyond those inherited from MessageLiteOrBuilder.
 */
public interface ExtraOrBuilder extends MessageLiteOrBuilder {}
