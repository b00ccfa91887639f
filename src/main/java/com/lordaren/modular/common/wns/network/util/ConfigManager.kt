package com.lordaren.modular.common.wns.network.util

/**
 * The WNS config reader's helper instance; WnsConfigManager keeps one for its lifetime and reads
 * the configs it parses itself.
 */
class ConfigManager
