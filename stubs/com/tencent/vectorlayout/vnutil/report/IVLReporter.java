// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) report sink a host may
// inject (this SDK injects none).
package com.tencent.vectorlayout.vnutil.report;

public interface IVLReporter {
}
