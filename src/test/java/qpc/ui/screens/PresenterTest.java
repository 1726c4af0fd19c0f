/*
 * Analyses a trace, selects it, builds the presenter screen, and checks the texts and charts it
 * shows for the report. It also checks that a report with a line removed fails to load. Texts are
 * read from every label and then every text pane, in screen order.
 */
package qpc.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import qpc.Components;
import qpc.Traces;
import qpc.process.QPCDLLIntegrator;

public class PresenterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static List<String> texts(Component screen) {
        List<String> texts = new ArrayList<>();
        for (JLabel label : Components.find(screen, JLabel.class))
            texts.add(label.getText());
        for (JTextPane pane : Components.find(screen, JTextPane.class))
            texts.add(pane.getText().replaceAll("\\s+", " "));
        return texts;
    }

    @Test
    public void thePresenterShowsTheAnalysisOfTheSelectedTrace() throws Exception {
        File trace = Traces.write(folder.getRoot(), "presented", "SAN",
                "0 R 0 4096", "0.5 R 2048 4096", "1.2 R 100 4096", "1.5 R 4096 4096", "2.1 R 2047 4096", "3.5 W 0 4096");
        Traces.analyse(trace, "SAN", 0);
        Traces.select(trace);
        QPCPresenterScreen screen = new QPCPresenterScreen();
        QPCPresenterScreen.drawcharts = true;
        screen.drawCharts();

        // The texts are joined with newlines, so a heading and its value match only when the value
        // label comes right after the heading.
        String all = String.join("\n", texts(screen));
        // Half the 6 IOs are served from flash, giving 1 / (0.5 + 0.05) = 1.82X; 5 of the 6 IOs
        // are reads.
        assertTrue(all, all.contains("Nytro XD with a 3 MB cache would serve 50.00% of this workload's IOs from flash,"
                + " an average response time improvement of 1.82X."));
        assertTrue(all, all.contains("Acme Sales"));
        assertTrue(all, all.contains("Average response time improvement:\n1.82X"));
        assertTrue(all, all.contains("Workload Mix:\nRead Intensive"));
        assertTrue(all, all.contains("Hot Data Size:\n1.0 MB"));
        // The charts arrive later. Each 100 ms wait is followed by an empty invokeAndWait that
        // drains the event queue, for up to 10 seconds.
        for (int i = 0; i < 100 && Components.find(screen, ChartPanel.class).size() < 3; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> { });
        }
        // the bar and pie charts, then the hits and fills over time: one point a second but the last
        List<ChartPanel> charts = Components.find(screen, ChartPanel.class);
        assertEquals(3, charts.size());
        assertEquals(3, qpc.process.Data.cachehitsData.getItemCount());
        assertEquals(50.0, qpc.process.Data.cachehitsData.getY(1).doubleValue(), 0);
    }

    @Test
    public void aDamagedReportDoesNotLoad() throws Exception {
        File trace = Traces.write(folder.getRoot(), "damaged", "SAN", "0 R 0 4096", "1 R 0 4096");
        Traces.analyse(trace, "SAN", 0);
        File report = Traces.report(trace);
        List<String> lines = Files.readAllLines(report.toPath());
        QPCDLLIntegrator dll = new QPCDLLIntegrator();

        // Dropping the last line, and then the first, each makes load_file return 3 instead of 0.
        Files.write(report.toPath(), lines.subList(0, lines.size() - 1));
        assertEquals(3, dll.load_file(report.getPath()));
        Files.write(report.toPath(), lines.subList(1, lines.size()));
        assertEquals(3, dll.load_file(report.getPath()));
    }
}
