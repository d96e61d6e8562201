package com.galvitix.electroserver5.bootstrap;

import com.galvitix.electroserver5.Constants;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.LoggerFactory;

/**
 * The launcher. It runs the server in this JVM and, when asked, starts it again in a new JVM with
 * the same class path, the same launcher and the original arguments plus -bootstrapped, then ends
 * this one. It holds no logger of its own until the logging configuration is settled.
 */
public class Main implements LifecycleControl {

    private static final String BOOTSTRAPPED_ARG = "-bootstrapped";
    /**
     * The system property the slf4j binding reads its configuration location from.
     */
    private static final String LOGGING_CONFIGURATION_PROPERTY = "log4j.configuration";

    private final String[] args;
    private final com.galvitix.electroserver5.Main server;

    public Main(String[] args) {
        this.args = args;
        this.server = new com.galvitix.electroserver5.Main();
    }

    public static void main(String[] args) {
        // Must precede the first logger, which the server's class creates when it loads.
        configureLogging();
        Main launcher = new Main(args);
        launcher.server.invoke(args, launcher);
    }

    /**
     * Points the logging at config/log4j.properties of the working directory, unless the command
     * line names a configuration or that file is missing.
     */
    private static void configureLogging() {
        File file = new File(Constants.LOGGING_CONFIGURATION_PATH);
        if (System.getProperty(LOGGING_CONFIGURATION_PROPERTY) == null && file.isFile()) {
            System.setProperty(LOGGING_CONFIGURATION_PROPERTY, file.toURI().toString());
        }
    }

    /**
     * Starts the server in a new JVM with the given maximum heap (ignored unless positive) and the
     * extra VM arguments (split on white space, may be null), keeping this JVM's other VM
     * arguments, then ends this JVM.
     */
    public void bootstrapRestart(int maxHeapSizeInMegaBytes, String additionalVmArguments) throws IOException {
        List<String> vmArguments = new ArrayList<String>();
        for (String argument : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
            if (!argument.startsWith("-Xmx")) {
                vmArguments.add(argument);
            }
        }
        if (maxHeapSizeInMegaBytes > 0) {
            vmArguments.add("-Xmx" + maxHeapSizeInMegaBytes + "m");
        }
        if (additionalVmArguments != null && additionalVmArguments.trim().length() > 0) {
            vmArguments.addAll(Arrays.asList(additionalVmArguments.trim().split("\\s+")));
        }
        launch(vmArguments);
        System.exit(0);
    }

    /**
     * Stops the server and starts it again in a new JVM with this JVM's VM arguments. Runs on its
     * own thread, so a caller inside the server is not stopped under its own feet.
     */
    @Override
    public void restart() {
        new Thread("restart") {
            @Override
            public void run() {
                server.shutdown();
                try {
                    launch(ManagementFactory.getRuntimeMXBean().getInputArguments());
                } catch (IOException e) {
                    LoggerFactory.getLogger(Constants.DISPLAY_LOGGER).error("Unable to restart the server", e);
                    System.exit(1);
                }
                System.exit(0);
            }
        }.start();
    }

    /**
     * Stops the server and ends this JVM, on its own thread like restart.
     */
    @Override
    public void shutdown() {
        new Thread("shutdown") {
            @Override
            public void run() {
                server.shutdown();
                System.exit(0);
            }
        }.start();
    }

    /**
     * Starts java (the executable es.java.path names, else this JVM's own) with the VM arguments,
     * this class path, this launcher and the original arguments plus -bootstrapped. The new JVM shares this one's working directory and console.
     */
    private void launch(List<String> vmArguments) throws IOException {
        List<String> command = new ArrayList<String>();
        command.add(javaExecutable());
        command.addAll(vmArguments);
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(Main.class.getName());
        command.addAll(Arrays.asList(args));
        if (!command.subList(command.size() - args.length, command.size()).contains(BOOTSTRAPPED_ARG)) {
            command.add(BOOTSTRAPPED_ARG);
        }
        new ProcessBuilder(command).inheritIO().start();
    }

    private static String javaExecutable() {
        String javaPath = System.getProperty(Constants.SYSPROP_JAVA_PATH);
        if (javaPath == null || javaPath.trim().length() == 0) {
            return System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        }
        return javaPath.trim();
    }
}
