/*
 * Contract for a model list exposed as LiveData plus a flow of updates; replaceModelWith forwards
 * a single replacement to replaceModel as a one-element list.
 */
package app.listing

import androidx.lifecycle.LiveData
import com.tencent.karaoke.common.silk.SilkModelList
import kotlinx.coroutines.flow.Flow

interface ModelListSource<Model : RenderModel> {
    
    fun replaceModel(oldModel: Model, newModels: List<Model>): Int

    fun refresh()

    val updates: Flow<ModelUpdate<Model>>

    val loadStates: LiveData<LoadStates>

    val modelList: LiveData<SilkModelList<Model>>

    val models: List<Model>

    fun replaceModelWith(oldModel: Model, newModel: Model): Int {
        return replaceModel(oldModel, arrayListOf(newModel))
    }
}
