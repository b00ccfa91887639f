/*
 * Frame-sequence layer that copies frame rate, frame indices and path from its builder.
 */
package app.richmedia

class SequenceLayer(builder: LayerItem.Builder) : LayerItem() {
    var frameRate: Int = builder.frameRate
    var path2: String? = builder.path
    var indices: ArrayList<Int>? = builder.indices

}
