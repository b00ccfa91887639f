/*
 * Passes a one-shot flag from the process named package plus ":alvoZo" to the main process through
 * a shared-preferences file. markInvokedByAlvoZo sets the flag, but only when it runs in that
 * process. isAlvoZoProcess runs in the main process, where it reads and clears the flag, so each
 * mark yields one true. The mark must be committed before the check runs. A separate check tests
 * the build brand.
 */
package alvozo

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.ProcessUtil
import java.util.Locale

class AlvoZoUtil {
    companion object AlvoZoHelper {
        /**
         * Read-and-clear: returns true at most once per markInvokedByAlvoZo call, and only in the
         * main process.
         */
        fun isAlvoZoProcess(context: Context): Boolean {
            if (!ProcessUtil.isMainProcess(context)) return false
            LogUtil.i("AlvoZoUtil", "check isAlvoZoProcess")
            // MODE_MULTI_PROCESS lets this process pick up the value that the other process wrote.
            val sp = context.getSharedPreferences("HW_FENCE_SHARE", Context.MODE_MULTI_PROCESS)
            val isInvokeByFence = sp.getBoolean("InvokeByHwProcess", false)
            if (isInvokeByFence) {
                LogUtil.i("AlvoZoUtil", "isAlvoZoProcess")
                sp.edit().putBoolean("InvokeByHwProcess", false).apply()
            }
            return isInvokeByFence
        }

        fun isHuaweiDevice(): Boolean {
            val brand = Build.BRAND
            if (!TextUtils.isEmpty(brand)) {
                // Trims spaces and control characters and upper-cases the rest, so a brand such as
                // " honor" still matches.
                val str = brand!!.trim { it <= ' ' }.uppercase(Locale.getDefault())
                return "HONOR" == str || "HUAWEI" == str
            }
            return false
        }

        fun markInvokedByAlvoZo(context: Context) {
            val isAlvoZo = isCurrentProcessAlvoZo(context)
            if (isAlvoZo) {
                val sp = context.getSharedPreferences("HW_FENCE_SHARE", Context.MODE_MULTI_PROCESS)
                // Uses commit rather than apply, so the flag is on disk before this returns.
                sp.edit().putBoolean("InvokeByHwProcess", true).commit()
                LogUtil.i("AlvoZoUtil", "Invoke from AlvoZo")
            }
        }

        /**
         * The fence process runs under the package name plus ":alvoZo".
         */
        fun isCurrentProcessAlvoZo(context: Context): Boolean =
            ProcessUtil.getProcessName(context) == "${Global.getPackageName()}:alvoZo"
    }
}
