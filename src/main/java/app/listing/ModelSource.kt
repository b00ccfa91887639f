/*
 * Exposes a list of models together with the listener that receives changed lists.
 */
package app.listing

interface ModelSource<Model : RenderModel> {

    val models : List<Model>

    val listener : ModelListener<Model>

    interface ModelListener<Model : RenderModel> {

        fun onModelsChanged(models: List<Model>)
    }
}
