// Stand-in for the TDF layout engine's (com.tencent.tdf, outside SDK, under VectorLayout) length unit
// that scripts give lengths in.
package com.tencent.tdf.css.value;

public enum TDFLengthUnitType {
    PX,
    RPX
}
