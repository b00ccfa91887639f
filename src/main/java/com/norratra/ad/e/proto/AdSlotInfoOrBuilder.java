package com.norratra.ad.e.proto;

import com.norratra.ad.o.w_2;

/**
 * Adds nothing to w_2; AdSlotInfo and its Builder implement it.
 */
public interface AdSlotInfoOrBuilder extends w_2 {}
