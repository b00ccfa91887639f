// Stand-in for the device benchmark SDK's result (package benchmark), written from its callers:
// the CPU score (primary), the GPU score (secondary) and the level each maps to.
package benchmark;

public class BenchMarkResult {
    /** CPU score; 0 when not measured. */
    public float primaryScore;
    /** GPU score; 0 when not measured. */
    public float secondaryScore;
    /** 0 unknown, 1 low, 2 middle, 3 high. */
    public int cpuLevel;
    public int gpuLevel;
}
