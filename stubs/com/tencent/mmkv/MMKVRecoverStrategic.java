// Stand-in for MMKV's (com.tencent:mmkv) answer to a damaged store, as the app's callers use it.
package com.tencent.mmkv;

public enum MMKVRecoverStrategic {
    OnErrorDiscard, OnErrorRecover
}
