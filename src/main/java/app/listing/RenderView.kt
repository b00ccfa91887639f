package app.listing

/**
 * A view that a renderer draws one model into; a model keeps its views per render state
 * (RenderModel.ModelStore) and its state bindings update them.
 */
interface RenderView
