/*
 * Starts real JVM processes in target/ to check that the Java version probe passes, that running
 * the jar directly refuses, and that -loglevel reaches the engine's init line. It also checks how
 * the shell launcher reacts to the probe's exit code and to a restart request. The launcher tests
 * use a fake java script that logs each call.
 */
package version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs in target/, beside the built classes, jar, libraries and engine */
public class LaunchTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final String JAVA = System.getProperty("java.home") + "/bin/java";

    /**
     * A null directory runs the process in the test's working directory. stderr is merged so that
     * output sees both streams.
     */
    private static Process run(File directory, String... command) throws Exception {
        return new ProcessBuilder(command).directory(directory).redirectErrorStream(true).start();
    }

    private static String output(Process process) throws Exception {
        // Reads to end of stream before waiting, so a process that fills the pipe cannot stall.
        // The wait is capped at 60 seconds.
        String text = new String(process.getInputStream().readAllBytes());
        process.waitFor(60, TimeUnit.SECONDS);
        return text;
    }

    @Test
    public void javaCheckPassesOnThisJava() throws Exception {
        assertEquals(0, run(null, JAVA, "-cp", "classes", "version.JavaCheck").waitFor());
    }

    @Test
    public void theJarRunDirectlyAsksForTheBashFile() throws Exception {
        assertEquals("Please launch the application using Bash file", output(run(null, JAVA, "-jar", "NytroPredictor.jar")).trim());
    }

    @Test
    public void theLogLevelArgumentReachesTheEngine() throws Exception {
        Process program = new ProcessBuilder(JAVA, "-Djava.awt.headless=true", "-Djava.library.path=" + new File("native").getAbsolutePath(),
                "-cp", new File("classes").getAbsolutePath() + File.pathSeparator + new File("lib").getAbsolutePath() + "/*",
                "qpc.ui.screens.QPCSimpleMain", "-loglevel", "4").directory(folder.getRoot()).redirectErrorStream(true).start();
        try (BufferedReader lines = new BufferedReader(new InputStreamReader(program.getInputStream()))) {
            String line;
            // Skips output until the engine's init line. If the stream ends first, line is null
            // and the assertion fails.
            while ((line = lines.readLine()) != null && !line.startsWith("NytroPredictor: init_gui"))
                ;
            assertEquals("NytroPredictor: init_gui(0, 4)", line);
        } finally {
            // The program is killed whether or not it has ended.
            program.destroyForcibly();
        }
    }

    /** A java that records its calls: JavaCheck answers as told, the program asks for a restart once */
    private File fakeJava(int javaCheckExit) throws Exception {
        File bin = folder.newFolder("jdk", "bin");
        File java = new File(bin, "java");
        // Each call is appended to calls. A JavaCheck call exits with the given code; the first
        // QPCSimpleMain call exits 100 and later ones exit 0.
        Files.writeString(java.toPath(), "#!/bin/sh\n"
                + "echo \"$@\" >> \"$(dirname \"$0\")/calls\"\n"
                + "case \"$*\" in *JavaCheck*) exit " + javaCheckExit + ";; esac\n"
                + "[ \"$(grep -c QPCSimpleMain \"$(dirname \"$0\")/calls\")\" -eq 1 ] && exit 100\n"
                + "exit 0\n");
        java.setExecutable(true);
        return bin;
    }

    private Process launcher(File bin, String... arguments) throws Exception {
        File script = new File(folder.getRoot(), "NytroPredictor.sh");
        Files.copy(new File("../NytroPredictor.sh").toPath(), script.toPath());
        ProcessBuilder builder = new ProcessBuilder("sh", script.getPath());
        builder.command().addAll(List.of(arguments));
        // JAVA_HOME points at the jdk folder above bin, where the fake java lives.
        builder.environment().put("JAVA_HOME", bin.getParent());
        return builder.redirectErrorStream(true).start();
    }

    @Test
    public void theLauncherStartsTheProgramAgainWhenItAsksForARestart() throws Exception {
        File bin = fakeJava(0);
        assertEquals(0, launcher(bin, "-loglevel", "4").waitFor());
        List<String> calls = Files.readAllLines(new File(bin, "calls").toPath());
        // The probe runs, then the program, and after the program's exit 100 the same program line
        // runs once more.
        assertEquals(3, calls.size());
        assertTrue(calls.get(0).endsWith("version.JavaCheck"));
        assertTrue(calls.get(1).endsWith("qpc.ui.screens.QPCSimpleMain -loglevel 4"));
        assertEquals(calls.get(1), calls.get(2));
    }

    @Test
    public void theLauncherStopsWhenJavaIsTooOld() throws Exception {
        File bin = fakeJava(2);
        Process launcher = launcher(bin);
        assertTrue(output(launcher).contains("needs Java 1.6 or later"));
        assertEquals(2, launcher.exitValue());
        // With probe exit 2, only the probe ran, and the launcher passes the 2 on.
        assertEquals(1, Files.readAllLines(new File(bin, "calls").toPath()).size());
    }
}
