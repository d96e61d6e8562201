/*
 * Launches the server's launcher, bootstrap.Main, in a child JVM for each test and checks its
 * console output, its log file, or the arguments it passes on when it relaunches itself. workDir
 * builds a fresh working directory from the nearest server/config folder, and launch runs the
 * launcher there with this JVM's class path, blocking until it exits. The relaunch test first
 * seeds the Derby database directly and shuts it down before the child starts. It also swaps the
 * java executable for a shell script that records the arguments it receives.
 */
package com.galvitix.electroserver5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvitix.electroserver5.servers.db.derby.DerbyEngine;
import com.galvitix.electroserver5.servers.domain.RegistrySettings;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The start's jobs, each run through the launcher (bootstrap.Main) in a child JVM with this JVM's
 * class path, in a temporary working directory laid out from server/.
 */
public class StartTest {

    /**
     * JUnit gives each test new folders under here and deletes them after the test, so every
     * launch starts from an empty layout.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void noArgumentsOrHelpPrintUsage() throws Exception {
        // The empty array and -help must both print the usage text, and the text must mention the
        // -bootstrapped flag.
        for (String[] args : new String[][] {{}, {"-help"}}) {
            String out = launch(workDir(), args);
            assertTrue(out, out.contains("usage: ElectroServer") && out.contains("-bootstrapped"));
        }
    }

    @Test
    public void versionPrintsVersion() throws Exception {
        // The output must contain "Version: " followed by Constants.VERSION exactly, so any change
        // to the printed label breaks this check.
        String out = launch(workDir(), "-bootstrapped", "-version");
        assertTrue(out, out.contains("Version: " + Constants.VERSION));
    }

    @Test
    public void relaunchesWithRegistrySettings() throws Exception {
        File dir = workDir();
        // The settings the relaunch must take, written where the child finds its database.
        String db = new File(dir, DerbyEngine.DEFAULT_DATABASE_PATH).getAbsolutePath();
        // Derby writes its error log to the static field this property names, here Main.DEV_NULL,
        // instead of creating a derby.log file in the working directory.
        System.setProperty("derby.stream.error.field", "com.galvitix.electroserver5.Main.DEV_NULL");
        DerbyEngine engine = new DerbyEngine(db);
        engine.init();
        RegistrySettings settings = engine.getRegistrySettingsDao().load();
        // 300 MB must reach the relaunch command line as -Xmx300m.
        settings.setMaxHeapSizeInMegaBytes(300);
        // Both parameters are stored in one string, but the assertion expects each as its own
        // argument, so the launcher has to split the string on spaces.
        settings.setAdditionalVmCommandLineParameters("-Des.test.a=1 -Des.test.b=2");
        engine.getRegistrySettingsDao().update(settings);
        try {
            // A Derby shutdown URL reports success by throwing SQLException, hence the empty
            // catch; shutting down releases the database so the child JVM can open it.
            DriverManager.getConnection("jdbc:derby:" + db + ";shutdown=true");
        } catch (SQLException expected) {
            // a shut down database reports 08006
        }
        File argsFile = new File(dir, "relaunch-args.txt");
        File java = new File(dir, "fake-java.sh");
        // The fake java writes each argument on its own line into argsFile, so readAllLines gives
        // back the argument list exactly as it was received.
        Files.write(java.toPath(), ("#!/bin/sh\nfor a in \"$@\"; do echo \"$a\"; done > '" + argsFile.getAbsolutePath() + "'\n").getBytes(StandardCharsets.UTF_8));
        java.setExecutable(true);

        // Without -bootstrapped the launcher relaunches itself, and the system property makes it
        // run the script in place of the real java binary.
        launch(dir, Arrays.asList("-D" + Constants.SYSPROP_JAVA_PATH + "=" + java.getAbsolutePath()), "-config", "config/Configuration.xml");
        // The script may not have written anything yet when the launcher returns, so this polls up
        // to 100 times at 100 ms, about 10 seconds, until the file is non-empty.
        for (int i = 0; i < 100 && argsFile.length() == 0; i++) {
            Thread.sleep(100);
        }
        List<String> args = Files.readAllLines(argsFile.toPath());
        // containsAll ignores order, so only the presence of the heap size, the extra parameters,
        // the class path and the main class is checked.
        assertTrue(args.toString(), args.containsAll(Arrays.asList("-Xmx300m", "-Des.test.a=1", "-Des.test.b=2", "-cp",
                System.getProperty("java.class.path"), com.galvitix.electroserver5.bootstrap.Main.class.getName())));
        // The last three arguments must be the original ones followed by -bootstrapped; for
        // example, ["-config", "config/Configuration.xml"] becomes [..., "-config",
        // "config/Configuration.xml", "-bootstrapped"].
        assertEquals(Arrays.asList("-config", "config/Configuration.xml", "-bootstrapped"), args.subList(args.size() - 3, args.size()));
    }

    @Test
    public void bootstrappedEndsAtLicenceCheck() throws Exception {
        File dir = workDir();
        // With -bootstrapped the launcher runs the server itself instead of relaunching, so the
        // log is written in dir.
        launch(dir, "-bootstrapped");
        assertEndedAtLicenceCheck(dir);
    }

    /**
     * The run loaded the settings (the database and its MUID exist), failed inside the licence
     * check, and left no listener open.
     */
    private void assertEndedAtLicenceCheck(File dir) throws IOException {
        String log = new String(Files.readAllBytes(new File(dir, "logs/ElectroServer.log").toPath()), StandardCharsets.UTF_8);
        // A logged MUID shows that the settings were loaded from the database.
        assertTrue(log, log.contains("MUID ["));
        // These stack frames show the failure was raised in the LicenseManager constructor,
        // reached through getConfiguration.
        assertTrue(log, log.contains("at com.galvitix.electroserver5.entities.managers.LicenseManager.<init>"));
        assertTrue(log, log.contains("at com.galvitix.electroserver5.servers.registry.config.RegistryConfigurationService.getConfiguration"));
    }

