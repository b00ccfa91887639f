package com.norratra.ad.e.proto;

import com.norratra.ad.o.w_2;

/**
 * Declares no members of its own beyond those inherited from w_2.
 */
public interface ExtraOrBuilder extends w_2 {}
