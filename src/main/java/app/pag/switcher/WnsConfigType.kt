package app.pag.switcher

import app.json.JsonTypeToken

/**
 * Carries WNSConfig's type for the fromJson call in parseWnsConfig.
 */
class WnsConfigType : JsonTypeToken<PagSwitcher.WNSConfig>()
