package com.galvitix.electroserver5;

import com.galvitix.electroserver5.bootstrap.InvokableMain;
import com.galvitix.electroserver5.entities.exceptions.StartUpException;
import com.galvitix.electroserver5.servers.db.DatabaseServer;
import com.galvitix.electroserver5.servers.domain.RegistrySettings;
import com.galvitix.electroserver5.servers.standalone.StandaloneContainerFactory;
import com.galvitix.electroserver5.utils.ClassLoaderFactory;
import com.galvitix.electroserver5.utils.ExceptionTools;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.picocontainer.PicoIntrospectionException;
import org.picocontainer.Startable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the startup class for the server for all server modes.
 */
public class Main implements InvokableMain {

    private static final Logger logger = LoggerFactory.getLogger(Main.class);
    /**
     * displayLogger is used as an all-encompassing logger that will display on
     * the admin console as well as to STDOUT
     */
    private static final Logger displayLogger = LoggerFactory.getLogger(Constants.DISPLAY_LOGGER);
    /**
     * The unique handle for the "help" option in the JCommandLine
     */
    private static final String HELP_HANDLE = "help";
    /**
     * The unique handle for the "version" option in the JCommandLine
     */
    private static final String VERSION_HANDLE = "version";
    /**
     * The unique handle for the "mode" option in the JCommandLine
     */
    private static final String SERVER_MODE_HANDLE = "mode";
    /**
     * The unique handle for the "config" option in the JCommandLine
     */
    private static final String CONFIG_HANDLE = "config";
    /**
     * bootstrapped tells the server that it's been bootstrapped and doesn't
     * need to restart
     */
    private static final String BOOTSTRAPPED_HANDLE = "bootstrapped";
    /**
     * safemode tells the server that any command line options should be
     * thrown out.
     */
    private static final String SAFEMODE_HANDLE = "safemode";
    /**
     * luid, if provided by the user, will override any license specified in the
     * Admin configuration.
     */
    private static final String LUID_HANDLE = "luid";
    /**
     *
     * Used as the output stream for a Derby error stream. Diverts any error
     * messages that might otherwise go to System.err.
     *
     */
    public static final OutputStream DEV_NULL = new OutputStream() {

        // Discards every byte. Derby is pointed at this field by name in the static block below.
        public void write(int b) {
        }
    };
    /**
     * The container.
     */
    private Startable container;
    /**
     * Lifecycle control from the bootstrap launcher, used to restart the
     * server.
     */
    private com.galvitix.electroserver5.bootstrap.Main lifecycleControl;
    
    /**
     * Separator line and banner used in the console output.
     */
    private static final String OUTPUT_SEPARATOR = "###########################################################\n";
    private static final String BANNER =
            " _____ _           _                                            ____ \n"
            + "| ____| | ___  ___| |_ _ __ ___  ___  ___ _ ____   _____ _ __  | ___| \n"
            + "|  _| | |/ _ \\/ __| __| '__/ _ \\/ __|/ _ \\ '__\\ \\ / / _ \\ '__| |___ \\\n"
            + "| |___| |  __/ (__| |_| | | (_) \\__ \\  __/ |   \\ V /  __/ |     ___) |\n"
            + "|_____|_|\\___|\\___|\\__|_|  \\___/|___/\\___|_|    \\_/ \\___|_|    |____/\n"
            + "\n";

    static {
        // Derby finds the stream by this fully qualified field name, so renaming the package, the
        // class or DEV_NULL breaks the diversion without an error. It is set at class load, before
        // invoke can start Derby.
        System.setProperty("derby.stream.error.field", "com.galvitix.electroserver5.Main.DEV_NULL");
        // Set at class load so it precedes any embedded JRuby container created by the server.
        System.setProperty("org.jruby.embed.localcontext.scope", "threadsafe");
    }

    /**
     * Synchronized with shutdown so that starting and stopping never interleave on the container.
     * The luid may be null.
     */
    private synchronized void startUp(final String configurationFile, String luid) {
        // Installed before the container starts so threads without their own handler log through
        // it.
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler());

