/*
 * Layer built for TYPE_EMPTY; it adds nothing beyond the LayerItem fields.
 */
package app.richmedia

class EmptyLayer(builder: LayerItem.Builder) : LayerItem() {

}
