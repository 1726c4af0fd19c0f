/*
 * Lists chart view modes, from single metrics up to ALL.
 */
package qpc.process;

public enum QPCChartView {
    READ, WRITE, BOTH, SIZE, COUNT, ALIGNED, QDEPTH, ALL;
}
