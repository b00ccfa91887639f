package com.norratra.ad.tmead.core.madmodel

/** An audio ad's volume range. */
class AudioAdVolume(
    var minVolume: Double = 0.0,
    var defaultVolume: Double = 0.0,
    var maxVolume: Double = 0.0
)

/** An ad's interaction: its type (0: none), title, description, image and extra info. */
class Interactive(
    var interactiveType: Int? = null,
    var title: String? = null,
    var description: String? = null,
    var imageUrl: String? = null,
    var extInfo: String? = null
)

/** The angles a slide on the splash is judged by. */
class SlideSplashJudgmentAngle(
    var maxBound: Double = 0.0,
    var minBound: Double = 0.0,
    var maxBoundExt: Double = 0.0,
    var minBoundExt: Double = 0.0
)

/** An action area's edges, in the order top, bottom, right, left. */
class AreaBoundary(
    var top: Double = 0.0,
    var bottom: Double = 0.0,
    var right: Double = 0.0,
    var left: Double = 0.0
)

/** The area of an ad that acts: its type and its edges (none for the whole ad). */
class ActionAreaItem(
    var areaType: Int = 0,
    var areaBoundary: AreaBoundary? = null
)

/** An area's edges; -1 (0 for left) where the answer gives none. */
class Boundary(
    var top: Double = -1.0,
    var bottom: Double = -1.0,
    var right: Double = -1.0,
    var left: Double = 0.0
)

/** When a timeline component shows (startTime) and for how long. */
class DisplayDuration(
    var startTime: Long = 0L,
    var duration: Long = 0L
)

/** A component of an ad's timeline widget. */
class TimelineComponent(
    var title: String? = null,
    var content: String? = null,
    var time: Int = 0,
    var position: Int = 0,
    var componentId: Long = 0L,
    var componentType: Int = 0,
    var duration: DisplayDuration? = null,
    var imageUrls: List<String>? = null
)

/** An ad's timeline widget: its components in order. */
class TimelineWidgetInfo(
    var componentList: List<TimelineComponent>? = null
)

/** The urls to call when a video has played the percent. */
class VideoPlayMonitorUrl(
    var playTime: Int = 0,
    var reportUrlList: List<String>? = null
)

/** One card of a slider-card ad's material, as its JSON names it (no field is read by the SDK). */
class SliderCardMaterialInfo