        try {
            // The container is stored before start runs, so if start throws, it stays set and
            // shutdown will still call stop on it.
            container = new StandaloneContainerFactory(configurationFile,luid,lifecycleControl);
            try {
                container.start();
            } catch (PicoIntrospectionException e) {
                // Wrapped so that introspection failures take the StartUpException reporting path
                // below.
                throw new StartUpException(e);
            }
        } catch (Exception e) {
            final Exception[] exceptions = ExceptionTools.generateExceptionHierarchy(e);
            // Scans from the end of the array; only the first StartUpException met is reported
            // before the JVM exits.
            for (int i = exceptions.length - 1; i >= 0; i--) {
                Exception current = exceptions[i];
                if (current instanceof StartUpException) {
                    StringWriter writer = new StringWriter();
                    current.printStackTrace(new PrintWriter(writer));
                    displayLogger.error(
                            "\n"
                            + "There was an error attempting to start the server!\n"
                            + "###########################################################\n"
                            + current.getMessage() + "\n"
                            + writer
                            + "###########################################################\n"
                            + "The server will now exit.");
                    
                    // Exits with a non-zero status because startup failed.
                    System.exit(1);
                }
            }
            // Reached only when no StartUpException is in the hierarchy; the JVM is not exited
            // here.
            logger.error("Exception generated out of main!", e);
        }
    }

    /**
     * Used to display version and environment info to STDOUT and log file.
     */
    private static void showVersion() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n" + BANNER);
        sb.append("Starting ElectroServer " + Constants.VERSION + "\n");
        sb.append("Go to http://www.vendor.example/ for the latest version.\n");
        sb.append(OUTPUT_SEPARATOR);

        sb.append("Computer Information\n");
        sb.append("\tOperating System: ").append(System.getProperty("os.name")).append("\n");
        sb.append("\tOperating System Architecture: ").append(System.getProperty("os.arch")).append("\n");
        sb.append("\tProcessors Available: ").append(Runtime.getRuntime().availableProcessors()).append("\n");
        // Converts bytes to megabytes with truncation, for example 1073741824 becomes 1024.
        long maxMbytes = Runtime.getRuntime().maxMemory() / 1024 / 1024;
        sb.append("\tMemory Available: ").append(String.valueOf(maxMbytes)).append("Mb\n");

        sb.append(OUTPUT_SEPARATOR);
        sb.append("Virtual Machine Information\n");
        sb.append("\tVirtual Machine Vendor: ").append(System.getProperty("java.vendor")).append("\n");
        sb.append("\tVirtual Machine Version: ").append(System.getProperty("java.version")).append("\n\n");
        
        if (displayLogger.isInfoEnabled()) {
            displayLogger.info(sb.toString());
        }
    }

    /**
     * Called by the bootstrap Main launcher, this method starts the server and
     * processes the command line parameters.
     *
     * @param args Command line args
     */
    @Override
    public void invoke(String[] args, com.galvitix.electroserver5.bootstrap.Main lifecycleControl) {
        // From here on, print and println calls go only to the debug log. Write calls are not
        // overridden and still reach the original streams.
        System.setOut( new Slf4jPrintStream(System.out) );
        System.setErr( new Slf4jPrintStream(System.err) );
        
        this.lifecycleControl = lifecycleControl;
        // Uses displayLogger, so the banner is not affected by the stream redirection above.
        showVersion();

        // create the Options
        Option helpOption = new Option(HELP_HANDLE, "prints this message and exits");
        Option versionOption = new Option(VERSION_HANDLE, "prints the version information and exits");
        Option bootstrappedOption = new Option(BOOTSTRAPPED_HANDLE, "(internal) indicates that the server has been bootstrapped and does not need to restart");
        Option safeModeOption = new Option(SAFEMODE_HANDLE, "Starts the server in a safe mode where command line parameters are ignored");
        // OptionBuilder keeps static state. Each chain must end with create before the next one
        // starts, or its settings leak into the following option.
        OptionBuilder.withArgName("server mode");
        OptionBuilder.hasArg();
        OptionBuilder.withDescription("creates the server with the specified mode - \"Gateway\", \"Registry\", or \"StandAlone\"");
        Option serverModeOption = OptionBuilder.create(SERVER_MODE_HANDLE);
        OptionBuilder.withArgName("file");
        OptionBuilder.hasArg();
        OptionBuilder.withDescription("optionally specifies a configuration file to start the server");
        Option configFileOption = OptionBuilder.create(CONFIG_HANDLE);
        OptionBuilder.withArgName("luid");
        OptionBuilder.hasArg();
        OptionBuilder.withDescription("optionally specifies a LUID (License Unique ID) to run in on-demand licensing mode. This license will override any license specified in the admin");
        Option luidOption = OptionBuilder.create(LUID_HANDLE);
        Options options = new Options();
        options.addOption(helpOption);
        options.addOption(versionOption);
        options.addOption(serverModeOption);
        options.addOption(configFileOption);
        options.addOption(bootstrappedOption);
        options.addOption(safeModeOption);
        options.addOption(luidOption);

        boolean parseSuccess = true;
        // Stays null when parsing fails; the parseSuccess check keeps it from being used.
        CommandLine cli = null;

        try {
            CommandLineParser parser = new GnuParser();
            cli = parser.parse(options, args);
        } catch (ParseException exp) {
            // Because System.err was replaced above, this message reaches only the debug log.
            System.err.println("Failed to parse the command line!  Reason: " + exp.getMessage());
            parseSuccess = false;
        }

        if (parseSuccess) {
            processCommandLineResults(options, cli, args);
        }
    }

    /**
     * Inspects the command line arguments and processes them accordingly
     *
     * @param options Options from the JCommandLine
     * @param cli The CommandLine
     * @param args The command line arguments.
     */
    private void processCommandLineResults(Options options, CommandLine cli, String[] args) {
        // A run with no arguments prints help instead of starting, so every launch needs at least
        // one option.
        if (cli.hasOption(HELP_HANDLE) || args.length == 0) {
            HelpFormatter formatter = new HelpFormatter();
            formatter.printHelp("ElectroServer", options);
        } else {
            // Only a bootstrapped or safemode run starts the server in this JVM. A plain version
            // request without either flag falls through to the bootstrap branch below.
            if (cli.hasOption(BOOTSTRAPPED_HANDLE) || cli.hasOption(SAFEMODE_HANDLE)) {
                if (cli.hasOption(VERSION_HANDLE)) {
                    System.out.println("ElectroServer");
                    System.out.println("Version: " + Constants.VERSION);                    
                } else {
                    // assume Registry mode
                    String configurationFile = Constants.REGISTRY_CONFIGURATION_FILE;
                    if (cli.hasOption(CONFIG_HANDLE)) {
                        configurationFile = cli.getOptionValue(CONFIG_HANDLE);
                    }
                    /**
                     * Code that allows for the on-demand license to be deployed via command line.
                     */
                    String luid = null;
                    // The luid stays null when the option is absent.
                    if (cli.hasOption(LUID_HANDLE)) {
                        luid = cli.getOptionValue(LUID_HANDLE);
                    }
                    startUp(configurationFile, luid);
                }
            } else {
                try {
                    // Derby is loaded by name through its own class loader from lib/db. The cast
                    // below works only if that loader resolves DatabaseServer to the same class as
                    // this code.
                    ClassLoader derbyClassLoader = ClassLoaderFactory.createClassLoader(Constants.DATABASE_SERVER_LIBRARY_DIRECTORY);
                    Class derbyEngineClass = derbyClassLoader.loadClass("com.galvitix.electroserver5.servers.db.derby.DerbyEngine");
                    DatabaseServer databaseServer = (DatabaseServer)derbyEngineClass.newInstance();
                    
                    // The database runs only long enough to load the registry settings. Stop is
                    // called even if load throws.
                    Method method = derbyEngineClass.getMethod("init", new Class[]{});
                    method.invoke(databaseServer, new Object[]{});
                   
                    RegistrySettings registrySettings;
                    try {
                        registrySettings = databaseServer.getRegistrySettingsDao().load();
                    } finally {
                        method = derbyEngineClass.getMethod("stop", new Class[]{});
                        method.invoke(databaseServer, new Object[]{});
                    }
                    
                    int maxHeapSizeInMegaBytes = registrySettings.getMaxHeapSizeInMegaBytes();
                    String additionalVmCommandLineParameters = registrySettings.getAdditionalVmCommandLineParameters();

                    StringBuffer sb = new StringBuffer();
                    sb.append("\n");
                    sb.append( OUTPUT_SEPARATOR );
                    sb.append("Bootstrap complete.").append("\n");
                    sb.append("Launching server in background. Please use ES5Admin to manage.").append("\n\n");
        
                    if (displayLogger.isInfoEnabled()) {
                        displayLogger.info(sb.toString());
                    }
                    // The heap size and extra VM parameters come from the stored settings. The
                    // relaunched process must carry bootstrapped, otherwise it lands in this
                    // branch again.
                    lifecycleControl.bootstrapRestart(maxHeapSizeInMegaBytes, additionalVmCommandLineParameters);
                } catch (Exception e) {
                    // The trace goes through the replaced System.err, and any failure here ends
                    // invoke with an Error.
                    e.printStackTrace();
                    throw new Error(e);
                }

            }
        }
    }

    /**
     * Stops the container if it is running.
     */
    public synchronized void shutdown() {
        // A second call does nothing because the container is cleared after stopping.
        if (null != container) {
            container.stop();
            container = null;
        }
    }
}
