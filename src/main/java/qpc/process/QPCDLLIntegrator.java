/*
 * Bridges the Java UI to a native trace-analysis library through JNI: a static block loads the 32-
 * or 64-bit build that matches the JVM, and each public method forwards to one native call.
 * Methods that return text take a JSON string from the library, pass it to qpc_ui_release_json,
 * store it in the static json_text shared by all instances, and return it. getFirstIO and setRange
 * record the disk index, time range, chart type and event type in instance fields that getNextIO
 * replays, so paging calls must follow one of them on the same object. The static running flag
 * tracks whether a trace is loaded.
 */
package qpc.process;

import javax.swing.JOptionPane;

import qpc.ui.screens.QPCSimpleMain;

public class QPCDLLIntegrator {
	/**
	 * Last JSON string fetched; being static, it is shared by every instance and overwritten on
	 * each call.
	 */
	private static String json_text = null;
	/**
	 * Set by the first constructor call so qpc_ui_init_gui runs once per JVM.
	 */
	private static boolean logset = false;
	/**
	 * True from the start of load_file until a failed load or close(); QPCDirectoryValidator also
	 * clears it directly.
	 */
	public static boolean running = false;
	private int eventtype;
	/**
	 * Event count from the last setRange or getFirstIO, passed back on each getNextIO call.
	 */
	private long eventcount = 0;
	private int vdindex;
	private int charttype;
	private long start = 0;
	private long end = 0;

	private native int qpc_ui_load_file(String filename);

	private native String qpc_ui_get_hdr();

	private native String qpc_ui_get_vd_hdr(int index);

	private native String qpc_ui_get_first_io(int index, long start,
			long end, long eventcount, int type, int eventtype);

	private native String qpc_ui_get_next_io(int index, long start,
			long end, long eventcount, int type, int eventtype);

	private native int qpc_ui_set_range(int index, long start, long end,
			int type, int eventtype);

	private native String qpc_ui_get_progress();

	private native int qpc_ui_start_analyzer(String filepath, int action);

	private native void qpc_ui_stop_analyser();

	private native void qpc_ui_release_json(String JSON);

	private native void qpc_ui_close();

	private native void qpc_ui_set_log_level(short level);

	private native void qpc_ui_set_cache_size(int size);

	private native void qpc_ui_set_init_param(int phread_count, int write_count);

	private native void qpc_ui_shutdown_gui();

	private native String qpc_ui_get_version();

	private native void qpc_ui_interrupt_setrange(int index);

	private native String qpc_ui_get_next_report_info(int index);

	private native void qpc_ui_init_gui(int IsExpertMode, int qpc_logLevel);

	private native String qpc_ui_get_oem_info();

	private native String qpc_ui_get_align_histogram_info(int type);

	private native String qpc_ui_get_oem_chart_info();

	private native String qpc_ui_get_latency_bucket_hdr();

	private native String qpc_ui_get_next_latency_bucket_info();

	private native String qpc_ui_get_lba_interval(int index);

	private native String qpc_ui_get_next_lba_access_count(int index);

	static {
		// The sun.arch.data.model property gives the JVM's bitness, 32 or 64, so the library
		// matching it is loaded; a load failure raises an Error, which shows a dialog and exits
		// with code 2.
		try {
			if (Integer.parseInt(System.getProperty("sun.arch.data.model")) == 64)
				System.loadLibrary("NytroPredictor_64");
			else
				System.loadLibrary("NytroPredictor_32");
		} catch (Error e) {
			JOptionPane.showMessageDialog(null, "DLL missing or Incompatible DLL.");
			System.exit(2);
		}
	}

	public QPCDLLIntegrator() {

		// Expert mode maps to 1 and normal mode to 0; the log level comes from QPCSimpleMain.
		if (!logset) {
			if (QPCSimpleMain.expert) {

				qpc_ui_init_gui(1, QPCSimpleMain.level);
				logset = true;
			} else {
				qpc_ui_init_gui(0, QPCSimpleMain.level);
				logset = true;
			}
		}


	}

	public int load_file(String filename) {
		try {
			running = true;
			// Zero means success and leaves running true; any other code clears it. The native
			// session is closed for every nonzero code except QPC_ERR_INVALID_TRACE_FILE, which is
			// left to the caller.
			int value = qpc_ui_load_file(filename);
			if (value != 0) {
				running = false;
			}
			if (value != QPCErrorConstants.QPC_ERR_INVALID_TRACE_FILE) {
				if (value != 0) {
					qpc_ui_close();
				}
			}
			return value;
		} catch (Error e) {
			JOptionPane.showMessageDialog(null, "DLL missing or Incompatible DLL.");
			System.exit(2);
		}
		return 0;
	}

