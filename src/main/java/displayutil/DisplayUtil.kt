/*
 * Converts between dp and px using a display density that is cached on first lookup. It also
 * records the screen size when the object is initialised. Properties initialise in order, so dp1
 * to dp3 go through dpToPx before the init block runs. All of them need AppContextHolder to supply
 * a context.
 */
package displayutil

import android.content.Context
import app.core.AppContextHolder2 as AppContextHolder

object DisplayUtil {

    /**
     * Zero means the density has not been loaded yet.
     */
    private var density: Float = 0F;

    @JvmOverloads
    fun pxToDp(pxValue: Float, context: Context?=null): Int {
        val scale:Float = loadDensity(context ?: AppContextHolder.getContext());
        // Adding 0.5 before truncation rounds to the nearest value. For example, 45 px at density
        // 3.0 gives 15.
        val intValue:Int = (pxValue / scale + 0.5f).toInt();
        return intValue;
    }

    fun dpToPx(dipValue: Float): Int {
        return (dipValue * loadDensity(AppContextHolder.getContext()) + 0.5f).toInt();
    }

    var screenWidth:Int=320
        private set;
    var screenHeight: Int = 480
        private set;

    @JvmOverloads
    fun loadDensity(context: Context?): Float {
        // The first non-null context fixes the density, and later contexts are ignored.
        if (density == 0f && context != null) {
            val resources = context.resources;
            density = resources.displayMetrics.density;
        }
        return density;
    }

    /**
     * For example, at density 2.75 this becomes (2.75 + 0.5).toInt() = 3.
     */
    val dp1: Int = dpToPx(1F);

    val dp2: Int = dpToPx(2F);

    val dp3: Int = dpToPx(3F);

    init {
        val displayMetrics = AppContextHolder.getResources().displayMetrics;
        screenWidth =displayMetrics.widthPixels;
        screenHeight= displayMetrics.heightPixels;
    }
}
