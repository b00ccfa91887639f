/*
 * Shows a list footer's loading state: 0 shows loading text with the spinner, 1 shows failure and
 * retry text with the tip enabled, 2 shows that everything is loaded, and -1 hides the spinner. It
 * inflates its binding into itself and does nothing when the state has not changed.
 */
package com.lordaren.modular.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.lordaren.modular.common.ui.databinding.ItemLoadingLayoutBinding

class ItemStateView : RelativeLayout {
  constructor(context: Context?) : super(context) {
      binding = ItemLoadingLayoutBinding.inflate(LayoutInflater.from(context), this, true)
  }

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
      binding = ItemLoadingLayoutBinding.inflate(LayoutInflater.from(context), this, true)
  }

  /**
   * Starts at -1, so a first call with -1 returns early without hiding the spinner.
   */
  var viewState = -1
  lateinit var binding: ItemLoadingLayoutBinding

  fun setViewWithState(state: Int) {
    if (viewState == state) {
      return
    } else {
      when (state) {
        0 -> {
          binding.tipText.text = "正在加载"
          binding.progressBar.visibility = View.VISIBLE
          binding.tipText.isEnabled = false
        }
        1 -> {
          binding.progressBar.visibility = View.GONE
          binding.tipText.text = "加载失败，点击重试"
          binding.tipText.isEnabled = true
        }
        2 -> {
          binding.progressBar.visibility = View.GONE
          binding.tipText.text = "已加载全部"
          binding.tipText.isEnabled = false
        }
        -1 -> binding.progressBar.visibility = View.GONE
      }
      // Recorded even for a value that no branch matches.
      viewState = state
    }
  }

  companion object
}