	public String get_headerInfo() {
		json_text = qpc_ui_get_hdr();
		qpc_ui_release_json(json_text);
		return json_text;
	}

	public String get_vd_info(int index) {
		json_text = qpc_ui_get_vd_hdr(index);
		if (json_text != null) {
			qpc_ui_release_json(json_text);
		}
		return json_text;
	}

	public String getFirstIO(int vdindex, int charttype, long eventcount,
							 long start, long end, int eventtype) {
		this.vdindex = vdindex;
		this.start = start;
		this.end = end;
		this.eventcount = eventcount;
		this.charttype = charttype;
		this.eventtype = eventtype;
		json_text = qpc_ui_get_first_io(this.vdindex, this.start,
				this.end, this.eventcount, this.charttype, this.eventtype);
		// A null result means no data, so release is skipped and null is returned.
		if (json_text != null) {
			qpc_ui_release_json(json_text);
		}
		return json_text;
	}

	/**
	 * Reuses the parameters stored by the last getFirstIO or setRange, so the library continues
	 * the same query.
	 */
	public String getNextIO() {
		json_text = qpc_ui_get_next_io(vdindex, start, end, eventcount,
				charttype, eventtype);
		if (json_text != null) {
			qpc_ui_release_json(json_text);
		}
		return json_text;
	}

	public void interrupt(int value) {
		qpc_ui_interrupt_setrange(value);
	}

	public long setRange(int vdindex, long start, long end, int charttype,
						 int eventtype) {
		this.vdindex = vdindex;
		this.start = start;
		this.end = end;
		this.charttype = charttype;
		this.eventtype = eventtype;
		// The native int count is widened to long and kept in eventcount for later getNextIO
		// calls; the caller supplies no count here.
		eventcount = qpc_ui_set_range(this.vdindex, this.start, this.end,
				this.charttype, this.eventtype);
		return eventcount;
	}

	public String getNextReport(int init) {
		json_text = qpc_ui_get_next_report_info(init);
		if (json_text != null) {
			qpc_ui_release_json(json_text);
		}
		return json_text;
	}

	public int startAnalyzer(String directoryPath, int action) {
		return qpc_ui_start_analyzer(directoryPath, action);
	}

	public void stopAnalyzer() {
		qpc_ui_stop_analyser();
	}

	public String getProgress() {
		json_text = qpc_ui_get_progress();
		if (json_text != null)
			qpc_ui_release_json(json_text);
		return json_text;
	}

	public void close() {

		// Clears running before asking the library to close the loaded trace.
		running = false;
		qpc_ui_close();

	}

	public void setCacheSize(int value) {
		qpc_ui_set_cache_size(value);
	}

	public void setInitParameters(int pread_value, int pwrite_value) {
		qpc_ui_set_init_param(pread_value, pwrite_value);
	}

	public static boolean isRunning() {
		return running;
	}

	public String getVersion() {
		json_text = qpc_ui_get_version();
		qpc_ui_release_json(json_text);
		return json_text;
	}

	public String getOEMInfo() {
		json_text = qpc_ui_get_oem_info();
		qpc_ui_release_json(json_text);
		return json_text;
	}

	public String getChartOEMInfo() {
		json_text = qpc_ui_get_oem_chart_info();
		qpc_ui_release_json(json_text);
		return json_text;
	}

	public String getAlignedData(int index) {
		json_text = qpc_ui_get_align_histogram_info(index);
		qpc_ui_release_json(json_text);
		return json_text;
	}

	public String getLatencyBucketHeader() {
		json_text = qpc_ui_get_latency_bucket_hdr();
		qpc_ui_release_json(json_text);
		return json_text;
	}

	public String getLatencyBucketRecord() {
		json_text = qpc_ui_get_next_latency_bucket_info();
		if (json_text != null) {
			qpc_ui_release_json(json_text);
		}
		return json_text;
	}

	public String getLBAInterval(int index) {
		json_text = qpc_ui_get_lba_interval(index);
		if (json_text != null) {
			qpc_ui_release_json(json_text);
		}
		return json_text;
	}

	public String getLBAAccessCount(int index) {
		json_text = qpc_ui_get_next_lba_access_count(index);
		if (json_text != null) {
			qpc_ui_release_json(json_text);
		}
		return json_text;
	}

	public void shutdown() {
		qpc_ui_shutdown_gui();
	}
}
