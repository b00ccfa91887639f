// Stand-in for MMKV's (com.tencent:mmkv) log level, as the app's callers use it.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
