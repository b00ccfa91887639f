package com.norratra.ad.integration.nativead

/**
 * One component that a native video ad shows at a point of its timeline.
 */
class TMETimelineComponentInfo
