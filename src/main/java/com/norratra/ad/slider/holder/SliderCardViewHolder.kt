package com.norratra.ad.slider.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.download2.DownloadTask

/**
 * A slider card ad's page: holds the play-while-downloading task of its video
 * ([SliderCardPlayTask] sets it), which the page cancels when it goes.
 */
class SliderCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var downloadTask: DownloadTask? = null

    // The task's download listener: initProxy keeps it only weakly.
    var downloadListener: DownloadListener2? = null

    companion object {
        const val TAG = "SliderCardViewHolder"
    }
}
