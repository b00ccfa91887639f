/*
 * Video layer for MP4 or MOV types; it copies fps, path, mode and tags from the builder and
 * appends them to toString.
 */
package app.richmedia

class VideoLayer(builder: LayerItem.Builder) : LayerItem() {
    var fps: Int = builder.frameRate
    var path3: String = builder.path
    var mode: Int = builder.mode
    var videoTags: String? = builder.videoTags

    override fun toString(): String {
        return "${super.toString()}, fps $fps, mode $mode, path $path3, videoTags $videoTags"
    }
}
