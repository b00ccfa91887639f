/*
 * A bottom sheet fragment, registered under an ARouter path, shows how much cache can be cleaned
 * and deletes it when the button is pressed. Once the view exists, a lifecycle-scoped coroutine
 * asks ClearCacheUtil for the total size and writes it into the description. The clear button
 * starts a second coroutine that runs the cleanup under a 30-second limit. The clearing flag links
 * that cleanup to dismiss, which refuses to close while it is set, so each finish path resets the
 * flag before dismissing.
 */
package cn.zenrevik.tingshu.sv.business.system.settings.cache

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.context2.AppContext
import cn.zenrevik.tingshu.sv.business.system.settings.databinding.SystemClearCacheLayoutBinding
import cn.zenrevik.tingshu.sv.common.view.KaraokeBottomSheetDialog
import cn.zenrevik.tingshu.sv.common.view.KaraokeBottomSheetFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import com.lordaren.modular.common.base.util.ToastUtil

@Route(path = "/business_system_settings/cache/fragment")
class ClearCacheDialog : KaraokeBottomSheetFragment() {
    private lateinit var binding: SystemClearCacheLayoutBinding
    /**
     * Holds the latest coroutine, first the size calculation and then the cleanup; a new launch
     * overwrites the reference.
     */
    private var clearJob: Job? = null
    private var cacheUtil = ClearCacheUtil()
    /**
     * True from the button press until cleanup succeeds or times out; dismiss reads it.
     */
    private var clearing = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        (dialog as? KaraokeBottomSheetDialog)?.apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
            setDismissWithAnimation(true)
        }
        return dialog
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtil.g("ClearCacheFragment", "Clear Cache: onCreateView ${context?.hashCode() ?: 0}")
        binding = SystemClearCacheLayoutBinding.inflate(inflater,container,false)
        // A quarter of the cached width; a width of 1080 gives a minimum height of 270.
        val minimumHeight = (AppContext.getCachedWidth() * 1.0f / 4).toInt()
        binding.apply {
            root.minimumHeight = minimumHeight
        }
        return binding.root
    }

    override fun onDestroyView() {
        // Cancelling before super keeps the coroutine from writing to the binding after the view
        // is gone.
        clearJob?.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            clearCacheTitle.text = "清理缓存垃圾"

            // When the view is recreated, any earlier job is cancelled before the size is measured
            // again.
            clearJob?.cancel()
            clearJob = lifecycleScope.launch {
                // 计算并显示缓存大小
                val cacheSize = cacheUtil.calculateTotalCacheSize(requireContext())
                LogUtil.g("ClearCacheFragment", "Total Cache Size：${cacheUtil.formatSize(cacheSize)}")
                binding.clearCacheDesc.text = "可清理缓存垃圾大小：${cacheUtil.formatSize(cacheSize)} \n删除不影响正常使用"
            }

            clearCacheButton.setOnClickListener {
                onClearClick(it)
            }
            setupClickListeners()
        }
    }

    private fun setupClickListeners() {
        binding.apply {
            headerDragIndicator.setOnClickListener(this@ClearCacheDialog::onCancelClick)
        }
    }

    private fun onClearTimeout() {
        LogUtil.g("ClearCacheFragment", "clear cache timeout, force to terminate")
        // Restores the button and hides the spinner, then clears the flag so the dismiss below is
        // not refused.
        clearJob?.cancel()
        binding.apply {
            clearCacheButton.isEnabled = true
            clearCacheButton.text = "放心清理"
            clearCacheLoading.isGone = true
        }
        clearing = false
        dismiss()
        ToastUtil.show("清理超时，请重试")
    }

    private fun onClearClick(view: View) {
        startClearTask()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun startClearTask() {
        clearing = true
        binding.apply {
            // Disabling the button stops repeated taps from starting a second cleanup.
            clearCacheButton.isEnabled = false
            clearCacheButton.text = "清理中"
            clearCacheLoading.isVisible = true
        }
        clearJob = lifecycleScope.launch {
            try {
                // After 30000 ms this throws TimeoutCancellationException, which the catch below
                // handles.
                withTimeout(30_000) {
                    // 执行清理
                    val result = cacheUtil.cleanApplicationCache(requireContext())
                    withContext(Dispatchers.Main) {
                        // A deletedSize of zero gets its own message instead of the success toast.
                        if (result.deletedSize == 0L) {
                            ToastUtil.show("没有缓存可清理")
                        } else {
                            ToastUtil.show("清理完毕")
                        }
                        // Must be reset before dismiss, or dismiss would refuse and the sheet
                        // would stay open.
                        clearing = false
                        dismiss()
                    }
                }
            } catch (e: TimeoutCancellationException) {
                withContext(Dispatchers.Main) {
                    onClearTimeout()
                }
            }
        }
    }

    override fun dismiss() {
        // Covers every call to dismiss in this class, including the header drag indicator's click.
        if (clearing) {
            ToastUtil.show("清理完成前无法关闭弹窗")
            return
        }
        try {
            super.dismiss()
        } catch (t: Throwable) {
            LogUtil.c("ClearCacheFragment", "dismiss error", t)
        }
    }

    companion object
}
