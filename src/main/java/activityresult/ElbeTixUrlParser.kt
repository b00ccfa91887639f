/*
 * Fills an ElbeTixParams from a URL string. Strings that do not start with an http or https scheme
 * are URL-decoded first, and the result is stored as the title. The _wv and _hwv query parameters
 * are then read as numeric and text flags that switch on the immersive, hardware-acceleration,
 * transparency and title-bar options. Exceptions while reading them are logged and keep any flags
 * already set.
 */
package activityresult

import android.net.Uri
import android.text.TextUtils
import bridgelog.QueryParamParser
import com.lordaren.lib_elbetix_base.bean.ElbeTixParams
import app.common.util.WebLogger

object ElbeTixUrlParser {
    fun parse(url: String?, elbeTixParams: ElbeTixParams) {
        // Null or empty URLs leave elbeTixParams untouched.
        if (url != null && !TextUtils.isEmpty(url)){
            val isHttpStart:Boolean = url.startsWith("https://") || url.startsWith("http://")
            var decodeUrl:String=url;
            if (!isHttpStart){
                WebLogger.info("ElbeTixUrlParser", "url $url, decode");
                decodeUrl= Uri.decode(url);
            }else{
                WebLogger.info("ElbeTixUrlParser", "url $url, don't decode");
            }
        // The title is set before query parsing starts, so it stays set even if parsing throws.
        elbeTixParams.setTitle(decodeUrl);
        val uri: Uri = Uri.parse(decodeUrl);
            try {
                val _wvStr: String? = uri.getQueryParameter("_wv")
                val _hwvStr: String? = uri.getQueryParameter("_hwv")
                val _wv: Long = QueryParamParser.parseLong(_wvStr);
                val _hwv: Long = QueryParamParser.parseLong(_hwvStr);
                // Tests the bit with value 4. For example, _wv=5 (binary 101) sets immersive, but
                // _wv=3 does not.
                if ((_wv and 4) > 0) {
                    elbeTixParams.setImmersive(true);
                }
                // Needs _wv to be exactly 1. For example, _wv=1 with _hwv=0 enables it, while
                // _wv=5 does not, even though bit 1 is set.
                if (_wv == 1L && _hwv != 1L) {
                    elbeTixParams.setHardwareAccelerated(true);
                }
                // Compares the raw string, so only a value of exactly "1" makes the page
                // transparent.
                if ("1" == _hwvStr) {
                    elbeTixParams.setTransparent(true);
                }
                // The title bar is shown only when _wv is 0 and _hwv is absent or is the exact
                // string "0".
                if (_wv == 0L && (_hwvStr==null || "0" == _hwvStr)) {
                    elbeTixParams.setShowTitleBar(true);
                }
            } catch (e:Exception){
                WebLogger.error("ElbeTixUrlParser", "exception: "+e.message);
            }
        }
    }
}
