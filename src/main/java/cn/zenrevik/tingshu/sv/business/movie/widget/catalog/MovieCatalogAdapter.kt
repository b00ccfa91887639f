/*
 * RecyclerView adapter for the episode catalog. It observes a SilkModelList and passes each new
 * list to dispatchUpdates with itself as the ModelSource. The resulting list arrives through its
 * ModelListener, which replaces models, and getItemCount and onBindViewHolder read from that. Each
 * holder shows the episode number, its current and playing state, and a lock, unlock or delisted
 * tag. Taps on a row go to the onClickItem lambda.
 */
package cn.zenrevik.tingshu.sv.business.movie.widget.catalog

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import model.ListModel
import app.listing.ModelSource
import app.listing.ModelSource.ModelListener
import cn.zenrevik.tingshu.sv.common.view.SvLottieView
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkModelList
import kk.design.KKImageView
import kk.design.KKTextView
import movie.res.MovieDrawables
import movie.res.MovieIds
import movie.res.MovieLayouts

class MovieCatalogAdapter(
    private val onClickItem: (ListModel) -> Unit
) : RecyclerView.Adapter<MovieCatalogAdapter.ViewHolder>(), Observer<SilkModelList<ListModel>>, ModelSource<ListModel> {

    companion object {
        private const val TAG = "MovieCatalogAdapter"
    }

    /**
     * Holds the model from the last bind so that a click reports whichever row the recycled view
     * currently shows.
     */
    class ViewHolder(itemView: View, private val onClickItem: (ListModel) -> Unit) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val bgImage: ImageView = itemView.findViewById(MovieIds.img_bg)
        private val mainText: KKTextView = itemView.findViewById(MovieIds.text_main)
        private val tagText: TextView = itemView.findViewById(MovieIds.text_tag)
        private val tagImage: KKImageView = itemView.findViewById(MovieIds.img_tag)
        private val loadingView: SvLottieView = itemView.findViewById(MovieIds.lottie_loading)

        private var boundModel: ListModel? = null

        init {
            itemView.setOnClickListener(this)
            loadingView.setAnimationFromFolder("movie_list_catalog_item_playing")
            loadingView.repeatCount = -1
            loadingView.repeatMode = 1
        }


        @SuppressLint("SetTextI18n")
        fun bind(model: ListModel) {
            boundModel = model
            bgImage.isActivated = model.isCurrent()
            mainText.text = model.episodeNumber().toString()
            // The current episode and all other episodes get different theme text colours.
            if (model.isCurrent()) {
                mainText.setThemeTextColor(3)
            } else {
                mainText.setThemeTextColor(0)
            }

            // The playing animation runs only for the current episode, and only while it plays. A
            // current but paused episode hides the animation.
            if (model.isCurrent() && model.isPlaying()) {
                loadingView.visibility = View.VISIBLE
                loadingView.showAndPlay()
            } else {
                loadingView.visibility = View.GONE
                loadingView.clearAnimation()
            }

            val res = itemView.resources
            // Branch order sets precedence: a paid, unlocked episode shows the unlock tag even if
            // it is also deleted. A deleted episode shows the dimmed delisted label even if it is
            // locked.
            if (model.isUnlocked() && !model.isFree()) {
                mainText.alpha = 1F
                tagText.visibility = View.GONE
                tagImage.visibility = View.VISIBLE
                tagImage.setImageSource(MovieDrawables.movie_list_catalog_item_tag_unlock)
            } else if (model.isDeleted()) {
                tagImage.visibility = View.GONE
                mainText.alpha = 0.5F
                tagText.visibility = View.VISIBLE
                tagText.text = "下架"
                tagText.background = ResourcesCompat.getDrawable(res, MovieDrawables.movie_list_catalog_item_mark_deleted, null)
                tagImage.visibility = View.GONE
            } else {
                mainText.alpha = 1F
                // Reaching this point means the episode is neither deleted nor a paid unlocked
                // one. Locked episodes get the lock icon, and the rest get no tag.
                if (model.isLocked()) {
                    tagText.visibility = View.GONE
                    tagImage.visibility = View.VISIBLE
                    tagImage.setImageSource(MovieDrawables.movie_list_catalog_item_tag_lock)
                } else {
                    tagText.visibility = View.GONE
                    tagImage.visibility = View.GONE
                }
            }
        }

        override fun onClick(v: View?) {
            // Ignores clicks reported for any view other than the row itself.
            if (itemView != v) {
                return
            }

            // Clicks that arrive before the first bind are dropped.
            val model = boundModel ?: return
            // Deleted episodes are only logged here and are still passed to onClickItem.
            if (model.isDeleted()) {
                LogUtil.info(TAG, "onClick: item is delete, videoId=${model.videoId}")
            }

            onClickItem(model)
        }
    }

    /**
     * The only writer is ModelsCallback, so the list changes only through the listener path.
     */
    override var models: List<ListModel> = emptyList()
        private set

    override fun onChanged(list: SilkModelList<ListModel>) {
        // The adapter is handed over as the ModelSource, and the new list reaches models through
        // the listener below.
        list.dispatchUpdates(this)
    }

    override val listener: ModelListener<ListModel>
        get() = defaultCallback

    /**
     * Lazy creation means one callback instance is shared by every read of listener and
     * defaultCallback.
     */
    private val listenerLazy = lazy {
        ModelsCallback(this)
    }

    val defaultCallback: ModelListener<ListModel>
        get() = listenerLazy.value

    /**
     * Only swaps the models reference and does not call any notify method itself.
     */
    private class ModelsCallback(private val adapter: MovieCatalogAdapter) : ModelListener<ListModel> {

        override fun onModelsChanged(models: List<ListModel>) {
            adapter.models = models
        }
    }

    override fun getItemCount(): Int {
        return models.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(MovieLayouts.movie_widget_catalog_item_layout, parent, false)
        return ViewHolder(view, onClickItem)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Reads the same models list that getItemCount sizes, so positions stay in range as long
        // as both see one list.
        holder.bind(models[position])
    }

}
