/*
 * Drives the analysis engine through QPCDLLIntegrator on trace files written into a class-wide
 * temporary folder. It then reads back the .qr report: its header through QPCReport and its
 * per-second records through QREvent. The tests check hit and fill figures, the read/write
 * pattern, the effect of cache size, the engine's error answer, and that stopping or shutting down
 * leaves no report. Cache size is engine state shared across integrator instances, so the test
 * that changes it restores it, and the class resets it at the end.
 */
package qpc.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.HeadlessException;
import java.io.BufferedWriter;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import qpc.Traces;
import qpc.json.QPCError;
import qpc.json.QPCProgress;
import qpc.json.QPCReport;
import qpc.json.QREvent;
import qpc.ui.components.QPCProgressPanel;

public class AnalysisTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /** Long enough that an analysis is still running right after it starts */
    private static File large;

    /**
     * Writes one million reads, 1000 per second over 1000 seconds, cycling over 5000 offsets 2048
     * bytes apart. An analysis started on this trace is still running when the stop and shutdown
     * tests end it.
     */
    @BeforeClass
    public static void writeLargeTrace() throws Exception {
        large = new File(folder.getRoot(), "large.qt");
        try (BufferedWriter out = Files.newBufferedWriter(large.toPath())) {
            out.write("trace_name=large\ndescription=\ndrive_type=SAN\nstart_time=0\n");
            for (int i = 0; i < 1000000; i++)
                out.write(i / 1000 + " R " + (i % 5000) * 2048 + " 4096\n");
        }
    }

    @AfterClass
    public static void defaultCacheSize() {
        new QPCDLLIntegrator().setCacheSize(0);
    }

    /**
     * Loads a report file, which must load with code 0, and collects every record getNextReport
     * hands out until it returns null.
     */
    private static List<QREvent> records(File report) {
        QPCDLLIntegrator dll = new QPCDLLIntegrator();
        assertEquals(0, dll.load_file(report.getPath()));
        List<QREvent> records = new ArrayList<>();
        String record;
        while ((record = dll.getNextReport(2)) != null)
            records.add(new QREvent(record));
        dll.close();
        return records;
    }

    private static QPCReport report(File report) {
        QPCDLLIntegrator dll = new QPCDLLIntegrator();
        assertEquals(0, dll.load_file(report.getPath()));
        QPCReport header = new QPCReport(dll.get_headerInfo());
        dll.close();
        return header;
    }

    /**
     * Runs the analysis as the progress panel's button does and polls the panel's static completed
     * flag for up to 10 seconds. The flag is reset first because an earlier run may have left it
     * set.
     */
    @Test
    public void startAnalyzerWritesTheReportAndTheTableShowsItsTime() throws Exception {
        File trace = Traces.write(folder.getRoot(), "panel", "SAN", "0 R 0 4096", "1 R 0 4096");
        Traces.select(trace);
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            if (!(error instanceof HeadlessException)) error.printStackTrace(); // the dialogs need a screen
        });
        QPCProgressPanel.completed = false;
        new QPCProgressPanel(1).buttonAction();
        for (int i = 0; i < 100 && !QPCProgressPanel.completed; i++)
            Thread.sleep(100);

        assertTrue(QPCProgressPanel.analysisCompleted);
        assertTrue(Traces.report(trace).isFile());
        // The analysed time in the report header must equal index 4 of what TableFileHeader reads
        // for the trace.
        assertEquals(report(Traces.report(trace)).getAnalysedTime(), TableFileHeader.getData(trace.getPath())[4]);
    }

    @Test
    public void hitsComeOnlyWhereARegionComesBack() throws Exception {
        File trace = Traces.write(folder.getRoot(), "regions", "DAS",
                "0 R 0 1048576", "0.5 W 2048 4096", "1.2 R 100 4096", "1.5 R 4096 4096", "2.1 W 2047 4096");
        Traces.analyse(trace, "DAS", 1);

        List<QREvent> records = records(Traces.report(trace));
        assertEquals(3, records.size());
        // Each row is start, hit %, fill %, IO count and MB moved. Second 0 moves 1048576 + 4096
        // bytes, or 1.004 MB; seconds 1 and 2 move 8192 and 4096 bytes, or 0.008 and 0.004 MB.
        double[][] expected = {{0, 0, 100, 2, 1.004}, {1, 50, 50, 2, 0.008}, {2, 100, 0, 1, 0.004}};
        for (int s = 0; s < 3; s++) {
            QREvent record = records.get(s);
            assertEquals(expected[s][0], record.getStartTime(), 0);
            assertEquals(expected[s][1], record.getCacheHit(), 0);
            assertEquals(expected[s][2], record.getCacheFill(), 0);
            assertEquals(expected[s][3], record.getIOCount(), 0);
            assertEquals(expected[s][4], record.getIOSize(), 0.001);
        }
        QPCReport report = report(Traces.report(trace));
        // 3 of the 5 IOs are reads and 2 are writes.
        assertEquals(60, report.getReadPercentage(), 0);
        assertEquals(40, report.getWritePercentage(), 0);
        assertEquals("Mixed", report.getIOPattern());
        assertEquals(1, report.getHotSize(), 0);
        assertEquals("MB", report.getHotSizeUnit());
        assertEquals(1.56, report.getImprovement(), 0); // 2 hits of 5: 1 / (0.6 + 0.04)
        assertEquals(100, report.getActualIOPSPercentage());
        // The predicted figure is the actual 100 scaled by the 1.56 improvement.
        assertEquals(156, report.getPredictedIOPSPercentage());
        assertTrue(report.getRecommendation(), report.getRecommendation().startsWith("Nytro MR with a 3 MB cache"));
    }

    @Test
    public void theWorkloadPatternFollowsTheReadShare() throws Exception {
        // 3 reads of 4 give Read Intensive, and 3 writes of 4 give Write Intensive.
        File reads = Traces.write(folder.getRoot(), "reads", "SAN", "0 R 0 4096", "0 R 0 4096", "0 R 0 4096", "0 W 0 4096");
        Traces.analyse(reads, "SAN", 1);
        QPCReport readReport = report(Traces.report(reads));
        assertEquals("Read Intensive", readReport.getIOPattern());
        assertTrue(readReport.getRecommendation().startsWith("Nytro XD"));
        File writes = Traces.write(folder.getRoot(), "writes", "SAN", "0 W 0 4096", "0 W 0 4096", "0 W 0 4096", "0 R 0 4096");
        Traces.analyse(writes, "SAN", 0);
        assertEquals("Write Intensive", report(Traces.report(writes)).getIOPattern());
    }

    @Test
    public void aSmallerCacheGivesFewerHits() throws Exception {
        String[] ios = new String[4096];
        for (int i = 0; i < ios.length; i++)
            ios[i] = "0 R " + (i % 2048) * 2048L + " 4096"; // 2048 regions, twice
        File trace = Traces.write(folder.getRoot(), "cycle", "SAN", ios);
        QPCDLLIntegrator dll = new QPCDLLIntegrator();

        Traces.analyse(trace, "SAN", 0);
        // With the default cache, the second pass hits on all 2048 offsets. That is half the IOs,
        // giving 1 / (0.5 + 0.05) = 1.82.
        assertEquals(1.82, report(Traces.report(trace)).getImprovement(), 0);
        dll.setCacheSize(1); // as Settings applies it: 1024 regions, the oldest go out
        Traces.analyse(trace, "SAN", 0);
        QPCReport report = report(Traces.report(trace));
        // The setting is restored before the assertions, so a failure cannot carry the smaller
        // cache into later analyses.
        dll.setCacheSize(0);
        // Each offset is pushed out before its second visit, so no IO hits and the improvement is
        // 1.
        assertEquals(1, report.getImprovement(), 0);
        assertTrue(report.getRecommendation().contains("with a 1 GB cache would serve 0.00%"));
    }

    @Test
    public void anEmptyTraceEndsInTheEnginesErrorMessage() throws Exception {
        File trace = Traces.write(folder.getRoot(), "empty", "SAN");
        // With no events, the engine answers the progress query with an error object. QPCProgress
        // cannot parse it but QPCError can, and no report is written.
        Traces.analyse(trace, "SAN", 0);
        QPCDLLIntegrator dll = new QPCDLLIntegrator();
        try {
            new QPCProgress(dll.getProgress());
            fail("an error is not a progress");
        } catch (Exception e) {
            assertEquals("The trace file holds no IO events to analyze.", new QPCError(dll.getProgress()).getErrorMessage());
        }
        assertFalse(Traces.report(trace).exists());
    }

    @Test
    public void anAnalysisNeedsALoadedTrace() throws Exception {
        File trace = Traces.write(folder.getRoot(), "once", "SAN", "0 R 0 4096");
        Traces.analyse(trace, "SAN", 0);
        QPCDLLIntegrator dll = new QPCDLLIntegrator();
        // Loading a report instead of a trace leaves nothing to analyse, and so does closing, so
        // startAnalyzer returns nonzero both times.
        dll.load_file(Traces.report(trace).getPath());
        assertNotEquals(0, dll.startAnalyzer("SAN", 0));
        dll.close();
        assertNotEquals(0, dll.startAnalyzer("SAN", 0));
    }

    @Test
    public void stopAnalyzerLeavesNoReport() throws Exception {
        QPCDLLIntegrator dll = new QPCDLLIntegrator();
        dll.load_file(large.getPath());
        assertEquals(0, dll.startAnalyzer("SAN", 0));
        dll.stopAnalyzer();
        dll.close();
        // After a stop, progress reads 0. Half a second later, neither the report nor any file
        // named after it exists.
        assertEquals(0, new QPCProgress(dll.getProgress()).getProgress());
        Thread.sleep(500);
        assertFalse(Traces.report(large).exists());
        assertEquals(0, folder.getRoot().list((dir, name) -> name.startsWith("large.qr")).length);
    }

    @Test
    public void closingTheProgramStopsTheAnalysis() throws Exception {
        QPCDLLIntegrator dll = new QPCDLLIntegrator();
        dll.load_file(large.getPath());
        assertEquals(0, dll.startAnalyzer("SAN", 0));
        // shutdown alone, without stop or close, ends the run the same way.
        dll.shutdown();
        Thread.sleep(500);
        assertEquals(0, new QPCProgress(dll.getProgress()).getProgress());
        assertFalse(Traces.report(large).exists());
    }
}
