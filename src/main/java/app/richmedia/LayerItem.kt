/*
 * Describes one layer of a layered animation: its type, scale, position, offsets, pivot, level and
 * path. Builder gathers these values and build() picks a subclass by type. The subclass
 * constructor reads its own fields from the builder, and build() then copies the shared fields
 * onto the result.
 */
package app.richmedia

open class LayerItem {

    companion object {
        /**
         * 序列帧图片
         */
        const val TYPE_SEQUENCE = 1

        /**
         * 文本
         */
        const val TYPE_TEXT = 2

        /**
         * mp4
         */
        const val TYPE_VIDEO_MP4 = 3
        /**
         * mov
         */
        const val TYPE_VIDEO_MOV = 4
        /**
         * 占位图层
         */
        const val TYPE_EMPTY = 5
    }

     /**
      * This is nullable, but build() always assigns it a non-null Int.
      */
     var resourceId: Int?= 0
     var level: ArrayList<Int>? = null
     var type: Int = TYPE_SEQUENCE
     var ratio: Double = 1.0
     /**
      * Set from Builder.fullFlag, where any non-zero value means true.
      */
     var full:Boolean = false
     var posY: Double = 0.0
     var layerIndex: Int = 1
     var name: String? = null
     var offsetX:Int = 0
     var offsetY:Int = 0
     var path: String = ""
         set(value:String) {
             field = value
         }
     var pivot:Int = 1
     /**
      * The default here is 1, but build() copies the Builder value, whose default is 0.
      */
     var posYType:Int = 1

    override fun toString(): String {
        return "resource id $resourceId, type $type, ratio $ratio, full $full, posY $posY, posYType $posYType, level $level"
    }

    class Builder {
        var resourceId: Int = 0
        var videoTags: String? = null
        var level: ArrayList<Int>? = null
        var type: Int = TYPE_SEQUENCE
        var frameRate: Int = 15
        var indices: ArrayList<Int>? = null
        var mode: Int = 0
        var ratio: Double = 1.0
        var fullFlag: Int = 0
        var posY: Double = 0.0
        var posYType: Int = 0
        var layerIndex: Int = 1
        var name: String? = null
        var offsetX: Int = 0
        var offsetY: Int = 0
        var path: String = ""
            set(value:String) {
                field = value
            }
        var pivot:Int = 1


        /**
         * Example: type 4 yields a VideoLayer whose fps comes from frameRate. An unknown type such
         * as 9 yields a plain LayerItem that still records type 9. As shown, the result is never
         * null.
         */
        fun build(): LayerItem? {
            val layer = when {
                type == TYPE_TEXT -> TextLayer(this)
                type == TYPE_SEQUENCE -> SequenceLayer(this)
                (type == TYPE_VIDEO_MP4 || type == TYPE_VIDEO_MOV) -> VideoLayer(this).apply {
                    fps = frameRate
                    this.mode = this@Builder.mode
                    videoTags = this@Builder.videoTags
                }
                type == TYPE_EMPTY -> EmptyLayer(this)
                else -> {
                    LayerItem()
                }
            }
            // The shared fields are copied after the subclass constructor has run, so they apply
            // to every type.
            layer.resourceId = resourceId
            layer.type = type
            layer.ratio = ratio
            // Example: a fullFlag of 2 gives full = true.
            layer.full = fullFlag != 0
            layer.posY = posY
            layer.layerIndex = layerIndex
            layer.pivot = pivot
            layer.posYType = posYType
            layer.level = level
            layer.path = path
            layer.name = name
            layer.offsetX = offsetX
            layer.offsetY = offsetY
            return layer
        }
    }
}
