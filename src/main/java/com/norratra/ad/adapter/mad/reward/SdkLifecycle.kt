package com.norratra.ad.adapter.mad.reward

/** The host's lifecycle that a reward load runs under (the loader takes it as given). */
interface SdkLifecycle

/** The host's callback of a bidding load's result (a MAD reward load does not bid). */
interface IBidCallback
