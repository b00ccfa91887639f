package com.norratra.ad.r.b

import androidx.recyclerview.widget.RecyclerView

/** The pages of a cyclic banner on the ViewPager2 pager; [getRealItemCount] is the number of ads, not of pages. */
abstract class CyclicRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    abstract fun getRealItemCount(): Int
}
