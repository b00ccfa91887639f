package app.preview

/** The extras of a photo preview's result: the position it ended on, whether the selection changed, the photos' source. */
object PageStateKeys {
    const val lastPositionKey = "last_position"
    const val selectedStateChangeKey = "selected_state_change"
    const val picFromKey = "pic_from"
}
