/*
 * Marker interface with no members for consumers of universal events.
 */
package app.listing

interface UniversalConsumer<Model: RenderModel>
