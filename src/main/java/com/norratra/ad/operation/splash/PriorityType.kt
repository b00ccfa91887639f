package com.norratra.ad.operation.splash

/** The priority class of an operation splash: P0 or any other. */
enum class PriorityType { PO, OTHER }
