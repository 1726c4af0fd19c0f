/*
 * Checks that QPCDirectoryValidator keeps only the readable .qt traces of a folder and that
 * QPCTable shows their header fields, tooltip and selection. It also checks that the selected
 * trace's drive type sets the progress panel's storage type.
 */
package qpc.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import qpc.Traces;
import qpc.ui.components.QPCProgressPanel;
import qpc.ui.components.QPCTable;

public class TraceListTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theTableListsEveryValidTraceOfTheDirectory() throws Exception {
        // Writes five files: two valid traces, a .qt with no header, one whose event has an
        // unknown X operation, and a non-.qt file. Only the first two become rows.
        File dir = folder.getRoot();
        Traces.write(dir, "oltp", "DAS", "0.5 R 100 4096", "125.5 W 2048 8192");
        Traces.write(dir, "mail", "SAN");
        Files.writeString(new File(dir, "notes.qt").toPath(), "not a trace\n");
        Traces.write(dir, "broken", "SAN", "0.5 X 100 4096");
        Files.writeString(new File(dir, "other.txt").toPath(), "trace_name=other\n");

        List<String> files = QPCDirectoryValidator.validateDirectory(dir.getPath());
        QPCTable table = new QPCTable(true);
        table.loadFileInfo(files, 0);

        JTable rows = table.getTable();
        assertEquals(2, rows.getRowCount());
        // The test does not rely on row order, so it first finds the oltp row.
        int oltp = rows.getValueAt(0, 0).equals("oltp") ? 0 : 1;
        assertEquals(QPCDateTime.convertToHumanDate(1780000000), rows.getValueAt(oltp, 1));
        // Events at 0.5 and 125.5 seconds span 125 seconds, shown as 2 minutes. mail has no events
        // and shows 0H:0M.
        assertEquals("0H:2M", rows.getValueAt(oltp, 2));
        assertEquals("oltp workload", rows.getValueAt(oltp, 3));
        assertEquals("", rows.getValueAt(oltp, 4));
        assertEquals("DAS", rows.getValueAt(oltp, 5));
        assertEquals("mail", rows.getValueAt(1 - oltp, 0));
        assertEquals("0H:0M", rows.getValueAt(1 - oltp, 2));
        // The description cell's renderer carries a tooltip with the file size, formatted as
        // TableFileHeader does it.
        JComponent description = (JComponent) rows.prepareRenderer(rows.getCellRenderer(oltp, 3), oltp, 3);
        assertTrue(description.getToolTipText().contains("FileSize:" + TableFileHeader.getSize(new File(dir, "oltp.qt").length())));

        // a file that does not load shows none of the last trace's header; a folder that is gone lists nothing
        assertEquals("", TableFileHeader.getData(new File(dir, "notes.qt").getPath())[0]);
        assertTrue(QPCDirectoryValidator.validateDirectory(new File(dir, "gone").getPath()).isEmpty());
    }

    @Test
    public void aSelectedDasTraceIsAnalysedAsDas() throws Exception {
        // A DAS drive type selects DAS storage and option 0; the SAN trace then switches the
        // storage type back.
        QPCTable table = Traces.select(Traces.write(folder.getRoot(), "db", "DAS", "0 R 0 4096"));
        QPCProgressPanel progress = new QPCProgressPanel(1);
        progress.enableDASButtons("DAS".equalsIgnoreCase(table.getDiskType()));
        assertEquals("DAS", progress.getStorageType());
        assertEquals(0, progress.getOption());

        table = Traces.select(Traces.write(folder.getRoot(), "web", "SAN", "0 R 0 4096"));
        progress.enableDASButtons("DAS".equalsIgnoreCase(table.getDiskType()));
        assertEquals("SAN", progress.getStorageType());

        // a selection past the end of the list falls on its last trace
        table.loadFileInfo(QPCDirectoryValidator.validateDirectory(folder.getRoot().getPath()), 5);
        JTable rows = table.getTable();
        assertEquals(rows.getSelectedRow(), QPCTable.selectedIndex);
        assertEquals(rows.getValueAt(rows.getSelectedRow(), 5), table.getDiskType());
    }
}