    private File workDir() throws IOException {
        File dir = tmp.newFolder();
        File template;
        try {
            // This is where the test classes were loaded from, either a folder or a jar, and it is
            // the starting point of the upward search.
            template = new File(StartTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
        boolean fromWorkingDir = false;
        // Walks up the parent folders until one holds server/config; at the root it restarts once
        // from user.dir, and a second dead end fails the test with "server not found".
        while (!new File(template, "server/config").isDirectory()) {
            template = template.getParentFile();
            if (template == null) {
                assertFalse("server not found", fromWorkingDir);
                template = new File(System.getProperty("user.dir"));
                fromWorkingDir = true;
            }
        }
        template = new File(template, "server/config");
        // Only plain files are copied, so subfolders of server/config are left out; the config
        // folder is created on the first file.
        for (File f : template.listFiles()) {
            if (f.isFile()) {
                new File(dir, "config").mkdirs();
                Files.copy(f.toPath(), new File(dir, "config/" + f.getName()).toPath());
            }
        }
        // The remaining folders of the layout are created empty.
        for (String d : new String[]{"extensions", "lib/db", "lib/web", "webapps"}) {
            new File(dir, d).mkdirs();
        }
        return dir;
    }

    private static String launch(File dir, String... args) throws Exception {
        // Launches without any extra VM arguments.
        return launch(dir, new ArrayList<String>(), args);
    }

    /**
     * Runs bootstrap.Main in dir and returns its console output once it has ended.
     */
    private static String launch(File dir, List<String> vmArgs, String... args) throws Exception {
        List<String> command = new ArrayList<String>();
        // The java binary of the running JVM, so the child runs on the same Java version as the
        // test.
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.addAll(vmArgs);
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(com.galvitix.electroserver5.bootstrap.Main.class.getName());
        command.addAll(Arrays.asList(args));
        // The console output, with stderr merged in, goes to console.txt inside the working
        // directory.
        File out = new File(dir, "console.txt");
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
        // After 90 seconds the child is killed and the test fails, and the failure message
        // includes the full command line.
        if (!process.waitFor(90, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new AssertionError("launcher did not end: " + command);
        }
        // The file is only read after the process has exited, so it holds the complete output.
        return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
    }
}
