/*
 * Text layer whose text is taken from the builder's path field.
 */
package app.richmedia

class TextLayer(builder: LayerItem.Builder) : LayerItem() {
    var text: String? = builder.path
}
