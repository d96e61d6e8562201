package com.galvitix.electroserver5.testing;

import com.galvitix.electroserver5.Constants;
import com.galvitix.electroserver5.bootstrap.LifecycleControl;
import com.galvitix.electroserver5.servers.StartupExceptions;
import com.galvitix.electroserver5.servers.db.DatabaseServer;
import com.galvitix.electroserver5.servers.gateway.GatewayContainerFactory;
import com.galvitix.electroserver5.servers.registry.RegistryContainerFactory;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfigurationService;
import com.galvitix.electroserver5.servers.standalone.StandaloneContainerFactory;
import com.galvitix.electroserver5.servers.standalone.config.StandaloneConfiguration;
import com.galvitix.electroserver5.servers.standalone.config.StandaloneConfigurationService;
import com.galvitix.electroserver5.servers.config.XmlHelper;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.picocontainer.MutablePicoContainer;
import org.picocontainer.Parameter;
import org.picocontainer.PicoContainer;
import org.picocontainer.defaults.ComponentParameter;

/**
 * Test-scope launcher that runs the standalone server in this JVM behind the licence check: the
 * registry's configuration service is replaced by TestRegistryConfigurationService, which sets a
 * License built by test code; everything else is built as StandaloneContainerFactory builds it.
 * <p>
 * The server resolves its paths (config/, lib/db, lib/web, extensions/, webapps/, db/, video/)
 * against the JVM's working directory, which cannot be changed at run time. So the working
 * directory of the server is the JVM's own, and it must be a directory given to this launcher
 * alone: an empty one, or one this launcher laid out before (it holds MARKER). Each start empties
 * it and lays it out afresh from server/. Under Maven, surefire's workingDirectory gives
 * such a directory; main() runs itself in a child JVM in a new temporary directory otherwise.
 */
public class TestServer {

    public static final String HOST = "127.0.0.1";
    public static final int BINARY_TCP = 9898, TEXT_TCP = 9899, BINARY_HTTP = 8989, BINARY_UDP = 9875, RTMP = 1935, WEB = 8080;
    /**
     * Marks a working directory laid out by this launcher, so it may be emptied again.
     */
    static final String MARKER = ".es-test-server";
    /**
     * The template directory, when it is not found next to the test classes.
     */
    static final String TEMPLATE_PROPERTY = "es.test.serverTemplate";

    private static TestServer running;

    private final File workDir;
    private final StartupExceptions startupExceptions = new StartupExceptions();
    private MutablePicoContainer container;
    private MutablePicoContainer registryContainer;

    private TestServer(File workDir) {
        this.workDir = workDir;
    }

    /**
     * The running server of this JVM, starting a default one if none runs.
     */
    public static synchronized TestServer get() {
        if (running == null) {
            start(null);
        }
        return running;
    }

    /**
     * Stops the running server, if any, and starts a new one in a freshly laid out working
     * directory after prepare (may be null) has written into it.
     */
    public static synchronized TestServer start(Consumer<File> prepare) {
        if (running != null) {
            running.stop();
        }
        File dir = layOut(new File("").getAbsoluteFile());
        if (prepare != null) {
            prepare.accept(dir);
        }
        TestServer server = new TestServer(dir);
        try {
            server.startContainers();
        } catch (RuntimeException e) {
            server.stopContainers();
            throw e;
        }
        running = server;
        return server;
    }

    public File getWorkDir() {
        return workDir;
    }

    /**
     * The container holding RegistryServer, RoomManager, People and the other registry components.
     */
    public PicoContainer getRegistryContainer() {
        return registryContainer;
    }

    public DatabaseServer getDatabase() {
        return (DatabaseServer) container.getComponentInstanceOfType(DatabaseServer.class);
    }

    /**
     * Stops and disposes the whole container tree; the JVM keeps running.
     */
    public void stop() {
        synchronized (TestServer.class) {
            stopContainers();
            if (running == this) {
                running = null;
            }
        }
    }

