package com.norratra.ad.reward.logic

/**
 * The host's own callback on a reward page (its adapter hands none yet).
 */
interface HostCallback
