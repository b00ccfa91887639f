// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) native library loader a host
// may inject (this SDK injects none; no native library is loaded here).
package com.tencent.vectorlayout.vnutil.soload;

public interface ISoLoader {
}