    /**
     * Starts the default server and runs until killed. If the working directory is not one this
     * launcher may use, it runs itself in a child JVM in a new temporary directory.
     */
    public static void main(String[] args) throws Exception {
        File cwd = new File("").getAbsoluteFile();
        if (!isUsable(cwd)) {
            File dir = Files.createTempDirectory("es-test-server").toFile();
            List<String> command = new ArrayList<String>();
            command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
            command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
            command.add("-cp");
            StringBuilder classPath = new StringBuilder();
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                classPath.append(classPath.length() == 0 ? "" : File.pathSeparator).append(entry.endsWith("*")
                        ? new File(entry.substring(0, entry.length() - 1)).getAbsolutePath() + File.separator + "*" : new File(entry).getAbsolutePath());
            }
            command.add(classPath.toString());
            command.add("-D" + TEMPLATE_PROPERTY + "=" + templateDir().getAbsolutePath());
            command.add(TestServer.class.getName());
            final Process child = new ProcessBuilder(command).directory(dir).inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(child::destroy));
            System.exit(child.waitFor());
        }
        // Logs as bootstrap.Main does: config/log4j.properties of the working directory, which
        // get() lays out before the first logger is made.
        if (System.getProperty("log4j.configuration") == null) {
            System.setProperty("log4j.configuration", new File(Constants.LOGGING_CONFIGURATION_PATH).toURI().toString());
        }
        get();
        System.out.println("ElectroServer test launcher: listening on " + HOST + " (BinaryTCP " + BINARY_TCP
                + ", TextTCP " + TEXT_TCP + ", BinaryHTTP " + BINARY_HTTP + ", BinaryUDP " + BINARY_UDP
                + ", RTMP " + RTMP + ", web " + WEB + ") in " + cwd);
        Thread.currentThread().join();
    }

    /**
     * Builds the server as StandaloneContainerFactory.start() does, with the test configuration
     * service in the core container.
     */
    private void startContainers() {
        StandaloneConfiguration configuration;
        try {
            configuration = new StandaloneConfigurationService().buildStandaloneConfiguration(
                    XmlHelper.parseFile(new File(workDir, Constants.STAND_ALONE_CONFIGURATION_FILE).getPath(), Constants.STAND_ALONE_CONFIGURATION_XSD, true));
        } catch (Exception e) {
            throw new IllegalStateException("Unable to read " + Constants.STAND_ALONE_CONFIGURATION_FILE, e);
        }
        configuration.getRegistryConfig().setLuid(null);
        RegistryContainerFactory factory = new RegistryContainerFactory(configuration.getRegistryConfig(), new Control(), startupExceptions);
        container = factory.createCoreContainer();
        container.unregisterComponent(RegistryConfigurationService.class);
        container.registerComponentImplementation(RegistryConfigurationService.class, TestRegistryConfigurationService.class, new Parameter[]{
                new ComponentParameter(), new ComponentParameter(), new ComponentParameter()
        });
        registryContainer = factory.addRegistryServerContainer(container);
        container.start();

        MutablePicoContainer gatewayContainer = registryContainer.makeChildContainer();
        gatewayContainer.registerComponentInstance(configuration.getGatewayConfig());
        gatewayContainer.registerComponentImplementation(StandaloneContainerFactory.ConfigurationPropagator.class);
        new GatewayContainerFactory(configuration.getGatewayConfig()).addGatewayServerContainer(gatewayContainer);
        gatewayContainer.start();
        if (!startupExceptions.isEmpty()) {
            IllegalStateException e = new IllegalStateException("The test server reported start-up errors: " + startupExceptions.getAll());
            for (Exception cause : startupExceptions.getAll()) {
                e.addSuppressed(cause);
            }
            throw e;
        }
    }

    private synchronized void stopContainers() {
        if (container != null) {
            MutablePicoContainer c = container;
            container = null;
            try {
                c.stop();
            } finally {
                c.dispose();
            }
        }
    }

    /**
     * Stops the server without ending the JVM; restart stops it and starts a default one.
     */
    private class Control implements LifecycleControl {

        @Override
        public void shutdown() {
            new Thread(TestServer.this::stop, "test-server-shutdown").start();
        }

        @Override
        public void restart() {
            new Thread(() -> start(null), "test-server-restart").start();
        }
    }

    private static boolean isUsable(File dir) {
        String[] names = dir.list();
        return names != null && (names.length == 0 || new File(dir, MARKER).isFile());
    }

    /**
     * Empties dir and lays it out from the template: config/, webapps/ and extensions/ copied,
     * empty lib/db and lib/web.
     */
    private static File layOut(File dir) {
        if (!isUsable(dir)) {
            throw new IllegalStateException("The test server needs a working directory of its own (empty, or holding "
                    + MARKER + "), not " + dir + "; run the tests with surefire's workingDirectory set, e.g. "
                    + "<workingDirectory>${project.build.directory}/test-server</workingDirectory>");
        }
        File template = templateDir();
        try {
            File[] entries = dir.listFiles();
            for (File entry : entries) {
                delete(entry.toPath());
            }
            Files.createFile(new File(dir, MARKER).toPath());
            copy(new File(template, "config").toPath(), new File(dir, "config").toPath());
            copy(new File(template, Constants.WEB_APP_DIRECTORY).toPath(), new File(dir, Constants.WEB_APP_DIRECTORY).toPath());
            copy(new File(template, Constants.EXTENSIONS_DIRECTORY).toPath(), new File(dir, Constants.EXTENSIONS_DIRECTORY).toPath());
        } catch (IOException e) {
            throw new IllegalStateException("Unable to lay out " + dir, e);
        }
        new File(dir, Constants.DATABASE_SERVER_LIBRARY_DIRECTORY).mkdirs();
        new File(dir, Constants.WEB_SERVER_LIBRARY_DIRECTORY).mkdirs();
        return dir;
    }

    /**
     * server/, found from es.test.serverTemplate or upwards from the test classes or the
     * working directory.
     */
    static File templateDir() {
        String property = System.getProperty(TEMPLATE_PROPERTY);
        if (property != null) {
            return new File(property);
        }
        File[] starts;
        try {
            starts = new File[]{new File(TestServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()), new File("").getAbsoluteFile()};
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (File dir : starts) {
            for (; dir != null; dir = dir.getParentFile()) {
                File candidate = new File(dir, "server");
                if (new File(candidate, Constants.STAND_ALONE_CONFIGURATION_FILE).isFile()) {
                    return candidate;
                }
            }
        }
        throw new IllegalStateException("server not found; set -D" + TEMPLATE_PROPERTY);
    }

    private static void copy(final Path from, final Path to) throws IOException {
        Files.walkFileTree(from, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult preVisitDirectory(Path d, BasicFileAttributes attrs) throws IOException {
                Files.createDirectories(to.resolve(from.relativize(d)));
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path f, BasicFileAttributes attrs) throws IOException {
                Files.copy(f, to.resolve(from.relativize(f)), StandardCopyOption.REPLACE_EXISTING);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    static void delete(Path path) throws IOException {
        if (!Files.exists(path)) {
            return;
        }
        Files.walkFileTree(path, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult visitFile(Path f, BasicFileAttributes attrs) throws IOException {
                Files.delete(f);
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult postVisitDirectory(Path d, IOException e) throws IOException {
                Files.delete(d);
                return FileVisitResult.CONTINUE;
            }
        });
    }
}
