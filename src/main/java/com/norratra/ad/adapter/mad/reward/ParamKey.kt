package com.norratra.ad.adapter.mad.reward

/** The keys of the reward adapter's load params that the host sets. */
object ParamKey {
    const val SUPPORT_MULTI_PROCESS = "support_multi_process"
    const val PLAY_FLOW_EVVIVO_JSON = "play_flow_evvivo_json"
    const val REWARD_AUTO_OPEN_CLOSE = "reward_auto_open_close"
    const val REWARD_AD_SHOW_PRELOAD = "reward_ad_show_preload"
    const val ADAPTER_PRELOAD_SUC_CALLBACK = "adapter_preload_suc_callback"
}
