/*
 * Supplies a fixed default flow-strategy JSON string for StrategiesDefaultConfigProxy, which
 * KWChangTingRegistry binds to this class.
 */
package com.norratra.ad.biz.kwct

import com.norratra.ad.core.strategy.StrategiesDefaultConfigProxy

class KWChangTingDefaultStrategies : StrategiesDefaultConfigProxy {
    override fun getDefaultConfigJSON(): String {
        // The single position is keyed by its own posId, which also serves as the placementId of
        // its one enabled TME platform at priority 0 with a 10000 requestAdTimeout.
        return """{
  "retCode": 0,
  "timestamp": "1606379383",
  "period": "86400",
  "flowStrategies": {
    "8663476534397222791": {
      "mediumId": "YOUR_MEDIUM_ID",
      "posId": "8663476534397222791",
      "period": "86400",
      "requestMode": 1,
      "parallelMaximum": 5,
      "isValid": true,
      "adPlatforms": [
        {
          "name": "TME",
          "mediumId": "YOUR_MEDIUM_ID",
          "placementId": "8663476534397222791",
          "enable": true,
          "priority": 0,
          "requestAdTimeout": 10000
        }
      ]
    }
  }
}"""
    }
}
