/*
 * Marker interface with no members, typed by the model it consumes.
 */
package app.listing

interface ModelConsumer<Model: RenderModel>
