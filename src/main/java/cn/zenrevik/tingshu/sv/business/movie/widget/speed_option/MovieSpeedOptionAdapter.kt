/*
 * Lists a fixed row of playback speeds and highlights the one matching the presenter's stored
 * speed. Tapping any other row sends a click report, then passes that row's speed and label to the
 * callback. The selected flag on each shared option object is recomputed in every bind from a
 * speed captured once when the adapter is built, so the highlight does not follow later speed
 * changes.
 */
package cn.zenrevik.tingshu.sv.business.movie.widget.speed_option

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter
import kk.design.KKTextView
import report4.ReportData
import movie.reporting.report
import movie.res.MovieIds
import movie.res.MovieLayouts
import app.movie.speed.MovieSpeedOption

internal class MovieSpeedOptionAdapter(
    private val presenter: MovieListContainerPresenter?,
    private val mSpeedSelected: (speed: Float, speedText: String) -> Unit
) : RecyclerView.Adapter<MovieSpeedOptionAdapter.ViewHolder>() {

    // Options without an explicit selected flag keep the constructor's default.
    private val options: List<MovieSpeedOption> = listOf(
        MovieSpeedOption(0.75f, "0.75x"),
        MovieSpeedOption(1.0f, "1x", true),
        MovieSpeedOption(1.25f, "1.25x"),
        MovieSpeedOption(1.5f, "1.5x"),
        MovieSpeedOption(2.0f, "2x"),
    )

    /**
     * Read once at construction; falls back to 1.0 when there is no presenter or no stored speed.
     */
    private val currentSpeed: Float =
        presenter?.stateHolder?.speed?.value ?: 1.0f

    /**
     * Compares floats exactly against the listed values; for example 1.5f gives 3, and a speed not
     * in the list gives -1.
     */
    fun indexOfSpeed(speed: Float): Int {
        options.forEachIndexed { index, it ->
            if (it.mSpeed == speed) return@indexOfSpeed index
        }
        return -1
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(MovieIds.img_bg)
        val speedText: KKTextView = itemView.findViewById(MovieIds.speed_text)
        
        fun bind(option: MovieSpeedOption) {
            icon.isActivated = option.mIsSelected
            speedText.text = option.mSpeedText

            if (option.mIsSelected) {
                speedText.setThemeTextColor(3)
                speedText.alpha = 1.0f
            } else {
                speedText.setThemeTextColor(0)
                speedText.alpha = 0.7f
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(MovieLayouts.movie_list_speed_option_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = options[position]
        // Overwrites the flag set in the option list, so with a current speed of 1.25 only the
        // third row is selected, not the 1x row.
        option.mIsSelected = option.mSpeed == currentSpeed
        holder.bind(option)
        holder.itemView.setOnClickListener {
            // Tapping the row that is already selected does nothing: no report and no callback.
            if (option.mIsSelected) return@setOnClickListener
            presenter?.pagerHelper?.getCurrentModel()?.let { model ->
                model.report("shortplay_card#speed_play_panel#null#click#0") {
                    reportPosition(position, this)
                }
            }
            mSpeedSelected.invoke(option.mSpeed, option.mSpeedText)
        }
    }

    // Reported positions are 1-based.
    private fun reportPosition(position: Int, data: ReportData) {
        // Position 0 is reported as 1.
        data.mInt1 = position + 1L
    }

    override fun getItemCount(): Int = options.size

}
