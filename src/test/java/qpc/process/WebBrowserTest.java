package qpc.process;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** stubs/bin, first on the tests' PATH, holds an xdg-open that writes down what it is handed */
public class WebBrowserTest {

    @Test
    public void theHelpPageIsHandedToTheDesktopsBrowser() throws Exception {
        File handed = new File("xdg-open.log");
        // A log left from an earlier run would end the wait at once.
        handed.delete();
        String url = "file:///" + new File(".").getCanonicalPath() + "/GuiDataFiles/Help/index.html";
        QPCWebBrowser.openURL(url);
        // Waits up to 5 s for the stub to write.
        for (int i = 0; i < 50 && !handed.isFile(); i++)
            Thread.sleep(100);
        assertEquals(url, Files.readString(handed.toPath()).trim());
    }
}
