/*
 * Holds shared integer codes for step states, views and DAS variants, plus the string keys that
 * identify chart types.
 */
package qpc.ui.constatnts;

public class QPCConstants {

	public static final int stepPending = 0;
	public static final int stepRunning = 1;
	public static final int stepCompleted = 2;

	/**
	 * Numbered 3 to 5, so these codes never equal a step state code.
	 */
	public static final int analyzer = 3;
	public static final int presenter = 4;
	public static final int charts = 5;

	/**
	 * These reuse 0 and 1, equal to stepPending and stepRunning, so context must tell them apart.
	 */
	public static final int dasxd = 0;
	public static final int dasnmr = 1;

	/** Chart Name **/
	public static final String piechart = "PIE_CHART";
	public static final String iochart = "IO_REQUEST_SIZE";
	public static final String iochartW = "IO_REQUEST_SIZE_W_ALIGN";
	public static final String lbatime = "LBA_VS_TIME";
	public static final String lbalbanext = "LBA_VS_LBA";
	public static final String lbastride = "NEXT_STRIDE_VARIATION";
	public static final String cachehits = "CACHE_HIT_FILL_VS_TIME";
	public static final String iops = "IO_BANDWIDTH_IOPS";
	public static final String latency = "QD_LATENCY_CHART";
	public static final String lbaaccess = "LBA_VS_NO_OF_ACCESS";
	public static final String das = "DAS";
	public static final String san = "SAN";
}
