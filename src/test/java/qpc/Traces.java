package qpc;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

import qpc.json.QPCProgress;
import qpc.process.QPCDLLIntegrator;
import qpc.ui.components.QPCTable;

/** Writes traces in the engine's text format and selects them as the analyzer table does */
public class Traces {

    /**
     * Header lines come first, then one IO per line as given; with no IOs the trace holds only a
     * header. The start time is fixed so tests can compare against it.
     */
    public static File write(File dir, String name, String drive, String... ios) throws IOException {
        StringBuilder text = new StringBuilder("trace_name=" + name + "\ndescription=" + name + " workload\ndrive_type="
                + drive + "\nstart_time=1780000000\n");
        for (String io : ios)
            text.append(io).append('\n');
        File file = new File(dir, name + ".qt");
        Files.writeString(file.toPath(), text);
        return file;
    }

    public static File report(File trace) {
        String path = trace.getPath();
        // Swaps what follows the last dot for "qr", so regions.qt gives regions.qr. The path must
        // hold a dot.
        return new File(path.substring(0, path.lastIndexOf('.')) + ".qr");
    }

    /** The table the analyzer screen fills, with the given trace selected */
    public static QPCTable select(File trace) {
        QPCTable table = new QPCTable(true);
        List<String> files = Arrays.asList(trace.getPath());
        table.loadFileInfo(files, 0);
        return table;
    }

    /** Analyses the trace as QPCProgressPanel does, until it completes or the engine answers with an error */
    public static void analyse(File trace, String storage, int option) throws InterruptedException {
        QPCDLLIntegrator dll = new QPCDLLIntegrator();
        dll.load_file(trace.getPath());
        if (dll.startAnalyzer(storage, option) != 0)
            throw new IllegalStateException("not started");
        try {
            // At most 600 polls 50 ms apart, about 30 s. An error answer is not a progress and
            // throws JSONException, which ends the wait.
            for (int i = 0; i < 600 && new QPCProgress(dll.getProgress()).getProgress() < 100; i++)
                Thread.sleep(50);
        } catch (JSONException error) {
            // the engine answered with an error
        }
        // Closed even when the wait times out.
        dll.close();
    }
}
