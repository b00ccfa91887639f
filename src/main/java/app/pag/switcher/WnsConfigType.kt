/*
 * Captures the generic WNSConfig type so that Gson in parseWnsConfig can deserialize into it.
 */
package app.pag.switcher

import com.google.gson.reflect.TypeToken

class WnsConfigType : TypeToken<PagSwitcher.WNSConfig>()
